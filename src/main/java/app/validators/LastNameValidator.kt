/*
 * Checks the last name; whitespace-only input counts as blank and fails, and no length limit
 * applies.
 */
package app.validators

import com.dorvodex.android.R

/** The last name is required; returns an error string resource ID or null. */
object LastNameValidator {
    fun validate(value: String): Int? =
        if (value.isBlank()) R.string.profile_error_last_name_required else null
}
