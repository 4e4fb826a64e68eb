/*
 * Shows a fresh-jobs screen inside a scaffold with a collapsing toolbar, and picks a
 * country-not-supported screen or a paged job list from state.countrySupport. For a supported
 * country, the paged flow is collected into lazy paging items. The refresh load state then picks a
 * loading screen, an error screen, an empty view or the list. The list turns each JobListItem
 * variant into a job card, a header or a recent-search row, and sets up an impression tracker that
 * shares the list's scroll state. The empty view can show a count message with its numbers
 * highlighted, plus a login prompt for unauthenticated users.
 */
package home.ui

import com.dorvodex.android.R
import android.content.res.Resources
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import app.landing.AuthState
import app.landing.ObroNixEmptyViewState
import app.jobs.tracking2.CategoryItemBuilder
import Oe.ErrorScreen
import Oe.LoadingScreen
import app.search3.CountrySupport
import app.search3.FreshJobViewState
import app.search3.JobListItem
import app.jobs.impressions.ImpressionDispatcher
import app.jobs.impressions.FreshJobImpressionTracker as ImpressionTracker
import java.time.Clock
import myjobs.screen.jobCard
import kotlinx.coroutines.flow.Flow
import app.loginform.LoginForm
import searchresults.view.SearchResultTag
import theme.emphasized
import theme.iconTint
import searchresults.header.CollapsingToolbarContainer
import app.util2.getPluralOrString

/**
 * The toolbar gets hideLogo and onSearchTap from state. Only the supported-country branch receives
 * the scaffold's paddingValues.
 */
@Composable
fun ObroNixScreen(
    state: FreshJobViewState,
    authViewState: ObroNixEmptyViewState,
    categoryItemBuilder: CategoryItemBuilder?,
    clock: Clock,
    impressionDispatcher: ImpressionDispatcher,
    pagedFlow: Flow<PagingData<JobListItem>>
) {

    Scaffold { paddingValues ->
        CollapsingToolbarContainer(
            toolbar = {
                ObroNixHeaderView(state.hideLogo, state.onSearchTap)
            }
        ) {
            // SupportedCountry is matched as a single value, while UnsupportedCountry is matched
            // by type, so its instance is handed whole to CountryNotSupportedScreen.
            when (state.countrySupport) {
                CountrySupport.SupportedCountry -> {
                    FreshJobPaginatedView(
                        pagedFlow,
                        state,
                        paddingValues,
                        authViewState,
                        clock,
                        categoryItemBuilder,
                        impressionDispatcher
                    )
                }

                is CountrySupport.UnsupportedCountry -> {
                    CountryNotSupportedScreen(state.countrySupport)
                }
            }
        }
    }
}

@Composable
fun ObroNixView(
	paddingValues: PaddingValues,
	clock: Clock,
	impressionDispatcher: ImpressionDispatcher,
	lazyPagingItems: LazyPagingItems<JobListItem>,
) {
	// The tracker and the LazyColumn use this one list state, so impressions follow the same
	// scroll position the user sees.
	val lazyListState = rememberLazyListState()
	val coroutineScope = rememberCoroutineScope()
	// Recreated only when the list state or the scope changes; the instance is not read here
	remember(lazyListState, coroutineScope) {
		ImpressionTracker(0, lazyPagingItems, impressionDispatcher, lazyListState, clock, coroutineScope)
	}

	LazyColumn(
		modifier = Modifier.padding(paddingValues),
		state = lazyListState
	) {
		// Each key joins a tag to the index, so keys stay unique per position. For example, a
		// FreshJobItem at index 3 gets the JobCard tag followed by "3", while a header at that
		// index would get the NoImpressionCard tag instead.
		items(
			count = lazyPagingItems.itemCount,
			key = { index ->
				when (lazyPagingItems[index]) {
					is JobListItem.FreshJobItem -> "${SearchResultTag.JobCard.tag}$index"
					else -> "${SearchResultTag.NoImpressionCard.tag}$index"
				}
			},
		) { index ->
			lazyPagingItems[index]?.let { item ->
				FreshJobItemView(item)
			}
		}
	}
}

@Composable
private fun FreshJobItemView(
	item: JobListItem,
) {
	when (item) {
		is JobListItem.FreshJobItem -> jobCard(
			viewState = item.data,
			toggleSaveJob = item.onSaveJob,
			doOnLoadJobDetail = item.onJobCardTap,
			getId = item.onLongPress
		)

		// The two headers differ only in their string and their top padding, which is 8dp here and
		// 16dp for the recent-search header.
		JobListItem.ObroNixHeader -> HeaderView(
			textRes = R.string.fresh_jobs,
			modifier = Modifier.padding(
				start = 24.dp,
				bottom = 8.dp,
				top = 8.dp,
			)
		)

		JobListItem.RecentSearchHeader -> HeaderView(
			textRes = R.string.more_jobs_from_your_recent_searches,
			modifier = Modifier.padding(
				start = 24.dp, top = 16.dp, bottom = 8.dp
			)
		)

		is JobListItem.RecentSearchItem -> RecentSearchItemView(item)
	}
}

