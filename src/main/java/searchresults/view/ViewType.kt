/*
 * Enumerates row content types with their Int values. Only job cards exist.
 */
package searchresults.view

/**
 * Content types of job list rows, so rows of one kind reuse each other's slots and the impression
 * trackers can tell job cards apart.
 */
enum class ViewType(val value: Int) {
    JobCard(0),
}
