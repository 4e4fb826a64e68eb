package app.profile3

/**
 * The names and roles lists are untyped, so readers must check element types themselves.
 */
data class Industry(
    val key: String,
    val names: List<*>,
    val roles: List<*>,
)
