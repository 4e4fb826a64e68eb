package com.dorvodex.android.presentation.activities;

import activityinjectors.ActivityComponent;

import internal.ComponentManagerProvider;
import internal.GeneratedComponentHolder;
import internal.UnsafeCasts;

import listeners.ContextAvailableListener;

import managers.ComponentManager;
import managers.ViewModelHelper;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import viewmodels.ViewModelFactories;

/**
 * Base class for running injection
 */
public abstract class InjectableActivity extends AppCompatActivity implements
    GeneratedComponentHolder {

    private ViewModelHelper viewModelHelper;

    private volatile ComponentManager componentManager;
    private final Object componentLock = new Object();

    // Indicate that component injection was performed
    private boolean injected = false;

    /**
     * Registration happens in the constructor, so the listener exists before any context does. The
     * package-private constructor limits subclasses to this package.
     */
    InjectableActivity() {
        registerInjectionListener();
    }

    // Injects as soon as a context becomes available
    private void registerInjectionListener() {
        V(new ContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    /**
     * The helper is set only when the application is a ComponentManagerProvider; otherwise
     * viewModelHelper stays null, which onDestroy allows for.
     */
    private void initViewModelHelper() {
        if (getApplication() instanceof ComponentManagerProvider) {
            viewModelHelper = componentManager().getViewModelHelper();
            if (viewModelHelper.shouldAttach()) {
                viewModelHelper.attach(i());
            }
        }
    }

    /**
     * Double-checked locking: the volatile field publishes the manager to other threads, and the
     * lock ensures only one manager is ever created.
     */
    @Override
    public final ComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected ComponentManager createComponentManager() {
        return new ComponentManager(this);
    }

    /**
     * The flag keeps injection to at most once even if the listener fires again. Subclasses that
     * override this keep their own flag.
     */
    protected void inject() {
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
    public ViewModelProvider.Factory h() {
        return ViewModelFactories.createActivityFactory(this, super.h());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViewModelHelper();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when onCreate ran under an application that is not a ComponentManagerProvider.
        if (viewModelHelper != null) {
            viewModelHelper.clear();
        }
    }
}
