/*
 * Injects SearchFormActivity's members through SearchFormComponent once the activity has a
 * context. The constructor registers a context-available listener that calls inject, and a flag
 * stops repeat injection.
 */
package com.dorvodex.android.features.search.presentation;

import android.content.Context;

import com.dorvodex.android.presentation.activities.InAppMessagingActivity;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import searchdi.SearchFormComponent;

public abstract class SearchFormActivityBase extends InAppMessagingActivity {
    private boolean injected = false;

    SearchFormActivityBase() {
        registerOnContextAvailableListener();
    }

    private void registerOnContextAvailableListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                // This listener is added in the constructor, so injection runs before code that
                // needs the injected members.
                SearchFormActivityBase.this.inject();
            }
        });
    }

    @Override
    protected void inject() {
        if (!this.injected) {
            this.injected = true;
            ((SearchFormComponent) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((SearchFormActivity) UnsafeCasts.unsafeCast(this));
        }
    }
}
