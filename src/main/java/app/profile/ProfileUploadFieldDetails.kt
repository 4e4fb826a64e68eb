/*
 * Parcelable holder for a picked file's Uri and name, empty by default.
 */
package app.profile

import android.net.Uri
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ProfileUploadFieldDetails(
    var uri: Uri = Uri.EMPTY,
    var fileName: String = ""
) : Parcelable
