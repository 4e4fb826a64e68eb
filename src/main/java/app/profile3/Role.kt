/*
 * Describes one role by its key, deprecation flag and localized names.
 */
package app.profile3

data class Role(
    val deprecated: Boolean,
    val key: String,
    val names: List<LocalizedName>
)
