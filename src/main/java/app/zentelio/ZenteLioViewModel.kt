/*
 * Holds a feedback form for one job. It reads the job request from saved state, observes that
 * job's details and shows the employer as the form title. The title, comment, recommendation and
 * rating flows are merged into a view state built by the factory. Each setter updates both a flow
 * and a plain field. Submit reads the fields to build a feedback record, sends it to analytics
 * along with the loaded job, and emits a one-shot event through a buffered channel, so a rating
 * and a recommendation must be set before it is called.
 */
package app.zentelio

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.feedback2.AggregatedQualityFeedback
import app.feedback2.AggregatedQualityFeedback.Rating
import app.jobdetail.domain.JobDetailInteractor
import resource.Resource
import jobdetail.FeedbackEvent
import jobdetail.JobDetailData
import jobdetail.feedback.FeedbackViewStateFactory
import jobdetail.tracking.JobDetailAnalytics
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

internal class ZenteLioViewModel(
    private val feedbackViewStateMapper: FeedbackViewStateFactory,
    private val analyticsHandler: JobDetailAnalytics,
    private val savedStateHandle: SavedStateHandle,
    private val getData: JobDetailInteractor,
) : ViewModel(), ZenteLioActions {

    /**
     * Holds the last loaded job with the sponsored override applied. It stays null until a
     * resource carrying data arrives, and while it is null submit skips tracking.
     */
    private var jobState: JobDetailData? = null
    /**
     * Starts empty, so the form title is blank until the job loads.
     */
    private val titleState = MutableStateFlow("")
    private val commentState = MutableStateFlow("")
    private val recommendedState = MutableStateFlow<Boolean?>(null)
    private val ratingState = MutableStateFlow<Rating?>(null)
    /**
     * The buffer lets emitEvent send without a collector being attached. receiveAsFlow delivers
     * each event to only one collector.
     */
    private val eventChannel = Channel<FeedbackEvent>(Channel.BUFFERED)

    val events = eventChannel.receiveAsFlow()
    /**
     * Recomputed whenever any of the four flows changes. Eagerly starts collecting at
     * construction, and the factory's empty state is the value until combine first emits.
     */
    val viewState =
        combine(
            titleState,
            commentState,
            recommendedState,
            ratingState
        ) { title, commentText, isRecommended, rating ->
            feedbackViewStateMapper.createWithFeedback(
                this@ZenteLioViewModel,
                title,
                commentText,
                isRecommended,
                rating
            )
        }
            .stateIn(viewModelScope, SharingStarted.Eagerly, feedbackViewStateMapper.createEmptyState(this))

    /**
     * These mirror the rating, recommendation and comment flows so that submit can read them
     * synchronously. Every setter and reset writes both copies together.
     */
    private var selectedRating: Rating? = null
    private var recommended: Boolean? = null
    private var comment: String? = null

    init {
        // Collects for the whole life of the view model. readDescriptionParams throws here if the
        // saved state lacks the request.
        viewModelScope.launch {
            readDescriptionParams().let { jobDetailsRequest ->
                getData.observeJobDetail(
                    jobDetailsRequest.jobId,
                    jobDetailsRequest.siteId,
                    null,
                    null,
                    jobDetailsRequest.overrideSponsored
                ).collect(FeedbackStateCollector())
            }
        }
    }

    /**
     * Resources whose data is null are ignored. For each one that carries data, the job is stored
     * and its employer is published as the title.
     */
    private inner class FeedbackStateCollector : FlowCollector<Resource<JobDetailData>> {
        override suspend fun emit(value: Resource<JobDetailData>) {
            value.collectJob()
        }

        private suspend fun Resource<JobDetailData>.collectJob() =
            data?.let { jobDetail ->
                jobState = jobDetail.withJob()
                titleState.value = jobState!!.job.content.employer
            }
    }

    // Copies the job with the request's sponsored flag applied to its content.
    private fun JobDetailData.withJob() =
        copy(jobDetail = jobDetail.copy(
            job = job.copy(
                content = job.content.copy(isSponsored = readDescriptionParams().overrideSponsored)
            )
        ))

    /**
     * This is also called from withJob for every loaded job, so the sponsored flag always comes
     * from the saved request.
     */
    private fun readDescriptionParams() = savedStateHandle.get<JobDetailsRequest>(
        "job_description"
    ) ?: throw IllegalArgumentException("Parameters must not be empty")

    /**
     * trySend never suspends. If the buffer is full, the event is dropped silently.
     */
    private fun emitEvent(event: FeedbackEvent) {
        eventChannel.trySend(event)
    }

    override fun submit() {
        val feedback =
            AggregatedQualityFeedback(recommended!!, selectedRating!!, comment.orEmpty())
        viewModelScope.launch {
            // When no job has loaded yet, tracking is skipped but the submitted event is still
            // emitted.
            jobState?.job?.also {
                analyticsHandler.trackQualityFeedback(it, feedback)
            }
            emitEvent(FeedbackEvent.AggregatedFeedbackSubmitted)
        }
    }

    override fun dismiss() {
        emitEvent(FeedbackEvent.DismissAggregatedFeedback)
    }

    override fun setRating(rating: Rating) {
        ratingState.value = rating
        selectedRating = rating
    }

    override fun setRecommended(recommended: Boolean) {
        recommendedState.value = recommended
        this.recommended = recommended
    }

    override fun setComment(comment: String) {
        commentState.value = comment
        this.comment = comment
    }

    /**
     * Returns the inputs to their initial values. The title and the loaded job are kept.
     */
    fun reset() {
        commentState.value = ""
        recommendedState.value = null
        ratingState.value = null
        comment = null
        recommended = null
        selectedRating = null
    }
}
