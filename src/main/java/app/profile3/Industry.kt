package app.profile3

/**
 * One name per translation, and the industry's roles.
 */
data class Industry(
    val key: String,
    val names: List<LocalizedName>,
    val roles: List<Role>,
)
