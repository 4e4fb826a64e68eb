/*
 * Job title suggestion with its role id and an optional industry id.
 */
package app.profile

data class SuggestionWithIndustry(
    val jobTitle: String,
    val roleId: String,
    val industryId: String?
)
