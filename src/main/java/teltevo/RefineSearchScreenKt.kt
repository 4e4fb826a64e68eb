/*
 * Draws the search refinement screen entirely from a RefineScreenViewState, keeping no state of
 * its own. Taps are reported through the state's callbacks, so what the screen shows changes only
 * when the caller passes a new state. Under an app bar with back and a text action, a full-size
 * Box holds a scrolling filter column and a fixed 120dp bar with the refine button, drawn over the
 * column's bottom edge. The column may open with a quick-apply switch and then lists each
 * non-empty option group as radio rows, with dividers between groups.
 */
package teltevo

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight

import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.RadioButton
import androidx.compose.material.Text
import androidx.compose.material.TextButton

import androidx.compose.runtime.Composable

import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import Oe.JoraAppBar
import com.dorvodex.android.R

import app.ui.callout.PrimaryButton

import app.snackbar.PrimarySwitch

import theme.badgeColor
import theme.withMediumWeight

/**
 * Wires the app bar's back and text action to onGoBack and onClearFilter and places both sections
 * in a Box that fills the content area.
 */
@Composable
fun RefineSearchScreen(state: RefineScreenViewState) {
    val backgroundColor = MaterialTheme.colors.background
    JoraAppBar(
        onBack = state.onGoBack, backgroundColor, actions = {
            TextButton(
                onClick = state.onClearFilter, content = {
                    Text(stringResource(2131952497), color = MaterialTheme.colors.primary, style = MaterialTheme.typography.body2)
                }
            )
        }, content = {
            Box(modifier = Modifier.fillMaxSize()) {
                FilterSection(state)
                // Box draws later children on top, so this call must stay after FilterSection for
                // the bar to cover the scrolled list rather than sit beneath it.
                RefineSection(state)
            }
        })
}

@Composable
private fun BoxScope.RefineSection(state: RefineScreenViewState) {
    // The bar's height must match the 120dp spacer at the end of FilterSection, or the last
    // options would be hidden under the bar.
    val paddingY = 120.dp
    val bottomBarModifier = Modifier
        .align(Alignment.BottomCenter)
        .background(MaterialTheme.colors.background)
        .height(paddingY)
        .fillMaxWidth()

    Column(
        modifier = bottomBarModifier,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The 36dp vertical padding on each side leaves 48dp of the 120dp bar for the button
        // itself.
        PrimaryButton(
            onClick = state.onRefineSearch,
            modifier = Modifier.padding(
                horizontal = 16.dp,
                vertical = 36.dp
            ),
            testTag = "refineSearchButton",
            content = { Text(stringResource(R.string.search_refine_primary_button), style = MaterialTheme.typography.body1) }
        )
    }
}

/**
 * Fills the whole Box and scrolls vertically, so its content runs under the bottom bar and needs
 * the trailing spacer.
 */
@Composable
private fun BoxScope.FilterSection(state: RefineScreenViewState) {
    val normalHorizontal = 24.dp

    val modifier = Modifier.padding(horizontal = normalHorizontal)

    Column(
        modifier = Modifier
            .align(Alignment.TopCenter)
            .background(MaterialTheme.colors.surface)
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
    ) {
        // The quick-apply block and its divider appear only for direct-market-only searches.
        if (state.isDirectMarketOnly) {
            Spacer(modifier = Modifier.height(16.dp))
            val margin = 20.dp
            Text(
                text = stringResource(2131952506),
                modifier = modifier.padding(bottom = margin),
                style = MaterialTheme.typography.body1.withMediumWeight.copy(lineHeight = 24.sp)
            )
            val text = stringResource(2131951731)
            // Tapping the row goes through toggleFilters, which sends the negation of the current
            // isQuickApply to the same callback the switch uses, so both paths report one flip.
            Row(
                modifier = modifier
                    .clickable(onClick = { toggleFilters(state) })
                    .fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                PrimarySwitch(
                    state.isQuickApply,
                    state.onQuickApplyToggle
                )
                Spacer(modifier = Modifier.width(16.dp))
                // The string read just above is passed as a format argument into this label.
                Text(
                    stringResource(2131952505, text),
                    style = MaterialTheme.typography.body2
                )
            }
            Divider(
                modifier = Modifier.padding(vertical = 24.dp),
                color = MaterialTheme.colors.badgeColor,
                thickness = 1.dp
            )
        }
        // Empty groups are dropped before indexing, so dividers fall only between shown groups;
        // with three groups and the middle one empty, two show with one divider.
        val filterViewStates = state.refineOptions
            .filter { it.options.isNotEmpty() }
        filterViewStates.forEachIndexed { index, selectableFilterViewState ->
            SelectableFilterOptions(modifier = modifier, state = selectableFilterViewState)

            if (filterViewStates.lastIndex != index) {
                Divider(
                    modifier = Modifier.padding(vertical = 24.dp),
                    color = MaterialTheme.colors.badgeColor,
                    thickness = 1.dp
                )
            }
        }
        // Keeps the last options clear of the refine section drawn over the bottom of the box
        Spacer(modifier = Modifier.height(120.dp))
    }
}

/**
 * Emits the title and rows straight into the caller's layout without a wrapping container, so it
 * stacks correctly only inside a Column.
 */
@Composable
fun SelectableFilterOptions(modifier: Modifier, state: RefineScreenViewState.SelectableFilterViewState) {
    val margin = 20.dp
    Text(
        text = stringResource(state.title),
        modifier = modifier.padding(bottom = margin),
        style = MaterialTheme.typography.body1.withMediumWeight
    )
    // An option shows as selected only when its index equals selectedIndex; a selectedIndex
    // outside the list leaves every radio off.
    state.options.forEachIndexed { index, option ->
        val localModifier = modifier
            .clickable(onClick = { state.refineCallback(state.type, index) })
            .fillMaxWidth()
        Row(
            modifier = localModifier.wrapContentHeight(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            RadioButton(
                selected = index == state.selectedIndex,
                onClick = {
                    state.refineCallback(state.type, index)
                }
            )
            Text(
                text = option,
                style = MaterialTheme.typography.body2
            )
        }
    }
}

/**
 * Reads isQuickApply from the state at click time, so it relies on the caller's latest state to
 * send the right value.
 */
private fun toggleFilters(state: RefineScreenViewState) {
    state.onQuickApplyToggle(!state.isQuickApply)
}
