/*
 * Hilt setup for the video recording response activity. The constructor registers a listener that
 * injects members through VideoRecordingComponent when a context becomes available. A component
 * manager is created lazily, under a lock, the first time it is needed. In onCreate the activity
 * takes the manager's SavedStateHandleHolder, and in onDestroy it clears that holder. The default
 * ViewModel factory is routed through Hilt.
 */
package com.dorvodex.android.features.video;

import videodi.VideoRecordingComponent;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class VideoRecordingResponseActivityBase extends AppCompatActivity implements GeneratedComponentManagerHolder {
    private SavedStateHandleHolder activityDelegate;
    private volatile ActivityComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    private boolean injected = false;

    VideoRecordingResponseActivityBase() {
        registerOnContextAvailableListener();
    }

    private void registerOnContextAvailableListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                VideoRecordingResponseActivityBase.this.inject();
            }
        });
    }

    private void setupActivityDelegate() {
        if (getApplication() instanceof GeneratedComponentManager) {
            // Only when the Application is itself a Hilt component manager; otherwise no holder is
            // taken, and onDestroy's null check skips clearing.
            this.activityDelegate = componentManager().getSavedStateHandleHolder();
            // An invalid holder gets the default creation extras, so a SavedStateHandle can be
            // built for Hilt ViewModels.
            if (this.activityDelegate.isInvalid()) {
                this.activityDelegate.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public final ActivityComponentManager componentManager() {
        // Double-checked locking: the volatile read skips the lock once set, and the inner check
        // stops two threads from each creating a manager.
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the holder is set up before subclasses use ViewModels in
        // their own onCreate bodies.
        setupActivityDelegate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.activityDelegate != null) {
            // Clearing the holder on destroy drops the extras it was given.
            this.activityDelegate.clear();
        }
    }

    protected void inject() {
        // The flag is never reset, so a second context callback does not inject again.
        if (!this.injected) {
            this.injected = true;
            ((VideoRecordingComponent) generatedComponent()).inject((VideoRecordingResponseActivity) UnsafeCasts.unsafeCast(this));
        }
    }
}
