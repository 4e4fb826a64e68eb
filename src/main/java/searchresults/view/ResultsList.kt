/*
 * Builds the search results screen as one lazy list: a header with the job count and freshness
 * chips, a spacer, one row per result (job ad cards or save-search interleave cards), optional
 * pagination, related searches and an optional bottom spacer. A save-search button floats over the
 * bottom edge of the list. Everything is read from one ResultsState, and user actions leave
 * through the passed callbacks. The isSaveSearchButtonVisible flag drives three things at once:
 * the floating button, the reserved bottom spacer and which title builder the interleave cards
 * use.
 */
package searchresults.view

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.analytics.tracking.JobListImpressionTracker
import app.search2.SearchCallback
import app.search2.showRationaleDialog
import app.ui.callout.PrimaryButton
import theme.colorWithAlpha
import theme.focusedColor
import theme.surfaceBaseColor
import com.dorvodex.android.R
import com.dorvodex.android.analytics.behaviour.eventbuilder.SaveSearchEventBuilder
import com.dorvodex.android.features.searchresults.presentation.SearchResultsViewState.ResultsState
import com.dorvodex.android.features.searchresults.presentation.SearchResultsViewState.ResultsState.Filter
import com.dorvodex.android.features.searchresults.presentation.SearchResultsViewState.ResultsState.ResultItem.SavedSearchInterleave
import java.time.Clock
import myjobs.screen.jobCard

@Composable
internal fun ResultsList(
    results: ResultsState,
    callback: SearchCallback,
    clock: Clock,
    onSaveSearchClicked: (SaveSearchEventBuilder.SaveSearchButtonPosition) -> Unit,
    onTermsAndConditionsClicked: () -> Unit,
    onPrivacyPolicyClicked: () -> Unit,
    paddingValues: PaddingValues
) {
    // The same list state is given both to the LazyColumn and to the impression tracker, so the
    // tracker sees the scroll position of the list that is actually drawn.
    val lazyListState = rememberLazyListState()
    val coroutineScope = rememberCoroutineScope()
    // Keyed on the list state and scope, so the tracker is built once for that pair and not again
    // on each recomposition.
    remember(lazyListState, coroutineScope) {
        // dataOffset 2 matches the header item and the spacer item that come before the first
        // result in the LazyColumn below; adding or removing a leading item changes that count.
        JobListImpressionTracker(
            dataOffset = 2,
            impressionDispatcher = callback,
            viewState = lazyListState,
            clock = clock,
            scope = coroutineScope
        )
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(paddingValues)
    ) {
        LazyColumn(state = lazyListState) {
            item {
                ContentHeader(results)
            }
            item {
                Spacer(modifier = Modifier.height(8.dp))
            }

            // A key is the index shifted by an offset picked by item kind, so a job ad and an
            // interleave card at the same index get keys built from different offsets.
            itemsIndexed(
                items = results.searchItemViewStates,
                key = { index, resultItem ->
                    if (resultItem is ResultsState.ResultItem.JobAd) index + WizardState.JobCard.keyOffset() else index + WizardState.InterleaveCard.keyOffset()
                }
            ) { index, resultItem ->
                when (resultItem) {
                    is ResultsState.ResultItem.JobAd -> jobCard(
                        viewState = resultItem.cardData,
                        getId = resultItem.onLongPress,
                        doOnLoadJobDetail = resultItem.onJobClicked,
                        toggleSaveJob = resultItem.onSaveJobToggled
                    )
                    is ResultsState.ResultItem.SavedSearchInterleave -> SaveSearchInterleaveCard(
                        position = index,
                        showNoTokenRequire = results.isSaveSearchButtonVisible,
                        showSaveSearchCard = !resultItem.isClicked,
                        stringResourceWithArgs = if (results.isSaveSearchButtonVisible) titleFor(resultItem) else compactTitleFor(resultItem),
                        onClickSaveSearch = onSaveSearchClicked,
                        onClickTerms = { onTermsAndConditionsClicked() },
                        onClickPrivacy = { onPrivacyPolicyClicked() }
                    )
                }
            }

            // The pagination row is added only when the state carries pagination data; otherwise
            // nothing is emitted for it.
            results.pagination?.let {
                item {
                    Pagination(it)
                }
            }
            relatedSearches(results.relatedSearches)
            // Uses the same flag that shows the floating button, so the extra 80dp at the end
            // exists exactly when the button can cover the last rows.
            if (results.isSaveSearchButtonVisible) {
                // Leave space for the sticky button
                item {
                    Spacer(modifier = Modifier.height(80.dp))
                }
            }
        }

        // Placed after the LazyColumn inside the Box, so it is drawn on top of the list, pinned
        // bottom-centre with 12dp inset. Clicks are reported with the Sticky position so they can
        // be told apart from clicks on the interleave cards.
        SaveSearchButton(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .padding(12.dp),
            visible = results.isSaveSearchButtonVisible,
            onClick = { onSaveSearchClicked(SaveSearchEventBuilder.SaveSearchButtonPosition.Sticky) }
        )
    }

    // Called outside the Box on every composition where the state holds a dialog value. When the
    // field is null, no dialog is requested.
    results.pushNotificationRationaleDialog?.let { showRationaleDialog(it) }
}

