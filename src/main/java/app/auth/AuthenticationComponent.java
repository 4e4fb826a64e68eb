/*
 * Implemented by the activity component, which sets the sign-in screen's browser launcher,
 * SmartLock helper and sign-in handlers.
 */
package app.auth;

import com.dorvodex.android.features.auth.presentation.AuthenticationActivityCompose;

/**
 * Contract for injecting dependencies into an AuthenticationActivityCompose.
 */
public interface AuthenticationComponent {
    void inject(AuthenticationActivityCompose authenticationActivityCompose);
}
