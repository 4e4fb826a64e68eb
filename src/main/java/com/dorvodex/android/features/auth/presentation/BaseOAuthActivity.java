/*
 * Base activity that injects itself exactly once when its Context becomes available. A listener
 * registered in the constructor calls inject(), which fetches the OAuthComponent from this
 * activity and injects this instance as an OAuthActivity.
 */
package com.dorvodex.android.features.auth.presentation;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import app.auth.OAuthComponent;

import com.dorvodex.android.presentation.activities.InAppMessagingActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class BaseOAuthActivity extends InAppMessagingActivity {
    private boolean injected = false;

    BaseOAuthActivity() {
        this.registerContextListener();
    }

    private void registerContextListener() {
        this.addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                BaseOAuthActivity.this.inject();
            }
        });
    }

    @Override
    protected void inject() {
        // Guard flag: a second call, from the listener or from elsewhere, returns without
        // injecting again.
        if (!this.injected) {
            this.injected = true;
            OAuthComponent _injector = (OAuthComponent)
                    UnsafeCasts.<GeneratedComponentManagerHolder>unsafeCast(this).generatedComponent();
            // Relies on the concrete subclass being an OAuthActivity that also holds a generated
            // component.
            OAuthActivity _instance = UnsafeCasts.unsafeCast(this);
            _injector.inject(_instance);
        }
    }
}
