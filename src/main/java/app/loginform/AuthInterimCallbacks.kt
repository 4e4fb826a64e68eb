/*
 * Neither method takes arguments or returns a result; implementers react to each button.
 */
package app.loginform

/**
 * The two buttons of a sign-in prompt.
 */
interface AuthInterimCallbacks {
    fun onLogInClicked()
    fun onCreateAccountClicked()
}
