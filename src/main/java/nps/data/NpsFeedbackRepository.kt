/*
 * Submits an NPS feedback response through FeedbackService. The request runs inside executeApiCall
 * on the IO dispatcher taken from DispatcherProvider.
 */
package nps.data

import com.dorvodex.android.features.common.data.network.executeApiCall
import com.dorvodex.android.features.nps.data.network.FeedbackService
import com.dorvodex.android.features.nps.data.network.model.NpsFeedbackRequestBody
import app.dispatch.DispatcherProvider
import feedback.FeedbackRepository

class NpsFeedbackRepository(
    private val dispatchers: DispatcherProvider,
    private val service: FeedbackService,
) : FeedbackRepository {

    override suspend fun submitFeedback(
        email: String,
        rating: Int,
        comment: String,
        token: String,
        name: String
    ) {
        executeApiCall(dispatchers.io()) {
            // Rating, comment and name go into the request body's attributes, while token is
            // passed to the service as a separate argument.
            service.submitNpsResponse(
                NpsFeedbackRequestBody(
                    NpsFeedbackRequestBody.Attributes(
                        rating,
                        comment, name
                    )
                ), token
            )
        }
    }
}
