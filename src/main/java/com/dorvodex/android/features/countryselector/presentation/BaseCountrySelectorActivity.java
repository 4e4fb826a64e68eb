/*
 * Base activity that performs dependency injection exactly once, when a Context first becomes
 * available. The constructor registers a listener that calls inject(), and inject() reads the
 * CountrySelectorComponent from this activity and injects this instance as a
 * CountrySelectorActivity. The constructor is package-private, so only classes in this package can
 * extend it.
 */
package com.dorvodex.android.features.countryselector.presentation;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import app.countryselector.CountrySelectorComponent;

import com.dorvodex.android.presentation.activities.InAppMessagingActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class BaseCountrySelectorActivity extends InAppMessagingActivity {
    private boolean injected = false;

    BaseCountrySelectorActivity() {
        this.registerContextListener();
    }

    private void registerContextListener() {
        this.addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                BaseCountrySelectorActivity.this.inject();
            }
        });
    }

    @Override
    protected void inject() {
        // Flag set first, so injection happens once however often inject() is reached.
        if (!this.injected) {
            this.injected = true;
            CountrySelectorComponent _injector = (CountrySelectorComponent)
                    UnsafeCasts.<GeneratedComponentManagerHolder>unsafeCast(this).generatedComponent();
            // The unchecked casts rely on the concrete subclass being a CountrySelectorActivity
            // that holds a generated component.
            CountrySelectorActivity _instance = UnsafeCasts.unsafeCast(this);
            _injector.inject(_instance);
        }
    }
}
