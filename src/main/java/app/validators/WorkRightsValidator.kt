/*
 * Checks the work rights choice by index: any negative index fails, and zero and above pass.
 */
package app.validators

import com.dorvodex.android.R

/** A work rights answer is required; -1 means nothing was selected. */
object WorkRightsValidator {
    fun validate(selection: Int): Int? =
        if (selection < 0) R.string.profile_error_work_rights_required else null
}
