/*
 * Parcelable pair of a chosen role and its industry name.
 */
package app.profile

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SelectedRoles(
    val role: String,
    val industry: String
) : Parcelable
