/*
 * Exposes Firebase services to the dependency graph. Every service provider takes the FirebaseApp
 * from provideFirebaseApp, so Dagger runs initialization before any service is fetched, even where
 * a provider reads a global instance instead of that argument.
 */
package app.di2

import android.app.Application
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.installations.FirebaseInstallations
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import dagger.Module
import dagger.Provides

@Module
class FirebaseModule {

    @Provides
    fun provideFirebaseApp(application: Application): FirebaseApp {
        // initializeApp must precede getInstance; without a default app, getInstance throws
        // IllegalStateException.
        FirebaseApp.initializeApp(application)
        return FirebaseApp.getInstance()
    }

    @Provides
    fun provideFirebaseComponent(firebase: FirebaseApp): com.google.firebase.perf.FirebasePerformance {
        // Looks up the Performance component in this app's component registry.
        return firebase.get(com.google.firebase.perf.FirebasePerformance::class.java)
    }

    @Provides
    fun provideCrashlytics(firebase: FirebaseApp): FirebaseCrashlytics {
        return FirebaseCrashlytics.getInstance()
    }

    @Provides
    fun provideAnalytics(firebase: FirebaseApp, application: Application): FirebaseAnalytics {
        return FirebaseAnalytics.getInstance(application)
    }

    @Provides
    fun provideMessaging(firebase: FirebaseApp): FirebaseMessaging {
        // Auto-init is switched on again each time this provider runs.
        return FirebaseMessaging.getInstance().apply { isAutoInitEnabled = true }
    }

    @Provides
    fun provideRemoteConfig(firebase: FirebaseApp): FirebaseRemoteConfig {
        return FirebaseRemoteConfig.getInstance(firebase)
    }

    @Provides
    fun provideInstallations(firebase: FirebaseApp): FirebaseInstallations {
        return FirebaseInstallations.getInstance(firebase)
    }
}
