/*
 * Describes a pending authentication request: the originating screen, the reason from a fixed set,
 * and whether it shows full screen.
 */
package home.auth

import com.dorvodex.android.ng.domain.Screen

data class RequestAuthInterimEvent(
    val from: Screen,
    val reason: AuthReason,
    val isFullScreen: Boolean,
) {
    enum class AuthReason {
        SaveAlert,
        SaveJob,
        ApplyForJob,
        SocialSignIn,
        SignIn,
        SignUp
    }
}
