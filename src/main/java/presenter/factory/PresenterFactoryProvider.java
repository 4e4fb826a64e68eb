/*
 * Builds PresenterFactory objects for dependency injection from eight InstanceProviders held from
 * construction. Each get call asks every provider for a value, casts it to the dependency type the
 * factory needs, and passes the results to a new PresenterFactory. Whether those values are shared
 * between factories depends on the providers.
 */
package presenter.factory;

import app.di.inject.InstanceFactory;

import inject.InstanceProvider;

import messaging.MessageApi;

import wizard.WizardState;

public final class PresenterFactoryProvider implements InstanceFactory {
    private final InstanceProvider analytics;
    private final InstanceProvider api;
    private final InstanceProvider cache;
    private final InstanceProvider client;
    private final InstanceProvider repository;
    private final InstanceProvider settings;
    private final InstanceProvider store;
    private final InstanceProvider tracker;

    public PresenterFactoryProvider(InstanceProvider store, InstanceProvider client, InstanceProvider cache, InstanceProvider settings, InstanceProvider tracker, InstanceProvider api, InstanceProvider repository, InstanceProvider analytics) {
        this.store = store;
        this.client = client;
        this.cache = cache;
        this.settings = settings;
        this.tracker = tracker;
        this.api = api;
        this.repository = repository;
        this.analytics = analytics;
    }

    /**
     * Static entry point that only calls the constructor with the same eight providers in the same
     * order.
     */
    public static PresenterFactoryProvider create(InstanceProvider store, InstanceProvider client, InstanceProvider cache, InstanceProvider settings, InstanceProvider tracker, InstanceProvider api, InstanceProvider repository, InstanceProvider analytics) {
        return new PresenterFactoryProvider(store, client, cache, settings, tracker, api, repository, analytics);
    }

    /**
     * Builds a factory straight from resolved dependencies, with no providers involved; get calls
     * this after resolving each one.
     */
    public static PresenterFactory createFactory(Store store, WizardState wizardState, Cache cache, Settings settings, Tracker tracker, MessageApi api, Repository repository, Analytics analytics) {
        return new PresenterFactory(store, wizardState, cache, settings, tracker, api, repository, analytics);
    }

    @Override // inject.InstanceProvider
    public PresenterFactory get() {
        // Providers are queried in constructor argument order. A value of the wrong type throws
        // ClassCastException, and each call yields a separate PresenterFactory.
        return createFactory((Store) this.store.get(), (WizardState) this.client.get(), (Cache) this.cache.get(), (Settings) this.settings.get(), (Tracker) this.tracker.get(), (MessageApi) this.api.get(), (Repository) this.repository.get(), (Analytics) this.analytics.get());
    }
}
