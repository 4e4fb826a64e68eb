/*
 * Checks the privacy choice by index: any negative index fails, and zero and above pass.
 */
package app.validators

import com.dorvodex.android.R

/** A privacy choice is required; -1 means nothing was selected. */
object PrivacyValidator {
    fun validate(selection: Int): Int? =
        if (selection < 0) R.string.profile_error_privacy_required else null
}
