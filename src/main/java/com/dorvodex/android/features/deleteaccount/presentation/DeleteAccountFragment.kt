/*
 * Shows the account-deletion Compose screen inside a fragment, with the composable and this
 * fragment sharing one view model. The composable sends user input to the view model and renders
 * its state. The fragment only listens for the view model's effects and leaves the screen when
 * asked to close.
 */
package com.dorvodex.android.features.deleteaccount.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import app.deleteaccount.view.DeleteAccountScreen
import app.inapp.ScreenAware
import com.dorvodex.android.analytics.behaviour.ScreenViewTracking
import com.dorvodex.android.ng.domain.Screen
import theme.joraTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class DeleteAccountFragment : Hilt_DeleteAccountFragment(), ScreenAware {
    private val viewModel by viewModels<DeleteAccountViewModel>()

    override val screen = Screen.DeleteAccount

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        // The composition is disposed when the view lifecycle is destroyed, so it is rebuilt along
        // with the fragment's view.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
        setContent {
            joraTheme {
                DeleteAccountScreen(viewModel)
            }
        }

    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back to this screen is tracked as another view.
        ScreenViewTracking.trackScreenView(javaClass, Screen.DeleteAccount, true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing with viewLifecycleOwner stops effect delivery once the view is destroyed and
        // re-registers with each new view.
        viewModel.effects.observe(viewLifecycleOwner) { handleEffect(it) }
    }

    private fun handleEffect(effect: DeleteAccountViewModel.Effect) = when (effect) {
        // Closing goes through the activity's back handling, which decides where the user lands.
        DeleteAccountViewModel.Effect.CloseScreen -> requireActivity().onBackPressed()
    }
}
