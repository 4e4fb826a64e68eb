/*
 * Renders the country chooser from a view state supplied by the caller, who also owns the back
 * action and any pending message. A Loading state shows only a centred spinner. A country list
 * state shows the rows; while a switch is running it keeps the list on screen, disables every row
 * and draws a spinner on top. Each row's tap goes straight to that item's own onClick.
 */
package ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.countryselector.item.CountryItem
import app.snackbar.CustomSnackBarHost
import app.snackbar.SnackBarMessage
import app.snackbar.SnackbarHandler
import com.dorvodex.android.R
import com.dorvodex.android.features.countryselector.presentation.view.CountrySelectorViewState

/**
 * The country list under a top bar with a back button; rows do not take clicks while a switch is
 * in progress, and a message from the view model shows as a snackbar.
 */
@Composable
fun CountrySelectorScreen(
    viewState: CountrySelectorViewState,
    snackBarMessage: SnackBarMessage?,
    onBackPressed: () -> Unit,
) {
    // remember keeps one host across recompositions, so it is not rebuilt each time the state
    // changes.
    val snackbarHostState = remember { SnackbarHostState() }
    SnackbarHandler(snackbarHostState, snackBarMessage)
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.title_choose_country)) },
                navigationIcon = {
                    IconButton(onClick = onBackPressed) {
                        Icon(painterResource(R.drawable.ic_arrow_back), contentDescription = null)
                    }
                },
            )
        },
        snackbarHost = { CustomSnackBarHost(it, type = snackBarMessage?.type ?: SnackBarMessage.Type.Error) },
    ) { padding ->
        Box(modifier = Modifier.fillMaxSize().padding(padding)) {
            when (viewState) {
                CountrySelectorViewState.Loading ->
                    CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))

                is CountrySelectorViewState.DisplayCountryList -> {
                    LazyColumn(modifier = Modifier.fillMaxSize()) {
                        // Rows are keyed by siteId, so each country keeps its row state when the
                        // list is reordered; two items with the same siteId would make LazyColumn
                        // throw.
                        items(viewState.countries, key = { it.siteId }) { item ->
                            CountryRow(item, enabled = !viewState.switchInProgress)
                        }
                    }
                    // This spinner draws over the still-visible list, centred in the Box.
                    if (viewState.switchInProgress) {
                        CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
                    }
                }
            }
        }
    }
}

@Composable
private fun CountryRow(item: CountryItem, enabled: Boolean) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(enabled = enabled, onClick = item.onClick)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(painterResource(item.flag), contentDescription = null, modifier = Modifier.size(24.dp))
        // weight(1f) gives the name all leftover width, pushing the check or spacer to the row's
        // end.
        Text(item.name, modifier = Modifier.padding(start = 16.dp).weight(1f))
        // An unselected row gets a 24 dp spacer, the default Icon size, so names line up and do
        // not shift when the tick moves.
        if (item.selected) {
            Icon(painterResource(R.drawable.ic_check), contentDescription = null)
        } else {
            Spacer(modifier = Modifier.size(24.dp))
        }
    }
}
