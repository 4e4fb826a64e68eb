/*
 * Shows a full-screen consent dialog that cannot be cancelled, with its content drawn by a Compose
 * screen bound to PdpaInterstitialViewModel. The view model's one-shot effects come back to
 * handleEffect. An OpenUrl effect opens a custom tab, and a Dismiss effect calls startPdpaFlow on
 * the activity-scoped SplashViewModel and then closes the dialog. getInstance gives findOrCreate a
 * lambda that builds the dialog and shows it under its class-name tag.
 */
package com.dorvodex.android.features.privacy.pdpa.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.viewmodel.compose.viewModel
import app.browser2.BrowserLauncher
import com.dorvodex.android.R
import com.dorvodex.android.analytics.behaviour.ScreenViewTracking
import com.dorvodex.android.features.privacy.pdpa.presentation.PdpaInterstitialViewModel.Effect
import com.dorvodex.android.features.splash.presentation.SplashViewModel
import com.dorvodex.android.ng.domain.Screen
import dagger.hilt.android.AndroidEntryPoint
import effects.observeEffects
import fragments.findOrCreate
import javax.inject.Inject
import pdpa.screen.PdpaScreenView
import theme.appTheme

@AndroidEntryPoint
class PdpaFragment : Hilt_PdpaFragment() {

    @Inject
    lateinit var chromeTabManager: BrowserLauncher

    /**
     * Scoped to the host activity, so this is the same SplashViewModel instance the activity and
     * other fragments in it use.
     */
    private val splashViewModel by activityViewModels<SplashViewModel>()

    companion object {

        fun getInstance(activity: FragmentActivity): PdpaFragment {
            // The fully qualified class name serves as the fragment-manager tag for the shown
            // dialog.
            val key = PdpaFragment::class.java.name
            return activity.findOrCreate {
                PdpaFragment().apply { show(activity.supportFragmentManager, key) }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate because DialogFragment applies the style when it builds its dialog,
        // which happens after this step.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullscreenDialogTheme)
        // Back presses and outside taps cannot close the dialog, so the only way out is the
        // Dismiss effect, which needs both boxes ticked.
        setCancelable(false)
    }

    private fun handleEffect(effect: Effect) {
        when (effect) {
            Effect.Dismiss -> {
                // Runs before dismiss so the splash flow moves on while this fragment is still
                // attached.
                splashViewModel.startPdpaFlow()
                dismiss()
            }
            is Effect.OpenUrl -> chromeTabManager.openInCustomTabFromString(effect.url)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the fragment's view lifecycle rather than to
            // window detachment.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
            setContent {
                val viewModel: PdpaInterstitialViewModel = viewModel()
                observeEffects(viewLifecycleOwner.lifecycle, viewModel.effects) { handleEffect(it as Effect) }

                appTheme {
                    PdpaScreenView(viewModel)
                }
            }
        }

    override fun onResume() {
        super.onResume()
        with(ScreenViewTracking) {
            // Runs on every resume, so returning from a custom tab opened by OpenUrl logs the
            // screen view again.
            trackScreenView(Screen.PdpaConsent)
        }
    }
}
