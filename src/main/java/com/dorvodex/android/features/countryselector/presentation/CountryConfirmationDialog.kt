/*
 * Non-cancelable alert that asks the user whether to switch from the chosen country to the
 * detected country. Yes passes the detected country to the activity-scoped SplashViewModel; No
 * asks that view model to start country detection again; both then close the dialog. Both
 * countries travel as serializable fragment arguments, so they are still there when the dialog is
 * rebuilt after recreation. show hands findOrCreate a factory that builds the instance, sets its
 * arguments and shows it under its class-name tag.
 */
package com.dorvodex.android.features.countryselector.presentation

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import com.dorvodex.android.R
import com.dorvodex.android.features.splash.presentation.SplashViewModel
import com.dorvodex.android.ng.domain.Country
import dagger.hilt.android.AndroidEntryPoint
import fragments.findOrCreate

@AndroidEntryPoint
class CountryConfirmationDialog : Hilt_CountryConfirmationDialog() {

    private val viewModel by activityViewModels<SplashViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and touches outside do not close the dialog, so one of the two buttons must
        // be chosen.
        isCancelable = false
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Both arguments are set by createInstance; a missing key makes the cast to Country fail.
        val selectedCountry = requireArguments().getSerializable(ARG_SELECTED_COUNTRY) as Country
        val detectedCountry = requireArguments().getSerializable(ARG_DETECTED_COUNTRY) as Country
        // A theme id of 0 makes the builder use the activity's default alert dialog theme.
        val builder = AlertDialog.Builder(requireActivity(), 0)
        // The selected country's name fills the first format argument and the detected country's
        // name the second.
        builder.setMessage(
            getString(
                R.string.dialog_message_country_unsupported,
                getString(selectedCountry.nameRes),
                getString(detectedCountry.nameRes),
            ),
        )

        builder.setPositiveButton(getString(R.string.yes_option)) { _, _ ->
            viewModel.onCountrySelected(detectedCountry)
            dismiss()
        }

        builder.setNegativeButton(getString(R.string.no_option)) { _, _ ->
            viewModel.startCountryDetection()
            dismiss()
        }

        return builder.create()
    }

    companion object {

        fun show(
            activity: FragmentActivity,
            selectedCountry: Country,
            detectedCountry: Country,
        ): CountryConfirmationDialog {
            val tag = CountryConfirmationDialog::class.java.name
            return activity.findOrCreate {
                createInstance(activity, tag, selectedCountry, detectedCountry)
            } as CountryConfirmationDialog
        }

        private fun createInstance(
            activity: FragmentActivity,
            tag: String,
            selectedCountry: Country,
            detectedCountry: Country,
        ) = CountryConfirmationDialog().apply {
            arguments = Bundle().apply {
                putSerializable(ARG_SELECTED_COUNTRY, selectedCountry)
                putSerializable(ARG_DETECTED_COUNTRY, detectedCountry)
            }
            // Shown inside apply, so the instance is already on screen when the factory returns
            // it.
            show(activity.supportFragmentManager, tag)
        }

        private const val ARG_SELECTED_COUNTRY = "selected_country"
        private const val ARG_DETECTED_COUNTRY = "detected_country"
    }
}
