/*
 * Base activity that injects its dependencies once, as soon as a Context exists. The constructor
 * registers a context listener, the listener calls inject(), and inject() takes the
 * AuthenticationComponent held by this activity and injects this instance as an
 * AuthenticationActivityCompose.
 */
package com.dorvodex.android.features.auth.presentation;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import app.auth.AuthenticationComponent;

import com.dorvodex.android.presentation.activities.InAppMessagingActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class BaseAuthenticationActivity extends InAppMessagingActivity {
    private boolean injected = false;

    BaseAuthenticationActivity() {
        this.registerContextListener();
    }

    private void registerContextListener() {
        this.addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                BaseAuthenticationActivity.this.inject();
            }
        });
    }

    @Override
    protected void inject() {
        // The flag is set before injecting, so any later call to inject() does nothing.
        if (!this.injected) {
            this.injected = true;
            AuthenticationComponent _injector = (AuthenticationComponent)
                    UnsafeCasts.<GeneratedComponentManagerHolder>unsafeCast(this).generatedComponent();
            // Both unchecked casts rely on the concrete subclass being a
            // GeneratedComponentManagerHolder and an AuthenticationActivityCompose.
            AuthenticationActivityCompose _instance = UnsafeCasts.unsafeCast(this);
            _injector.inject(_instance);
        }
    }
}
