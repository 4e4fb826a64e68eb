/*
 * One suspending call that returns nothing; the token is sent alongside the answers.
 */
package feedback

/** Sends the user's survey answers (the NPS score and comment) to the backend. */
interface FeedbackRepository {
    suspend fun submitFeedback(
        email: String,
        rating: Int,
        comment: String,
        token: String,
        name: String
    )
}
