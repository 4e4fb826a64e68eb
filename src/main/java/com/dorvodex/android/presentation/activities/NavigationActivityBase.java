package com.dorvodex.android.presentation.activities;

import activityinjectors.NavigationActivityComponent;

import internal.GeneratedComponentHolder;
import internal.UnsafeCasts;

import listeners.ContextAvailableListener;

import android.content.Context;

public abstract class NavigationActivityBase extends InAppMessagingActivity {

    // Indicate that component injection was performed
    private boolean injected = false;

    NavigationActivityBase() {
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
     * Both this constructor and the parent's register listeners, and each calls this override.
     * This flag therefore limits navigation injection to one run, and the parent's injection body
     * is not reached.
     */
    @Override
    protected void inject() {
        if (!injected) {
            injected = true;
            ((NavigationActivityComponent) ((GeneratedComponentHolder) UnsafeCasts.unsafeCast(this))
                .generatedComponent())
                .injectNavigationActivity((NavigationActivity) UnsafeCasts.unsafeCast(this));
        }
    }
}
