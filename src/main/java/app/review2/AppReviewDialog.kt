/*
 * Shows the in-app review prompt as a modal bottom sheet with thumbs-down, thumbs-up and "not now"
 * choices. Every tap goes to the view model; its outcomes come back on reviewChannel, which
 * observeEffects collects against the given lifecycle. A Rated outcome starts the review flow
 * through the launcher, then closes, while Dismissed only closes. Hiding the sheet also calls
 * onDismiss, so the caller's single exit is reached by every path.
 */
package app.review2

import com.dorvodex.android.R
import android.app.Activity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.lifecycle.Lifecycle
import androidx.hilt.navigation.compose.hiltViewModel
import effects.observeEffects
import app.rating.AppRating
import app.review.StatusMappings
import theme.AppTheme
import com.dorvodex.android.ng.domain.Screen
import kotlinx.coroutines.flow.filter

@Composable
fun AppReviewScreen(activity: Activity, lifecycle: Lifecycle, onDismiss: () -> Unit) {
    // The sheet starts half expanded because the Hidden watcher below would see an initially
    // hidden sheet at once and dismiss before anything was shown.
    val sheetState = rememberModalBottomSheetState(ModalBottomSheetValue.HalfExpanded)
    val viewModel: ReviewViewModel = hiltViewModel()
    // remember keeps one launcher across recompositions, tied to the activity and view model from
    // the first composition.
    val flowLauncher = remember { ReviewFlowLauncher(activity, viewModel) }
    observeEffects(lifecycle, viewModel.reviewChannel) { result ->
        when (result) {
            is ReviewOutcome.Rated -> {
                // The review request is made before onDismiss, while the caller has not yet torn
                // the dialog down.
                flowLauncher.requestReview()
                onDismiss()
            }
            // The view model has already recorded why the prompt was closed.
            is ReviewOutcome.Dismissed -> onDismiss()
        }
    }
    // Once the sheet is hidden, the dialog is dismissed
    LaunchedEffect(sheetState) {
        // snapshotFlow emits the current value first and then each change; only Hidden passes the
        // filter, so swiping the sheet away or tapping outside it ends the dialog.
        snapshotFlow { sheetState.currentValue }
            .filter { it == ModalBottomSheetValue.Hidden }
            .collect { onDismiss() }
    }

    // The empty trailing lambda means nothing is drawn behind the sheet; the layout only hosts it.
    ModalBottomSheetLayout(
        sheetState = sheetState,
        sheetContent = {
            ReviewDialogContent(
                onYesClick = { viewModel.submitRating(AppRating.Positive) },
                onNoClick = { viewModel.submitRating(AppRating.Negative) },
                onNotNowClick = { viewModel.postponeReview(Screen.AppReview) }
            )
        }
    ) {}
}

/**
 * Stateless layout that reports taps through the three callbacks and holds no state of its own.
 */
@Composable
fun ReviewDialogContent(
    onYesClick: () -> Unit,
    onNoClick: () -> Unit,
    onNotNowClick: () -> Unit,
) {
    AppTheme {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = dimensionResource(id = R.dimen.spaceScale3x),
                    vertical = dimensionResource(id = R.dimen.spaceScale4x)
                ),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The title string is formatted with the branding string as its argument.
            Text(
                text = stringResource(R.string.about_subtitle, stringResource(R.string.branding)),
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.h6,
            )
            Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.spaceScale3x)))
            Text(
                text = stringResource(R.string.review_header_body),
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center,
            )
            Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.spaceScale6x)))
            // Thumbs down sits left of thumbs up, with equal space around both.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly,
            ) {
                // Both flags are false here, so each icon uses its filled drawable.
                IconButton(
                    onClick = onNoClick,
                    content = { ThumbDownIcon(maxRating = false, minRating = false) }
                )
                IconButton(
                    onClick = onYesClick,
                    content = { ThumbUpIcon(maxRating = false, minRating = false) }
                )
            }
            Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.spaceScale5x)))
            TextButton(
                onClick = onNotNowClick,
                content = { Text(text = stringResource(R.string.not_now)) }
            )
        }
    }
}

/**
 * The filled drawable is used only when both flags are false; for example maxRating = true,
 * minRating = false falls to the outline drawable.
 */
@Composable
fun ThumbDownIcon(
    maxRating: Boolean,
    minRating: Boolean
) {
    Icon(
        painter = if (!maxRating && !minRating) {
            painterResource(id = R.drawable.thumb_down_filled)
        } else {
            painterResource(id = R.drawable.thumb_down)
        },
        contentDescription = null
    )
}

/**
 * Same flag rule as ThumbDownIcon, applied to the thumbs-up drawables.
 */
@Composable
fun ThumbUpIcon(
    maxRating: Boolean,
    minRating: Boolean,
) {
    Icon(
        painter = if (!maxRating && !minRating) {
            painterResource(id = R.drawable.thumb_up_filled)
        } else {
            painterResource(id = R.drawable.thumb_up)
        },
        contentDescription = null
    )
}
