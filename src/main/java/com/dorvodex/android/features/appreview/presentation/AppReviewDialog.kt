package com.dorvodex.android.features.appreview.presentation

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.dorvodex.android.R
import com.dorvodex.android.features.appreview.presentation.AppReviewViewModel.NavigationEvent
import com.dorvodex.android.ng.domain.Screen
import dagger.hilt.android.AndroidEntryPoint
import databinding.AppReviewBinding
import dismissal.DismissReason
import inappreview.ReviewHandler
import rating.ReviewButton
import strings.asManaged

@AndroidEntryPoint
class AppReviewDialog : JoraDialogFragment<AppReviewBinding>() {

    override val screen: Screen = Screen.AppReview

    private val viewModel by viewModels<AppReviewViewModel>()

    private lateinit var reviewHandler: ReviewHandler

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observed on the view lifecycle so events after the view is destroyed are not delivered
        // to a dead view.
        viewModel.screenEvent.observe(viewLifecycleOwner, ::navigate)

        binding.run {
            title.text = requireContext().asManaged(R.string.feedback_question, R.string.app_name_jora)
            positiveButton.setOnClickListener { viewModel.reviewUserSatisfaction(ReviewButton.Positive) }
            negativeButton.setOnClickListener { viewModel.reviewUserSatisfaction(ReviewButton.Negative) }
            close.setOnClickListener { viewModel.close(Screen.AppReview) }
        }

        // Created after the observer is registered, so a Submitted event can only reach an
        // initialised handler once the view exists.
        reviewHandler = ReviewHandler(requireActivity(), viewModel)
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)

        // Back press or outside tap ends here rather than through the close button, so it is
        // reported as a cancel.
        viewModel.dismiss(DismissReason.Cancelled, Screen.AppReview)
    }

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?): AppReviewBinding {
        return AppReviewBinding.inflate(inflater, parent, false)
    }

    private fun navigate(event: NavigationEvent) = when(event) {
        NavigationEvent.Dismissed -> dismiss()
        NavigationEvent.Submitted -> {
            // The dialog closes first; the in-app review is launched from the activity, not from
            // this fragment.
            dismiss()
            showReviewFlow()
        }
    }

    private fun showReviewFlow() {
        reviewHandler.showInAppReview()
    }

}
