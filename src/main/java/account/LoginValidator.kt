/*
 * Checks each login field on its own, so email and password errors can come back together in one
 * result.
 */
package account

import app.validation.EmailValidator
import app.validation.PasswordValidator

class LoginValidator {
    fun validate(data: LoginFormData): LoginValidationResult {
        return LoginValidationResult(
            emailErrorMessage = EmailValidator.validate(data.email),
            passwordErrorMessage = PasswordValidator.validate(data.password)
        )
    }
}
