/*
 * Holds the mutable email and password typed into a login form, both empty by default.
 */
package account

data class LoginFormData(
    var email: String = "",
    var password: String = ""
)
