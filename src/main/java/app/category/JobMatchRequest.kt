package app.category

/** A local job match search: the site, the location and the chosen category ids. */
data class JobMatchRequest(
    val siteId: String,
    val location: String,
    val categories: List<String>,
)
