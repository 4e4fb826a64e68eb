/*
 * Implemented by the activity component, which gives the OAuth screen its browser launcher.
 */
package app.auth;

import com.dorvodex.android.features.auth.presentation.OAuthActivity;

/**
 * Contract for injecting dependencies into an OAuthActivity.
 */
public interface OAuthComponent {
    void inject(OAuthActivity oAuthActivity);
}
