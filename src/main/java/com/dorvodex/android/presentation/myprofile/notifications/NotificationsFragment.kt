/*
 * Shows the notifications screen as a Compose view whose state and settings-return callback come
 * from a Hilt-provided view model. The screen value lets the parent container choose the
 * notifications toolbar title.
 */
package com.dorvodex.android.presentation.myprofile.notifications

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import com.dorvodex.android.ng.domain.Screen
import dagger.hilt.android.AndroidEntryPoint
import presentation.myprofile.notifications.NotificationsScreen
import presentation.myprofile.notifications.NotificationsViewModel
import theme.joraTheme

@AndroidEntryPoint
class NotificationsFragment : Hilt_NotificationsFragment() {

    override val screen = Screen.Notifications

    private val viewModel by viewModels<NotificationsViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the fragment's view lifecycle rather than the
            // fragment, so it is rebuilt with each new view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
            setContent {
                joraTheme {
                    NotificationsScreen(
                        viewState = viewModel.uiState,
                        onReturnedFromSettings = viewModel::onReturnedFromSettings,
                    )
                }
            }
        }
    }
}
