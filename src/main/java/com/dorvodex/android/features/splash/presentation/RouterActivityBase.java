/*
 * Injects RouterActivity's members through RouterComponent once the activity has a context. The
 * constructor registers a context-available listener that calls inject, and a flag stops repeat
 * injection.
 */
package com.dorvodex.android.features.splash.presentation;

import android.content.Context;

import com.dorvodex.android.presentation.activities.InAppMessagingActivity;

import androidx.activity.contextaware.OnContextAvailableListener;

import splashdi.RouterComponent;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class RouterActivityBase extends InAppMessagingActivity {
    private boolean injected = false;

    RouterActivityBase() {
        registerOnContextAvailableListener();
    }

    private void registerOnContextAvailableListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                // This listener is added in the constructor, so injection runs before code that
                // needs the injected members.
                RouterActivityBase.this.inject();
            }
        });
    }

    @Override
    protected void inject() {
        if (!this.injected) {
            this.injected = true;
            ((RouterComponent) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((RouterActivity) UnsafeCasts.unsafeCast(this));
        }
    }
}
