/*
 * Holds eight shared dependencies given once at construction and passes them, with a per-call
 * message and text, into a new MessagePresenter each time createPresenter runs. Every presenter
 * built by one factory gets the same dependency objects.
 */
package presenter.factory;

import messaging.InAppMessage;
import messaging.MessageApi;

import ui.Presenter;

import wizard.WizardState;

public class PresenterFactory {
    private final Store store;
    private final WizardState client;
    private final Cache cache;
    private final Settings settings;
    private final Tracker tracker;
    private final MessageApi api;
    private final Repository repository;
    private final Analytics analytics;

    public PresenterFactory(Store store, WizardState wizardState, Cache cache, Settings settings, Tracker tracker, MessageApi api, Repository repository, Analytics analytics) {
        this.store = store;
        this.client = wizardState;
        this.cache = cache;
        this.settings = settings;
        this.tracker = tracker;
        this.api = api;
        this.repository = repository;
        this.analytics = analytics;
    }

    /**
     * Returns a fresh presenter on each call; only inAppMessage and text differ between calls.
     */
    public Presenter createPresenter(InAppMessage inAppMessage, String text) {
        return new MessagePresenter(this.store, this.client, this.cache, this.settings, this.tracker, this.api, this.repository, this.analytics, inAppMessage, text);
    }
}
