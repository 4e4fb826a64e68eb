/*
 * Supplies FirebaseAnalytics by passing the FirebaseApp and Application to
 * FirebaseModule.provideAnalytics. A null result fails with NullPointerException rather than
 * reaching an injection site.
 */
package app.di2;

import android.app.Application;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class AnalyticsModule implements Factory {
    public static FirebaseAnalytics provideAnalytics(FirebaseModule module, FirebaseApp firebase, Application application) {
        return (FirebaseAnalytics) Preconditions.checkNotNullFromProvides(module.provideAnalytics(firebase, application));
    }
}
