package app.profile

import java.time.format.DateTimeFormatter

val longDateFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("MMMM dd, yyyy")
val shortDateFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("dd MMM, yyyy")

// The date of birth is shown as "24 Feb, 2020"; the current role's date as "February 08, 2023".
object ProfileTextUtils {
    fun dobFormatter(): DateTimeFormatter = shortDateFormatter
    fun roleDateFormatter(): DateTimeFormatter = longDateFormatter
}

// Trims, turns tabs and repeated spaces into one space and keeps at most one blank line.
fun String.normalizeText(): String {
    // Trimming comes first, so leading and trailing tabs are removed before they could become
    // spaces. For example, "a\t\tb" becomes "a b", and four newlines become two.
    return trim()
        .replace("\t{1,}".toRegex(), " ")
        .replace(" {2,}".toRegex(), " ")
        .replace("\n{3,}".toRegex(), "\n\n")
}

// Sorts by start date, then by end date, both descending.
fun List<WorkExperiences.Experience>.sortEntries(): List<WorkExperiences.Experience> {
    // Start and end dates are compared by their natural ordering, newest first, and entries with
    // equal start dates are ordered by end date.
    val comparator =
        compareByDescending<WorkExperiences.Experience> { it.startDate }.thenByDescending { it.endDate }
    return sortedWith(comparator)
}
