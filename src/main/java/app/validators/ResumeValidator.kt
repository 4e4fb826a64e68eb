/*
 * Checks that a resume file was chosen for the profile.
 */
package app.validators

import android.net.Uri
import app.profile.ProfileUploadFieldDetails
import com.dorvodex.android.R

/** A resume is required: Uri.EMPTY with an empty name means no file was chosen. */
object ResumeValidator {
    /**
     * Both values must be empty to fail: a file name without a uri, or a uri without a name,
     * passes.
     */
    fun validate(value: ProfileUploadFieldDetails): Int? =
        if (value.uri == Uri.EMPTY && value.fileName.isEmpty()) R.string.profile_error_resume_required else null
}
