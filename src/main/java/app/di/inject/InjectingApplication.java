/*
 * The component manager creates the application component from the supplier and hands it out
 * through componentManager and generatedComponent. The observers are registered only after
 * super.onCreate has filled the injected fields.
 */
package app.di.inject;

import androidx.lifecycle.ProcessLifecycleOwner;

import app.di.components.ApplicationComponent;
import app.inapp.ActivityLocaleTracker;
import app.versioncheck.lifecycle.ForceUpdateObserver;

import com.dorvodex.android.ng.application.JoraApplication;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

import javax.inject.Inject;

/**
 * Holds the application component, built on first use, so activities, fragments and entry points
 * reach the graph through the application. Once injected in onCreate, it registers the observers
 * that follow the app's activities and its foreground state.
 */
public abstract class InjectingApplication extends JoraApplication implements GeneratedComponentManagerHolder {

    /**
     * The supplier passes the application itself, so the component can provide it; the manager
     * calls the supplier lazily rather than when the application is constructed.
     */
    private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
        @Override
        public Object get() {
            return new ApplicationComponent(InjectingApplication.this);
        }
    });

    /** Checks the app version in the foreground and opens the force update screen. */
    @Inject
    public ForceUpdateObserver forceUpdateObserver;

    /** Keeps the current activity's locale for the localized strings the mappers read. */
    @Inject
    public ActivityLocaleTracker activityLocaleTracker;

    @Override
    public final ApplicationComponentManager componentManager() {
        return componentManager;
    }

    @Override
    public final Object generatedComponent() {
        // Goes through the manager, so every caller gets the one component the manager holds.
        return componentManager().generatedComponent();
    }

    @Override
    public void onCreate() {
        // Injects the fields above through the application graph.
        super.onCreate();

        // These fields are null until super.onCreate injects them, so registration must follow it.
        // Callbacks run in registration order, so the locale tracker hears each activity event
        // before the force update observer.
        registerActivityLifecycleCallbacks(activityLocaleTracker);
        registerActivityLifecycleCallbacks(forceUpdateObserver);
        // The force update observer also follows process-wide start and stop, besides the
        // per-activity callbacks registered above.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(forceUpdateObserver);
    }
}
