/*
 * Holds one feedback entry: an applied flag, a three-level rating and free text.
 */
package app.feedback2

data class AggregatedQualityFeedback(
    val didApply: Boolean,
    val rating: Rating,
    val feedback: String,
) {
    enum class Rating {
        Sad, Neutral, Happy
    }
}
