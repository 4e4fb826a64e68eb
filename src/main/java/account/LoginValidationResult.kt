/*
 * Holds optional message ids for email and password errors; the result is valid only when both are
 * null.
 */
package account

data class LoginValidationResult(
    val emailErrorMessage: Int?,
    val passwordErrorMessage: Int?
) {
    val isValid: Boolean = emailErrorMessage == null && passwordErrorMessage == null

    fun clearPasswordError(): LoginValidationResult = copy(passwordErrorMessage = null)
}
