/*
 * Renders the saved-alerts screen as a scrolling list of alerts above a fixed hint footer, where
 * each row can be swiped from end to start to delete it. AlertsContent reads each entry of
 * state.alerts and wraps a SavedAlertItem in SwipeToDismissItem. The entry's own callbacks carry
 * taps, email toggles and completed swipes back out. Apart from each row's remembered swipe state,
 * these composables keep no state of their own, and what they show changes only when a new state
 * is passed in.
 */
package app.quanoza.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.DismissDirection
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.SwipeToDismiss
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.material.rememberDismissState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dorvodex.android.R
import com.dorvodex.android.domain.SavedAlert
import com.dorvodex.android.features.common.domain.model.SearchParams
import com.dorvodex.android.features.quanoza.presentation.AlertsViewModel
import theme.outlineColor
import theme.withMediumWeight
import search.describeSearchParams

@Composable
fun AlertsContent(
    state: AlertsViewModel.ViewState.Content,
    paddingValues: PaddingValues
) {
    Box(Modifier.fillMaxSize())
    // With SpaceBetween and fillMaxHeight, the footer is pushed to the bottom of the screen even
    // when the list is short.
    Column(
        modifier = Modifier.padding(paddingValues)
            .fillMaxHeight(),
        verticalArrangement = Arrangement.SpaceBetween
    ) {
        LazyColumn(
            modifier = Modifier.fillMaxWidth()
        ) {
            // Rows are keyed by alert id, so each row's remembered dismiss state stays with its
            // alert when earlier rows are removed, instead of staying at a position.
            items(
                count = state.alerts.size,
                key = {
                    state.alerts[it].id
                }
            ) { index ->
                val item = state.alerts[index]
                // The dismiss callback captures this row's item, so it reports the alert that was
                // actually swiped away.
                SwipeToDismissItem(
                    onItemDismissed = {
                        item.onDismissed(item.alert)
                    }
                ) {
                    SavedAlertItem(
                        alert = item.alert,
                        onAlertClick = item.onAlertClicked,
                        onEmailToggle = item.onEmailToggled
                    )
                }
            }
        }
        Footer()
    }
}

@Composable
fun Footer() {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Divider()
        Text(
            text = stringResource(R.string.swipe_to_delete),
            modifier = Modifier.padding(8.dp),
            color = MaterialTheme.colors.outlineColor()
        )
    }
}

/**
 * Every parameter has a default, so the item can be drawn with no arguments, showing a placeholder
 * alert and callbacks that do nothing.
 */
@Composable
fun SavedAlertItem(
    alert: SavedAlert = SavedAlert("123", false, SearchParams.default),
    onAlertClick: (SavedAlert) -> Unit = {},
    onEmailToggle: (SavedAlert, Boolean) -> Unit = { _, _ -> }
) {
    // The surface background is opaque, so the red swipe background drawn behind the row stays
    // hidden until the row slides. The click covers the whole card, bottom divider included.
    Column(
        modifier = Modifier
            .background(MaterialTheme.colors.surface)
            .clickable(
                onClick = {
                    onAlertClick(alert)
                }
            )
    ) {
        Column(
            modifier = Modifier.padding(12.dp)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The title is the alert's search parameters turned into text, with the current
                // Context passed to the formatter.
                Text(
                    text = describeSearchParams(
                        alert.searchParams,
                        LocalContext.current
                    ),
                    style = MaterialTheme.typography.body1.withMediumWeight()
                )
                Image(
                    painter = painterResource(R.drawable.information),
                    contentDescription = stringResource(
                        id = R.string.content_description_saved_search_information
                    )
                )
            }
            Spacer(Modifier.height(20.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.alert_email_control_label),
                    color = MaterialTheme.colors.outlineColor()
                )
                // The switch shows only alert.emailEnabled and does not flip itself. It changes
                // only after the caller supplies an alert with the new value.
                Switch(
                    checked = alert.emailEnabled,
                    onCheckedChange = { enabled ->
                        onEmailToggle(alert, enabled)
                    },
                    colors = SwitchDefaults.colors(
                        checkedThumbColor = MaterialTheme.colors.primary
                    )
                )
            }
        }
        Divider()
    }
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun SwipeToDismissItem(
    onItemDismissed: () -> Unit,
    content: @Composable RowScope.() -> Unit,
) {
    // This dismiss state is remembered per keyed row, so a swipe on one alert does not affect the
    // others.
    val dismissState = rememberDismissState()
    val direction = dismissState.dismissDirection
    // Only a completed swipe from end to start removes the item
    if (dismissState.isDismissed(DismissDirection.EndToStart)) {
        // A callback fires only when the row has settled as dismissed toward the start and its
        // current direction is also EndToStart. Every other direction falls through and does
        // nothing.
        when (direction) {
            DismissDirection.EndToStart -> {
                onItemDismissed()
            }

            else -> {

            }
        }
    }

    SwipeToDismiss(
        state = dismissState,
        directions = setOf(
            DismissDirection.EndToStart
        ),
        background = {
            val color = when (direction) {
                // While the row is at rest the direction is null, so the plain background shows.
                // Once it is dragged toward the start, the area turns the error colour.
                DismissDirection.EndToStart -> MaterialTheme.colors.error
                else -> MaterialTheme.colors.background
            }
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(color)
                    .padding(horizontal = 12.dp)
            ) {
                // The icon sits at the end edge, the side uncovered by an end-to-start swipe.
                Image(
                    painter = painterResource(R.drawable.ic_delete_24),
                    contentDescription = "Delete",
                    modifier = Modifier.align(Alignment.CenterEnd)
                )
            }
        },
        dismissContent = content,
    )
}