@Composable
private fun FreshJobPaginatedView(
	pagedFlow: Flow<PagingData<JobListItem>>,
	state: FreshJobViewState,
	paddingValues: PaddingValues,
	authViewState: ObroNixEmptyViewState,
	clock: Clock,
	categoryItemBuilder: CategoryItemBuilder?,
	impressionDispatcher: ImpressionDispatcher
) {
	val items = pagedFlow.collectAsLazyPagingItems()
	// Only the refresh state decides what is shown. A refresh in progress replaces the whole list
	// with the loading screen, while append or prepend states never change the chosen branch.
	when (val refreshState = items.loadState.refresh) {
		is LoadState.Loading -> LoadingScreen()
		is LoadState.Error -> ErrorScreen(
			state = state.onError(
				refreshState.error,
				categoryItemBuilder
			)
		)

		is LoadState.NotLoading -> when (items.itemCount) {
			// A finished refresh with zero items shows the empty view. Any positive count shows
			// the list.
			0 -> ObroNixEmptyView(paddingValues, authViewState)
			else -> ObroNixView(paddingValues, clock, impressionDispatcher, items)
		}
	}
}

@Composable
private fun ObroNixEmptyView(
	paddingValues: PaddingValues,
	authViewState: ObroNixEmptyViewState
) {
	// SpaceBetween puts the count text at the top and the login column at the bottom. When only
	// one of them is present, it sits at the top.
	Column(
		modifier = Modifier
			.padding(paddingValues)
			.fillMaxSize(),
		verticalArrangement = Arrangement.SpaceBetween,
		horizontalAlignment = Alignment.CenterHorizontally,
	) {
		// A null count leaves out the message. Otherwise count.toInt() picks the plural quantity
		// and count itself is passed as the format argument.
		authViewState.count?.let { count ->
			val resources: Resources = LocalContext.current.resources
			val message = resources.getPluralOrString(
				R.string.empty_view_message,
				R.plurals.empty_view_message,
				count.toInt(),
				count
			)
			// The digit pattern must match a whole whitespace-separated word, so a bare "12" is
			// styled but a word like "12," is not.
			Text(
				text = buildMatchingAnnotatedString(
					message,
					Regex("\\d+"),
					SpanStyle(
						color = MaterialTheme.colors.primary,
						fontWeight = FontWeight.Bold
					)
				),
				modifier = Modifier.padding(top = 8.dp),
				style = MaterialTheme.typography.h4
			)
		}
		// Only the unauthenticated state adds content; the authenticated case adds nothing below
		// the message.
		when (val authState = authViewState.authState) {
			is AuthState.Unauthenticated -> Column(
				modifier = Modifier
					.fillMaxWidth(),
				horizontalAlignment = Alignment.CenterHorizontally,
			) {
				Image(
					painter = painterResource(id = R.drawable.ic_fourhundred),
					contentDescription = null,
					colorFilter = ColorFilter.tint(MaterialTheme.colors.iconTint)
				)
				Spacer(
					modifier = Modifier
						.height(8.dp)
				)
				Text(
					modifier = Modifier
						.padding(horizontal = 8.dp),
					text = stringResource(id = R.string.enhance_job_search),
					textAlign = TextAlign.Center,
					style = MaterialTheme.typography.caption.emphasized,
				)
				Spacer(
					modifier = Modifier
						.height(8.dp)
				)
				// The two callbacks come straight from the Unauthenticated state, so LoginForm
				// holds no auth logic of its own.
				LoginForm(
					authState.onCreateAccountClicked,
					authState.onLogInClicked
				)
			}
			AuthState.Authenticated -> {}
		}
	}
}

// Rebuilds the description word by word, applying matchStyle to every word that matches toMatch
@Composable
fun buildMatchingAnnotatedString(
	description: String,
	toMatch: Regex,
	matchStyle: SpanStyle
): AnnotatedString {
	// Splitting on runs of whitespace and rejoining with single spaces collapses tabs, newlines
	// and repeated spaces. For example, "  12 jobs" splits into "", "12" and "jobs" and becomes "
	// 12 jobs".
	val split = description.split("\\s+".toRegex())
	return buildAnnotatedString {
		split.forEachIndexed { index, string ->
			when {
				// matches needs the regex to cover the entire word; a partial match inside the
				// word does not count.
				toMatch.matches(string) -> {
                    withStyle(style = matchStyle) {
						append(string)
					}
				}

				else -> append(string)
			}
			// A space is added only between words, so the result never ends with an added space.
			if (index != split.lastIndex) append(" ")
		}
	}
}
