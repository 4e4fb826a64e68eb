package app.validation

import com.dorvodex.android.R

/**
 * Checks return a resource ID or null; the first non-null result in the chain is the reported
 * error.
 */
object PasswordValidator {

    /**
     * Strings of length 0 to 5 fail here, but empty input is caught earlier by the required-field
     * check.
     */
    private fun checkMinLength(s: String): Int? =
        if (s.length < 6) R.string.commchain_error_password_too_short else null

    private fun checkEmpty(s: String): Int? =
        if (s.isEmpty()) R.string.commchain_error_password_required else null

    /**
     * Validates a password.
     *
     * @param value The password to validate
     * @return Error string resource ID, or null if valid
     */
    fun validate(value: String): Int? =
        // Chain password validations in order of priority:
        // 1. Check empty first
        checkEmpty(value)
            // 2. Then check minimum length if not empty
            ?: checkMinLength(value)
}
