/*
 * Checks LoginValidator on its own: both fields are judged in one pass, a missing value outranks a
 * bad format or length, and clearing one error leaves the other.
 */
package account

import android.app.Application
import com.dorvodex.android.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A plain Application replaces the app's own, so no app startup runs and only the R string ids are
 * compared.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoginValidatorTest {

    private val validator = LoginValidator()

    @Test
    fun `a well-formed email and a six-letter password pass`() {
        // Six characters is enough to pass, while the five in the next test are too short.
        val result = validator.validate(LoginFormData("ann@example.com", "secret"))
        assertTrue(result.isValid)
    }

    @Test
    fun `both fields are checked at once, empty before format or length`() {
        val empty = validator.validate(LoginFormData())
        assertEquals(R.string.commchain_error_email_required, empty.emailErrorMessage)
        assertEquals(R.string.commchain_error_password_required, empty.passwordErrorMessage)

        val bad = validator.validate(LoginFormData("ann@", "12345"))
        assertEquals(R.string.commchain_error_email_invalid, bad.emailErrorMessage)
        assertEquals(R.string.commchain_error_password_too_short, bad.passwordErrorMessage)
        assertFalse(bad.isValid)
    }

    @Test
    fun `clearing the password error keeps the email error`() {
        // "1" is too short, so the password error was set before clearPasswordError removed it.
        val cleared = validator.validate(LoginFormData("ann@", "1")).clearPasswordError()
        assertNull(cleared.passwordErrorMessage)
        assertEquals(R.string.commchain_error_email_invalid, cleared.emailErrorMessage)
        assertTrue(LoginValidationResult(null, null).isValid)
    }
}
