/*
 * Holds one category: an id, a resource int, a query string and a tracking key.
 */
package app.category

data class Category(
    val id: String,
    val nameRes: Int,
    val query: String,
    val trackingKey: String,
)
