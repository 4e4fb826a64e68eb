/*
 * Groups an id with a list of industries and site id strings.
 */
package app.profile3

data class Roles(
    val id: String,
    val industries: List<Industry>,
    val siteIds: List<String>
)
