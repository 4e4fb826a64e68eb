/*
 * Shows a dialog asking for the user's opinion of the app and turns each answer into a call on the
 * review view model. The positive and negative buttons submit a rating, the close button
 * postpones, and a cancel reports a dismiss reason. The view model answers on its channel with
 * either Dismissed, which only closes, or Rated, which closes and then starts the review flow.
 */
package com.dorvodex.android.features.appreview.presentation

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.asLiveData
import com.dorvodex.android.R
import app.review2.ReviewOutcome as NavigationEvent
import app.review2.ReviewViewModel
import com.dorvodex.android.ng.domain.Screen
import dagger.hilt.android.AndroidEntryPoint
import app.binding.AppReviewBinding
import app.review.DismissReason
import app.review2.ReviewFlowLauncher as ReviewHandler
import app.rating.AppRating as ReviewButton
import strings.asManaged

@AndroidEntryPoint
class AppReviewDialog : JoraDialogFragment<AppReviewBinding>() {

    override val screen: Screen = Screen.AppReview

    private val viewModel by viewModels<ReviewViewModel>()

    private lateinit var reviewHandler: ReviewHandler

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // LiveData delivers only while the view lifecycle is at least started, so events arrive
        // after reviewHandler is assigned below, and observation ends when the view is destroyed.
        viewModel.reviewChannel.asLiveData().observe(viewLifecycleOwner, ::navigate)

        binding.run {
            title.text = requireContext().asManaged(R.string.feedback_question, R.string.app_name_jora)
            positiveButton.setOnClickListener { viewModel.submitRating(ReviewButton.Positive) }
            negativeButton.setOnClickListener { viewModel.submitRating(ReviewButton.Negative) }
            // The close button postpones, while a back press or outside touch goes through
            // onCancel instead.
            close.setOnClickListener { viewModel.postponeReview(Screen.AppReview) }
        }

        reviewHandler = ReviewHandler(requireActivity(), viewModel)
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)

        // A cancel is reported to the view model as Cancelled for this screen, not as a rating.
        viewModel.requestPrompt(DismissReason.Cancelled, Screen.AppReview)
    }

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?): AppReviewBinding {
        return AppReviewBinding.inflate(inflater, parent, false)
    }

    /**
     * The when is an expression and must cover every outcome, so any new outcome type needs a
     * branch here.
     */
    private fun navigate(event: NavigationEvent) = when(event) {
        NavigationEvent.Dismissed -> dismiss()
        NavigationEvent.Rated -> {
            // The review launcher was built with the activity, so it can keep working after the
            // dialog is dismissed.
            dismiss()
            showReviewFlow()
        }
    }

    private fun showReviewFlow() {
        reviewHandler.requestReview()
    }

}
