/*
 * Shows a three-page onboarding pager (authentication, search keywords, search location) and
 * connects it to the caller's state and callbacks. Page changes go out through
 * onPageChangeListener. Commands arrive on the SearchPageAction flow and either move the pager or
 * call the navigation callbacks. A non-null SnackBarMessage is shown through the scaffold's
 * snackbar host, and its onDismissed callback runs after the snackbar closes.
 */
package app.onboarding.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.HorizontalPagerIndicator
import com.google.accompanist.pager.rememberPagerState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import uitext.uiText
import app.viewstate.SearchLocationViewState
import app.viewstate.SearchState
import app.viewstate.AuthState
import navigation2.SearchPageAction
import app.snackbar.SnackBarMessage
import app.snackbar.CustomSnackBarHost

@OptIn(ExperimentalPagerApi::class)
@Composable
fun OnBoardingScreen(
    authViewState: AuthState,
    searchKeywordsViewState: SearchState,
    searchLocationViewState: SearchLocationViewState,
    onPageChangeListener: (Int) -> Unit,
    onBoardingEvent: Flow<SearchPageAction>,
    onCountryChangeClicked: () -> Unit,
    jobTitle: String,
    typicalLocation: String,
    launchSearchResults: () -> Unit,
    onLocationUpdateReceived: (String?) -> Unit,
    snackBarMessage: SnackBarMessage?
) {
    val pagerState = rememberPagerState()
    val coroutineScope = rememberCoroutineScope()
    val scaffoldState = rememberScaffoldState()
    val context = LocalContext.current



    // snapshotFlow emits the starting page first and then each later page change, so the listener
    // also hears the first page before any swipe.
    LaunchedEffect(key1 = pagerState) {
        snapshotFlow { pagerState.currentPage }.collect {
            onPageChangeListener(pagerState.currentPage)
        }
    }

    // Keyed on Unit, so this collection starts once and keeps running across recompositions until
    // the screen leaves composition.
    LaunchedEffect(Unit) {
        onBoardingEvent.collect {
            when (it) {
                is SearchPageAction.LaunchCountrySelector -> onCountryChangeClicked()
                is SearchPageAction.LaunchSearchResults -> {
                    launchSearchResults()
                }
                is SearchPageAction.OnPressBack -> {
                    // Runs in a separate coroutine so the collector can take the next event during
                    // the animation; going back from page 2 scrolls to page 1.
                    coroutineScope.launch {
                        pagerState.animateScrollToPage(pagerState.currentPage - 1)
                    }
                }

                is SearchPageAction.NextPage -> {
                    // Called directly, so this suspends the collector and later events wait until
                    // the scroll animation ends.
                    pagerState.animateScrollToPage(pagerState.currentPage + 1)
                }
            }
        }
    }

    // Restarts whenever a different message instance arrives; a null message shows nothing.
    LaunchedEffect(snackBarMessage) {
        // Launched in the composition scope, so this job is not cancelled when the effect restarts
        // for a new key.
        coroutineScope.launch {
            snackBarMessage?.let { message ->
                val text =
                    if (message.arg.isNotEmpty()) {
                        uiText(
                            context,
                            message.message,
                            message.arg,
                        ).toString()
                    } else {
                        context.resources.getString(message.message)
                    }

                // Suspends until the snackbar is dismissed or its short duration ends, and only
                // then calls onDismissed.
                scaffoldState.snackbarHostState.showSnackbar(
                    message = text,
                    duration = SnackbarDuration.Short,
                )
                message.onDismissed()
            }
        }
    }
    Scaffold(
        scaffoldState = scaffoldState,
        snackbarHost = { hostState ->
            if (snackBarMessage != null) {
                // The custom host is composed only while a message is present and takes its icon
                // and type from that message.
                CustomSnackBarHost(hostState, snackBarMessage.icon, snackBarMessage.type)
            }
        }, backgroundColor = MaterialTheme.colors.background
    ) { padding ->
        Box(Modifier.padding(padding).fillMaxSize()) {
            // The page count is fixed at 3, and the when branches cover pages 0 to 2.
            HorizontalPager(count = 3, state = pagerState, modifier = Modifier.fillMaxSize()) { page ->
                when (page) {
                    0 -> {
                        AuthenticationPage(authViewState, pagerState)
                    }
                    1 -> {
                        SearchKeywordsPage(searchKeywordsViewState, pagerState)
                    }
                    2 -> {
                        SearchLocationPage(
                            searchLocationViewState,
                            jobTitle,
                            typicalLocation,
                            pagerState,
                            { launchSearchResults() },
                            onLocationUpdateReceived
                        )
                    }
                }
            }
            // Placed in the same Box after the pager, so it draws over the pages at the bottom
            // centre.
            HorizontalPagerIndicator(
                pagerState = pagerState,
                modifier = Modifier.align(Alignment.BottomCenter).padding(16.dp),
                activeColor = MaterialTheme.colors.primary
            )
        }
    }

}
