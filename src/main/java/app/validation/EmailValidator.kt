package app.validation

import com.dorvodex.android.R

/**
 * Each check returns a string resource ID on failure or null on success, so checks chain with the
 * elvis operator and the first failure wins.
 */
object EmailValidator {

    private fun checkEmpty(s: String): Int? =
        if (s.isEmpty()) R.string.commchain_error_email_required else null

    private fun checkFormat(s: String): Int? =
        if (!android.util.Patterns.EMAIL_ADDRESS.matcher(s).matches())
            /**
             * An empty string would also fail this pattern, but the empty check runs first so the
             * more specific message is shown.
             */
            R.string.commchain_error_email_invalid else null

    /**
     * Validates an email address.
     *
     * @param value The email to validate
     * @return Error string resource ID, or null if valid
     */
    fun validate(value: String): Int? =
        // Chain email validations in order of priority:
        // 1. Check empty first
        checkEmpty(value)
            // 2. Then check format if not empty
            ?: checkFormat(value)
}
