/*
 * The two results the review prompt publishes: dismissed or rated.
 */
package app.review2

sealed class ReviewOutcome {
    object Dismissed : ReviewOutcome()

    object Rated : ReviewOutcome()
}
