/*
 * Declares the actions of the aggregated feedback sheet; each field is set on its own before
 * submit or dismiss.
 */
package app.zentelio

import app.feedback2.AggregatedQualityFeedback.Rating

/** What the aggregated feedback sheet calls back into as the user fills it in. */
interface ZenteLioActions {
    fun submit()

    fun dismiss()

    fun setRating(rating: Rating)

    fun setRecommended(recommended: Boolean)

    fun setComment(comment: String)
}
