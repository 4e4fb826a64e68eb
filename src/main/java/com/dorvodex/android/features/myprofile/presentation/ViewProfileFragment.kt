/*
 * Shows the profile screen in Compose inside a Fragment, passing the view model's load state and
 * snackbar message to ViewProfileScreen. The current default locale is sent to the view model when
 * the UI is first composed and again whenever a recomposition sees a different locale, and each
 * resume of the fragment logs a screen view.
 */
package com.dorvodex.android.features.myprofile.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import app.profile.career.CreateEditProfileViewModel
import com.dorvodex.android.analytics.behaviour.trackScreenView
import com.dorvodex.android.ng.domain.Screen
import dagger.hilt.android.AndroidEntryPoint
import app.inapp.ScreenAware
import profile.view.ViewProfileScreen
import theme.joraTheme
import java.util.Locale

@AndroidEntryPoint
class ViewProfileFragment : Hilt_ViewProfileFragment(), ScreenAware {

    /**
     * viewModels() scopes this view model to the fragment, so its state survives configuration
     * changes.
     */
    private val viewModel: CreateEditProfileViewModel by viewModels()

    override val screen: Screen = Screen.ViewProfile

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Ties disposal to the fragment's view lifecycle, since the fragment can outlive its
            // view on the back stack.
            setViewCompositionStrategy(
                    ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner)
            )
            setContent {
                joraTheme {
                    val currentLocale = Locale.getDefault()

                    // Runs on first composition, then restarts only when the locale read during
                    // recomposition changes.
                    LaunchedEffect(currentLocale) {
                        viewModel.setLocale(Locale.getDefault())
                    }

                    ViewProfileScreen(
                            loadState = viewModel.loadState,
                            snackBarMessage = viewModel.snackBarMessage
                    )
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so coming back to this screen logs another view.
        trackScreenView(ViewProfileFragment::class.java, screen, true)
    }
}
