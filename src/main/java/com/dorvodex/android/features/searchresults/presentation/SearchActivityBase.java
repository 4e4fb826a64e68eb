/*
 * Injects SearchActivity's members through SearchComponent once the activity has a context. The
 * constructor registers a context-available listener that calls inject, and a flag stops repeat
 * injection.
 */
package com.dorvodex.android.features.searchresults.presentation;

import searchresultsdi.SearchComponent;

import android.content.Context;

import com.dorvodex.android.presentation.activities.InAppMessagingActivity;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class SearchActivityBase extends InAppMessagingActivity {
    private boolean injected = false;

    SearchActivityBase() {
        registerOnContextAvailableListener();
    }

    private void registerOnContextAvailableListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                // This listener is added in the constructor, so injection runs before code that
                // needs the injected members.
                SearchActivityBase.this.inject();
            }
        });
    }

    @Override
    protected void inject() {
        if (!this.injected) {
            this.injected = true;
            ((SearchComponent) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((SearchActivity) UnsafeCasts.unsafeCast(this));
        }
    }
}
