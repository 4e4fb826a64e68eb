/*
 * Checks the optional role text against a length limit.
 */
package app.validators

import com.dorvodex.android.R

/** The role is optional; a given role may be at most [MAX_LENGTH] characters, the field's limit. */
object RoleValidator {
    private const val MAX_LENGTH = 100

    /**
     * Surrounding whitespace is not counted: 100 characters with spaces around them still pass.
     */
    fun validate(value: String): Int? =
        if (value.trim().length > MAX_LENGTH) R.string.profile_error_role_too_long else null
}
