/*
 * Implementers receive one StatusMappings value for each review path that is opened.
 */
package app.review2

import app.review.StatusMappings

/** Told which store review path was opened. */
interface ReviewAnalyticsListener {
    fun trackReviewType(type: StatusMappings)
}
