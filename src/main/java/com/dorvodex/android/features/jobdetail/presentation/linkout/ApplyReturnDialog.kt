/*
 * A two-button dialog that forwards user actions to the activity-scoped JobDetailViewModel.
 * Creating the view calls onReportClicked. The first button calls trackViewed and the second calls
 * onSaveClicked, and each then dismisses. Cancelling calls onShareClicked before the base cancel
 * handling.
 */
package com.dorvodex.android.features.jobdetail.presentation.linkout

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import app.binding.TwoButtonBinding
import com.dorvodex.android.ng.domain.Screen
import dagger.hilt.android.AndroidEntryPoint
import app.zentelio.JobDetailViewModel

@AndroidEntryPoint
class ApplyReturnDialog : Hilt_ApplyReturnDialog<TwoButtonBinding>() {

    private val screen = Screen.JobDetailApplyReturn

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): TwoButtonBinding = TwoButtonBinding.inflate(inflater, container, false)

    private val viewModel: JobDetailViewModel by activityViewModels()

    override fun getScreen(): Screen = screen

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This is called on every view creation, including recreation after a configuration
        // change, not only on the first show.
        viewModel.onReportClicked()
        getBinding().run {
            firstButton.setOnClickListener {
                viewModel.trackViewed()
                dismiss()
            }
            secondButton.setOnClickListener {
                viewModel.onSaveClicked()
                dismiss()
            }
        }
    }

    /**
     * The button handlers call dismiss(), which does not trigger onCancel, so this is reached only
     * through back press or an outside tap.
     */
    override fun onCancel(dialog: DialogInterface) {
        viewModel.onShareClicked()
        super.onCancel(dialog)
    }
}
