/*
 * Injects ProfileOnboardingActivity's members through Hilt. A listener registered in the
 * constructor fires once the activity's context is available and calls inject. inject asks the
 * activity's generated component for its injector and applies it to the concrete subclass, guarded
 * by a flag so it runs once.
 */
package com.dorvodex.android.features.onboarding.profile.presentation;

import app.onboarding2.ProfileOnboardingActivityInjector;

import com.dorvodex.android.presentation.activities.InAppMessagingActivity;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import android.content.Context;

public abstract class ProfileOnboardingActivityBase extends InAppMessagingActivity {

    private boolean injected = false;

    /**
     * Default no-args constructor.
     */
    ProfileOnboardingActivityBase() {
        super();
        // The listener is added in the constructor so it is in place when ComponentActivity's
        // onCreate dispatches context availability.
        registerInjectListener();
    }

    /**
     * Registers a listener that injects this activity once a context is available.
     */
    private void registerInjectListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    /**
     * Injects the member variables of this activity once.
     */
    @Override
    protected void inject() {
        if (!injected) {
            // The flag is set before injecting, so an injector that throws is not run again on a
            // later call.
            injected = true;
            ProfileOnboardingActivityInjector injector = ((ProfileOnboardingActivityInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent());
            // The unchecked cast assumes this instance is a ProfileOnboardingActivity. Any other
            // subclass would fail with ClassCastException at this call.
            injector.inject((ProfileOnboardingActivity) UnsafeCasts.unsafeCast(this));
        }
    }
}
