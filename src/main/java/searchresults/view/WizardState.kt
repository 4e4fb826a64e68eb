/*
 * Separates the key ranges of row kinds. prefix takes the first digit of the offset: "1" for
 * JobCard and "2" for InterleaveCard.
 */
package searchresults.view

/**
 * The kinds of rows in a job list. Each kind's keys start at its own offset, so a job card and
 * another row at the same index never share a key.
 */
enum class WizardState(private val offset: Int) {
    JobCard(1_000_000),
    InterleaveCard(2_000_000);

    fun keyOffset(): Int = offset

    /** What the keys of this kind start with, while the list has fewer rows than the offset. */
    fun prefix(): String = offset.toString().take(1)
}
