/*
 * Carries the signed-in user's id and email; the id is private to the class.
 */
package account

data class SignInUserParams(
    private val userId: String?,
    val email: String?
)
