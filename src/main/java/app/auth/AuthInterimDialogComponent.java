/*
 * Lets a component set the injected members of the auth interim dialog fragment in one call.
 */
package app.auth;

import com.dorvodex.android.features.auth.presentation.AuthInterimDialogFragmentCompose;

/**
 * Contract for injecting dependencies into an AuthInterimDialogFragmentCompose.
 */
public interface AuthInterimDialogComponent {
    void inject(AuthInterimDialogFragmentCompose authInterimDialogFragmentCompose);
}
