/*
 * Preview content for the EvleRenScreen composable. Two private objects each build a
 * JobMatchViewState with a Matches body and empty callbacks, plus an error snack bar message, then
 * pass them to EvleRenScreen with a UTC clock. One preview passes no job cards and the other
 * passes two. ComposableSingletons keeps four composable lambdas as vals: two are row-scoped text
 * labels, and two call the preview renderers. Each render builds its own state, and no state is
 * shared between the previews.
 */
package app.evleren.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.PreviewLightDark
import app.snackbar.SnackBarMessage
import com.dorvodex.android.R
import com.dorvodex.android.analytics.impression.JobListImpressionDispatcher
import theme.containerColor
import java.time.Clock
import java.time.Instant
import myjobs.screen.Badge
import myjobs.screen.FreshnessBadgeViewState
import myjobs.screen.JobCardData

/**
 * Each val is initialised once, when the object is first accessed, so every caller receives the
 * same lambda instance rather than a new one each time.
 */
internal object ComposableSingletons {
    /**
     * The lambda is row-scoped, so it fits row slots such as a button's content. The text colour
     * comes from containerColor applied to the current MaterialTheme colour scheme, so it follows
     * the active theme.
     */
    val lambda1: @Composable (RowScope.() -> Unit) = @Composable {
        Text(
            stringResource(id = R.string.nearby_jobs_search_again_cta), color = containerColor(
                composableColorScheme = MaterialTheme.colorScheme
            )
        )
    }

    /**
     * Also a row-scoped label, but it keeps the theme's default text colour instead of the
     * container colour used by lambda1.
     */
    val lambda2: @Composable (RowScope.() -> Unit) = @Composable {
        Text(stringResource(id = R.string.empty_exception_state_action))
    }

    /**
     * Wraps the error-state preview so it can be passed wherever a composable with no arguments is
     * expected.
     */
    val lambda3: @Composable (() -> Unit) = @Composable {
        ErrorScreenContent.RenderErrorScreen()
    }

    /**
     * Same wrapper as lambda3, but for the preview that shows job cards.
     */
    val lambda4: @Composable (() -> Unit) = @Composable {
        PreviewScreenContent.RenderPreviewScreen()
    }
}

/**
 * Shows the screen with an error snack bar and an empty job list.
 */
private object ErrorScreenContent {

    /**
     * PreviewLightDark makes the preview render once in the light theme and once in the dark
     * theme.
     */
    @Composable
    @PreviewLightDark
    fun RenderErrorScreen() {
        // Every callback is an empty lambda, so taps and reset actions in the preview do nothing.
        val jobMatchViewState = JobMatchViewState(
            body = JobMatchViewState.JobMatchBody.Matches(matches = JobMatch(loadJobs = {})),
            common = CommonState(
                resetConfirmed = {},
                resetCancelled = {},
                resetTapped = {}
            )
        )

        // The message is of the Error type and has an empty dismiss handler. The other preview
        // builds the same message.
        val snackBarMessage = SnackBarMessage(
            messageRes = R.string.search_jobs_job_details_load_error,
            type = SnackBarMessage.Type.Error,
            onDismissed = {}
        )
        // Because jobCards is empty, the screen has a Matches body but no cards to list.
        EvleRenScreen(
            viewState = jobMatchViewState,
            snackBarMessage = snackBarMessage,
            impressionDispatcher = object : JobListImpressionDispatcher {
                override fun dispatchImpressions(
                    conversionTimestamp: Long,
                    attributes: List<Impression>,
                    timeviewed: Int,
                ) {
                    TODO("Not yet implemented")
                }
            },
            clock = Clock.systemUTC(),
            loadMoreItems = {},
            jobCards = emptyList()
        )
    }
}

/**
 * Shows the same screen state as the error preview, plus two job cards.
 */
private object PreviewScreenContent {

    @Composable
    @PreviewLightDark
    fun RenderPreviewScreen() {

        // This view state is identical to the one in the error preview, so the two previews differ
        // only in their jobCards list.
        val jobMatchViewState = JobMatchViewState(
            body = JobMatchViewState.JobMatchBody.Matches(matches = JobMatch(loadJobs = {})),
            common = CommonState(
                resetConfirmed = {},
                resetCancelled = {},
                resetTapped = {}
            )
        )

        val snackBarMessage = SnackBarMessage(
            messageRes = R.string.search_jobs_job_details_load_error,
            type = SnackBarMessage.Type.Error,
            onDismissed = {}
        )
        // Both cards have the same id and the same fields except advertiserName and
        // advertiserLabelRes. The first card sets both to null and the second sets both, so the
        // preview shows a card with and without advertiser details. The dates come from
        // Instant.now(), so they take the current moment each time this composes.
        EvleRenScreen(
            viewState = jobMatchViewState,
            snackBarMessage = snackBarMessage,
            impressionDispatcher = object : JobListImpressionDispatcher {
                override fun dispatchImpressions(
                    conversionTimestamp: Long,
                    attributes: List<Impression>,
                    timeviewed: Int,
                ) {
                    TODO("Not yet implemented")
                }
            },
            clock = Clock.systemUTC(),
            loadMoreItems = {},
            jobCards = listOf(
                JobViewState(
                    jobCard = JobCardData(
                        id = "job_id",
                        companyImageUrl = null,
                        isSaved = false,
                        jobTitle = "Administration Assistant",
                        companyName = "The Department of Customer Service",
                        locationName = "Brisbane / Brisbane QLD",
                        isSponsored = false,
                        freshnessBadgeViewState = FreshnessBadgeViewState(
                            badge = Badge(name = "New", badgeType = Badge.BadgeType.NEW),
                            listedDate = Instant.now()
                        ),
                        featureBadges = listOf(
                            Badge(
                                name = "Quick Apply",
                                badgeType = Badge.BadgeType.FEATURE
                            )
                        ),
                        label = JobCardData.JobDate(
                            datePosted = Instant.now(),
                            type = JobCardData.JobDate.DateType.LISTED,
                        ),
                        advertiserName = null,
                        advertiserLabelRes = null
                    ),
                    onJobClick = {},
                    onLongClick = {},
                    onSaveJobClick = {},
                    onShareClick = {}
                ),
                JobViewState(
                    jobCard = JobCardData(
                        id = "job_id",
                        companyImageUrl = null,
                        isSaved = false,
                        jobTitle = "Administration Assistant",
                        companyName = "The Department of Customer Service",
                        locationName = "Brisbane / Brisbane QLD",
                        isSponsored = false,
                        freshnessBadgeViewState = FreshnessBadgeViewState(
                            badge = Badge(name = "New", badgeType = Badge.BadgeType.NEW),
                            listedDate = Instant.now()
                        ),
                        featureBadges = listOf(
                            Badge(
                                name = "Quick Apply",
                                badgeType = Badge.BadgeType.FEATURE
                            )
                        ),
                        label = JobCardData.JobDate(
                            datePosted = Instant.now(),
                            type = JobCardData.JobDate.DateType.LISTED,
                        ),
                        advertiserName = "Example Advertiser",
                        advertiserLabelRes = 2131951719
                    ),
                    onJobClick = {},
                    onLongClick = {},
                    onSaveJobClick = {},
                    onShareClick = {}
                )
            )
        )
    }
}
