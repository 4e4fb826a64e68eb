/*
 * Base Application that publishes itself as a static instance and gets its injector and trackers
 * through Hilt's EntryPoints, using this application as the source. onCreate stores the instance
 * and then has the injector inject this object. Each tracker property is fetched once, on its
 * first read, and the same object is returned after that.
 */
package com.dorvodex.android.ng.application

import android.app.Application
import com.dorvodex.android.analytics.FirebaseTracker
import com.dorvodex.android.analytics.HubbleTracker
import dagger.hilt.EntryPoints
import app.di.inject.Injector

abstract class JoraApplication : Application() {

    interface ApplicationGraph {

        val injector: Injector
        val hubbleTracker: HubbleTracker
        val firebaseTracker: FirebaseTracker
    }

    companion object {

        /**
         * Set in [onCreate].
         */
        lateinit var instance: JoraApplication
    }

    val firebaseTracker: FirebaseTracker by lazy {
        provideApplicationGraph().firebaseTracker
    }

    val hubbleTracker: HubbleTracker by lazy {
        provideApplicationGraph().hubbleTracker
    }

    override fun onCreate() {
        super.onCreate()

        // Reading instance before this line runs throws, because the property is lateinit.
        instance = this

        provideApplicationGraph().injector.inject(this)
    }

    private fun provideApplicationGraph(): ApplicationGraph =
        EntryPoints.get(
            this,
            ApplicationGraph::class.java
        )
}
