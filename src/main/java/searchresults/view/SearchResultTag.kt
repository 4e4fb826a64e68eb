/*
 * Defines the two string tags that list keys are built with: JobCard and NoImpressionCard.
 */
package searchresults.view

/**
 * Tags the keys of list rows; the impression trackers count only rows whose key starts with the
 * [JobCard] tag.
 */
enum class SearchResultTag(val tag: String) {
    JobCard("jobCard"),
    NoImpressionCard("noImpressionCard")
}
