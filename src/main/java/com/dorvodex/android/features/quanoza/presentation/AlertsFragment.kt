/*
 * Hosts the saved-alerts Compose screen inside a fragment and turns the view model's one-off
 * effects into activity launches. onCreateView builds a ComposeView that renders AlertsScreen
 * bound to AlertsViewModel. onViewCreated then observes the effects against the view lifecycle,
 * and handleEffect maps each effect to the search form, a search run, or a sign-in or sign-up
 * flow.
 */
package com.dorvodex.android.features.quanoza.presentation

import app.quanoza.ui.AlertsScreen
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import home.auth.RequestAuthInterimEvent
import com.dorvodex.android.features.auth.presentation.AuthenticationActivityCompose
import com.dorvodex.android.features.auth.presentation.OAuthActivity
import com.dorvodex.android.features.searchresults.presentation.SearchActivity
import com.dorvodex.android.ng.domain.Screen
import dagger.hilt.android.AndroidEntryPoint
import app.auth.OAuthType
import theme.joraTheme

@AndroidEntryPoint
class AlertsFragment : Hilt_AlertsFragment() {
    /**
     * Scoped to this fragment, so the Compose content and the effect observer share one instance.
     */
    private val viewModel: AlertsViewModel by viewModels()
    override val screen: Screen = Screen.QuanoZa

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        // Ties disposal of the composition to the fragment's view lifecycle, so it is torn down
        // with the view rather than when the ComposeView leaves the window.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))

        setContent {
            joraTheme {
                AlertsScreen(model = viewModel)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing with viewLifecycleOwner stops delivery once the view is destroyed and avoids
        // stacking observers when the view is recreated.
        viewModel.effects.observe(viewLifecycleOwner) { effect ->
            handleEffect(effect)
        }
    }

    private fun handleEffect(effect: AlertsViewModel.Effect) {
        when (effect) {
            is AlertsViewModel.Effect.ShowSearchForm -> {
                // Passes Screen.QuanoZa so the search form knows which screen launched it.
                startActivity(SearchActivity.createScreenIntent(requireContext(), Screen.QuanoZa))
            }
            is AlertsViewModel.Effect.ExecuteSearch -> {
                startActivity(SearchActivity.createSearchIntent(requireContext(), effect.searchInputs))
            }
            is AlertsViewModel.Effect.SignIn -> {
                // isBrowserAuth picks browser-based OAuth login over the in-app authentication
                // screen, which receives this screen and the SignIn reason.
                if (effect.isBrowserAuth) {
                    startActivity(OAuthActivity.createIntent(requireContext(), OAuthType.Login))
                } else {
                    val intent = AuthenticationActivityCompose.createIntent(
                        requireContext(), screen, RequestAuthInterimEvent.AuthReason.SignIn
                    )
                    startActivity(intent)
                }
            }
            is AlertsViewModel.Effect.SignUp -> {
                if (effect.isBrowserAuth) {
                    startActivity(OAuthActivity.createIntent(requireContext(), OAuthType.CreateAccount))
                } else {
                    val intent = AuthenticationActivityCompose.createIntent(
                        requireContext(), screen, RequestAuthInterimEvent.AuthReason.SignUp
                    )
                    startActivity(intent)
                }
            }
        }
    }
}
