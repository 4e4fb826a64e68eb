/*
 * Plain data for a role's id, display name and deprecated flag.
 */
package app.profile

data class LocalizedRole(
    val id: String,
    val displayName: String,
    val deprecated: Boolean
)