@Composable
private fun SaveSearchButton(
    modifier: Modifier,
    visible: Boolean,
    onClick: () -> Unit
) {
    // The lambdas return the full measured height, so the button slides in from just below its own
    // bottom edge and leaves the same way, fading at the same time.
    AnimatedVisibility(
        modifier = modifier,
        visible = visible,
        enter = slideInVertically(initialOffsetY = { it }) + fadeIn(),
        exit = slideOutVertically(targetOffsetY = { it }) + fadeOut()
    ) {
        PrimaryButton(
            onClick = { onClick() },
            testTag = "saveSearchButton"
        ) {
            Text(text = stringResource(id = R.string.saveSearchButton))
        }
    }
}

@Composable
private fun TotalJobCount(
    modifier: Modifier,
    count: Int
) {
    // The count is passed twice: once to pick the plural form and once as the format argument that
    // fills the number into the text.
    val text = LocalContext.current.resources
        .getQuantityString(R.plurals.totalJobCountPlurals, count, count)

    // Bolds only the first run of digits in the formatted text. For "1234 jobs" the match covers
    // 0..3, so rangeEnd is 4; the result is "" + bold "1234" + " jobs". If the text has no digits,
    // nothing is appended and the Text is empty.
    val textWithFirstCountInBold = buildAnnotatedString {
        val re = """\d+""".toRegex()
        val match: MatchResult? = re.find(text)
        match?.let { result ->
            val rangeStart: Int = result.range.first
            val rangeEnd: Int = result.range.last + 1
            append(text.substring(0, rangeStart))
            withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                append(text.substring(rangeStart, rangeEnd))
            }
            append(text.substring(rangeEnd))
        }
    }
    Text(
        modifier = modifier,
        text = textWithFirstCountInBold,
        color = MaterialTheme.colors.surfaceBaseColor,
        style = MaterialTheme.typography.body2.copy(lineHeight = 24.sp)
    )
}

@Composable
private fun ContentHeader(
    state: ResultsState
) {
    Spacer(modifier = Modifier.height(16.dp))
    // The count takes weight 1f, so the filter chips are pushed to the end of the row.
    Row(
        modifier = Modifier
            .padding(start = 24.dp)
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        state.totalNumResults?.let {
            TotalJobCount(
                modifier = Modifier.weight(1f),
                count = it
            )
        } ?: run {
            Spacer(modifier = Modifier.weight(1f))
        }
        FreshnessFilter(state)
    }
}

@Composable
private fun FreshnessFilter(state: ResultsState) {
    // With no freshness list in the state, no chips and no row padding are drawn.
    state.freshness?.let {
        FilterChipGroup(freshnessFilters = it)
    }
}

@Composable
private fun FilterChipGroup(freshnessFilters: List<Filter>) {
    Row(
        modifier = Modifier
            .padding(horizontal = 24.dp)
    ) {
        // An 8dp spacer follows every chip, including the last one, before the group's 24dp end
        // padding.
        freshnessFilters.forEach {
            FilterChip(freshnessFilter = it)
            Spacer(modifier = Modifier.width(8.dp))
        }
    }
}

@Composable
private fun FilterChip(freshnessFilter: Filter) {
    val shape = RoundedCornerShape(30.dp)
    Surface(
        modifier = Modifier
            .defaultMinSize(minWidth = 48.dp)
            .clickable { freshnessFilter.onTap() },
        shape = shape,
        color = if (freshnessFilter.isSelected) {
            MaterialTheme.colors.primary.colorWithAlpha(0.10f)
        } else {
            MaterialTheme.colors.surface
        },
        border = BorderStroke(
            1.dp,
            if (freshnessFilter.isSelected) {
                MaterialTheme.colors.primary
            } else {
                MaterialTheme.colors.focusedColor.colorWithAlpha(0.26f)
            }
        )
    ) {
        Text(
            modifier = Modifier
                .padding(
                    horizontal = 16.dp,
                    vertical = 4.dp
                ),
            text = stringResource(id = freshnessFilter.label),
            color = if (freshnessFilter.isSelected) {
                MaterialTheme.colors.primary
            } else {
                MaterialTheme.colors.surfaceBaseColor
            },
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.body2
        )
    }
}

// The string resource and its arguments depend on which of keywords and location are filled in.
private fun compactTitleFor(item: SavedSearchInterleave): StringResourceWithArgs = when {
    // The checks are ordered so that both fields filled wins over either one alone. Blank-only
    // strings count as missing, so keywords "  " with location "Leeds" takes the location-only
    // branch with one argument.
    item.keywords.isNotBlank() && item.location.isNotBlank() ->
        StringResourceWithArgs(2131952524, listOf(item.keywords, item.location))
    item.keywords.isNotBlank() -> StringResourceWithArgs(2131952523, listOf(item.keywords))
    item.location.isNotBlank() -> StringResourceWithArgs(2131952525, listOf(item.location))
    else -> StringResourceWithArgs(2131952522, emptyList())
}

/**
 * The longer counterpart of compactTitleFor, picked by ResultsList when the floating button is
 * visible. It has the same four cases in the same order, each with its own resource: two
 * arguments, one argument, or none.
 */
private fun titleFor(item: SavedSearchInterleave): StringResourceWithArgs = when {
    item.keywords.isNotBlank() && item.location.isNotBlank() ->
        StringResourceWithArgs(2131952520, listOf(item.keywords, item.location))
    item.keywords.isNotBlank() -> StringResourceWithArgs(2131952519, listOf(item.keywords))
    item.location.isNotBlank() -> StringResourceWithArgs(2131952521, listOf(item.location))
    else -> StringResourceWithArgs(2131952518, emptyList())
}
