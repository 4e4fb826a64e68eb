/*
 * Plain data for an industry's id, display name and roles.
 */
package app.profile

data class LocalizedIndustry(
    val id: String,
    val displayName: String,
    val roles: List<LocalizedRole>
)
