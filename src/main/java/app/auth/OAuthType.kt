/*
 * Parcelable enum naming the two OAuth prompts, Login or CreateAccount.
 */
package app.auth

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
enum class OAuthType : Parcelable {
    Login,
    CreateAccount,
}
