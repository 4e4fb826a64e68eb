/*
 * Checks the education choice by index: any negative index fails, and zero and above pass.
 */
package app.validators

import com.dorvodex.android.R

/** The highest education is required; -1 means nothing was selected. */
object HighestEducationValidator {
    fun validate(selection: Int): Int? =
        if (selection < 0) R.string.profile_error_highest_education_required else null
}
