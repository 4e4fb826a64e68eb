/*
 * Wraps one OAuthType prompt in a class that can be parcelled.
 */
package app.auth

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class OAuthData(val prompt: OAuthType) : Parcelable
