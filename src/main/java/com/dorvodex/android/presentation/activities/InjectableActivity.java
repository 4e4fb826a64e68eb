/*
 * Base activity that performs dependency injection through a lazily created
 * ActivityComponentManager. The constructor registers a context-available listener, so injection
 * runs during super.onCreate, before initViewModelHelper. onCreate then takes the
 * SavedStateHandleHolder from the same manager, and onDestroy clears it. The manager is created on
 * first use under double-checked locking and is shared by injection, generatedComponent and the
 * view-model helper.
 */
package com.dorvodex.android.presentation.activities;

import activityinjectors.ActivityComponent;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

/**
 * Base class for running injection
 */
public abstract class InjectableActivity extends AppCompatActivity implements
    GeneratedComponentManagerHolder {

    private SavedStateHandleHolder viewModelHelper;

    /**
     * volatile so that the unlocked read in componentManager() sees a fully built manager.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object componentLock = new Object();

    // Indicate that component injection was performed
    private boolean injected = false;

    InjectableActivity() {
        registerInjectionListener();
    }

    // Injects as soon as a context becomes available
    private void registerInjectionListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    /**
     * The helper is set only when the application is a GeneratedComponentManager; otherwise
     * viewModelHelper stays null, which onDestroy allows for.
     */
    private void initViewModelHelper() {
        if (getApplication() instanceof GeneratedComponentManager) {
            // componentManager() creates the manager here if injection has not already done so.
            viewModelHelper = componentManager().getSavedStateHandleHolder();
            if (viewModelHelper.isInvalid()) {
                viewModelHelper.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public final ActivityComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    // The second null check inside the lock stops two threads that both saw null
                    // from creating two managers.
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Subclasses may override this to supply another manager. Locking ensures it runs at most once
     * per instance.
     */
    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    protected void inject() {
        // The flag turns repeated calls into no-ops, so members are injected once per instance.
        if (!injected) {
            injected = true;
            ((ActivityComponent) generatedComponent())
                .injectInAppMessagingActivity((InAppMessagingActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory so injected view models can be built, with the super factory
        // as the fallback.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate dispatches the context-available listener, which injects before the
        // helper is set up.
        super.onCreate(savedInstanceState);
        initViewModelHelper();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when onCreate ran under an application that is not a GeneratedComponentManager.
        if (viewModelHelper != null) {
            viewModelHelper.clear();
        }
    }
}
