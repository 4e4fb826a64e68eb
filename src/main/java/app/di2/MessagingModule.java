/*
 * Supplies FirebaseMessaging by passing the injected FirebaseApp to
 * FirebaseModule.provideMessaging. A null result is rejected.
 */
package app.di2;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class MessagingModule implements Factory {
    public static FirebaseMessaging provideMessaging(FirebaseModule module, FirebaseApp app) {
        return (FirebaseMessaging) Preconditions.checkNotNullFromProvides(module.provideMessaging(app));
    }
}
