/*
 * Activity base that overrides inject() to inject a NavigationActivity through the
 * NavigationActivityComponent. Its constructor registers a context-available listener that calls
 * inject(). The injected flag makes every call after the first a no-op, so injection happens once
 * no matter how many listeners or subclasses call it.
 */
package com.dorvodex.android.presentation.activities;

import activityinjectors.NavigationActivityComponent;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import androidx.activity.contextaware.OnContextAvailableListener;

import android.content.Context;

public abstract class NavigationActivityBase extends InAppMessagingActivity {

    // Indicate that component injection was performed
    private boolean injected = false;

    NavigationActivityBase() {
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

    @Override
    protected void inject() {
        if (!injected) {
            // The flag is set before injecting, so a re-entrant call during injection does
            // nothing.
            injected = true;
            ((NavigationActivityComponent) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this))
                .generatedComponent())
                .injectNavigationActivity((NavigationActivity) UnsafeCasts.unsafeCast(this));
        }
    }
}
