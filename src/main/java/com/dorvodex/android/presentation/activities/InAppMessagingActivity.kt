package com.dorvodex.android.presentation.activities

import android.os.Bundle
import app.snackbar.InAppMessageLifecycleObserver
import javax.inject.Inject

/**
 * An activity that registers the in-app messaging observer with its lifecycle.
 */
abstract class InAppMessagingActivity : InjectableActivity() {

    /**
     * Injected before onCreate runs, so the observer is ready when it is added.
     */
    @Inject
    lateinit var inAppMessagingObserver: InAppMessageLifecycleObserver

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Added after super.onCreate, so the injected observer is available.
        lifecycle.addObserver(inAppMessagingObserver)
    }

}
