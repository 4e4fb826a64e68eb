/*
 * Renders the alerts screen as a scaffold with a centred title bar and a body picked from the view
 * model's current view state. Each state maps to one composable: the alerts content, a sign-in
 * screen, an empty placeholder, a loading screen, or an error screen. In the empty and error
 * states, user actions call back through the state object itself.
 */
package app.quanoza.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.lifecycle.viewmodel.compose.viewModel
import auth.screen.UnauthenticatedScreen
import com.dorvodex.android.R
import com.dorvodex.android.features.quanoza.presentation.AlertsViewModel
import common.ui.EmptyState
import Oe.ErrorScreen
import Oe.LoadingScreen
import theme.toolbarContent
import theme.toolbarTitle

/**
 * The model defaults to the view model scoped to the current owner, so a caller can pass in a
 * different one.
 */
@Composable
internal fun AlertsScreen(model: AlertsViewModel = viewModel()) {
    Scaffold(
        topBar = {
            TopAppBar(backgroundColor = MaterialTheme.colors.surface) {
                // Because the text fills the full width, the centre alignment applies across the
                // whole bar rather than only within the text's own bounds.
                Text(
                    text = stringResource(id = R.string.text_alerts_title),
                    modifier = Modifier.fillMaxWidth(),
                    color = MaterialTheme.colors.toolbarContent,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.h6.toolbarTitle
                )
            }
        }
    ) { padding ->
        when (val state = model.viewState) {
            is AlertsViewModel.ViewState.Content -> AlertsContent(
                state = state,
                paddingValues = padding
            )

            is AlertsViewModel.ViewState.Unauthenticated -> {
                // The smart cast on state gives access to the nested view state that the sign-in
                // screen needs.
                UnauthenticatedScreen(state.viewState)
            }

            is AlertsViewModel.ViewState.Empty -> EmptyState(
                iconRes = R.drawable.ic_alerts_noresult_24,
                title = R.string.no_alerts_title,
                subtitle = R.string.no_alerts_subtitle,
                onClick = { state.onSearchClicked() }
            )

            // Loading is matched by equality rather than with is, so it is a single object, while
            // the other branches smart-cast state to read its fields.
            AlertsViewModel.ViewState.Loading -> LoadingScreen()
            is AlertsViewModel.ViewState.Error -> ErrorScreen(
                state.errorType,
                onRetryClicked = { state.onRetryClicked() }
            )
        }
    }
}
