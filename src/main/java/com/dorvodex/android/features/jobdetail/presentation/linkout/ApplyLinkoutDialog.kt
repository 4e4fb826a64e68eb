/*
 * A dialog that reports which action the user chose to the activity-scoped JobDetailViewModel,
 * together with a checkbox state. newInstance stores the initial checkbox value in the fragment
 * arguments. onViewCreated reads it back, passes it to the view model once, presets the checkbox,
 * and wires the two buttons. Each button sends the checkbox value at tap time and then dismisses.
 * Cancelling calls onOpenCompany instead.
 */
package com.dorvodex.android.features.jobdetail.presentation.linkout

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import app.binding.ButtonCheckBoxBinding
import com.dorvodex.android.ng.domain.Screen
import dagger.hilt.android.AndroidEntryPoint
import app.zentelio.JobDetailViewModel

@AndroidEntryPoint
class ApplyLinkoutDialog : Hilt_ApplyLinkoutDialog<ButtonCheckBoxBinding>() {

    private val screen = Screen.JobDetailApplyLinkout

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ButtonCheckBoxBinding = ButtonCheckBoxBinding.inflate(inflater, container, false)

    private val viewModel: JobDetailViewModel by activityViewModels()

    override fun getScreen(): Screen = screen

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireArguments throws if no arguments were set, so build the dialog through
        // newInstance; a missing key reads as false.
        val checked = requireArguments().getBoolean(ARG_SAVE_SEARCH_CHECKBOX_DEFAULT_CHECKED)
        // This runs on every view creation, so it repeats when the view is recreated, for example
        // after a configuration change.
        viewModel.onSaveConfirmed(checked)

        getBinding().run {
            checkBox.isChecked = checked
            firstButton.setOnClickListener {
                // The checkbox is read when the button is tapped, so a toggle by the user
                // overrides the preset value.
                viewModel.onLinkoutClicked(checkBox.isChecked)
                dismiss()
            }
            secondButton.setOnClickListener {
                viewModel.onSaveClicked(checkBox.isChecked)
                dismiss()
            }
        }
    }

    /**
     * dismiss() does not trigger onCancel, so this runs only on back press or an outside tap,
     * never after a button.
     */
    override fun onCancel(dialog: DialogInterface) {
        viewModel.onOpenCompany()
        super.onCancel(dialog)
    }

    companion object {
        private const val ARG_SAVE_SEARCH_CHECKBOX_DEFAULT_CHECKED =
            "ARG_SAVE_SEARCH_CHECKBOX_DEFAULT_CHECKED"

        fun newInstance(saveSelected: Boolean) = ApplyLinkoutDialog().apply {
            arguments = Bundle().apply {
                putBoolean(ARG_SAVE_SEARCH_CHECKBOX_DEFAULT_CHECKED, saveSelected)
            }
        }
    }
}
