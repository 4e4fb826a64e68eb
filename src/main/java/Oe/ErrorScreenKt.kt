/*
 * Renders a full-screen, top-aligned error page in two ways. One overload derives its message and
 * retry button from the type of a JoraException. The other takes every image, text and button
 * label from an ErrorScreenViewState. Both stack the same image, title, message and button with
 * identical spacing and styles. Both tag the button "errorRefreshButton", so a UI test finds it
 * the same way in either form.
 */
package Oe

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ui.callout.PrimaryButton
import com.dorvodex.android.R
import com.dorvodex.android.domain.JoraException
import com.dorvodex.android.domain.NetworkError
import com.dorvodex.android.domain.UnrecoverableError
import com.dorvodex.android.ui.common.Action
import theme.JoraTheme
import theme.withMediumWeight
import theme.withRegularWeight

/**
 * Picks the message by checking the error's runtime type in order: a NetworkError shows the
 * no-internet text, an UnrecoverableError shows the string resource held in its msgId, and any
 * other JoraException shows the generic text. The button, wired to onRetryClicked, appears for
 * every type except UnrecoverableError.
 */
@Composable
fun ErrorScreen(errorType: JoraException, onRetryClicked: Action) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A null content description marks the image as decorative, so accessibility services skip
        // it.
        Image(
            painterResource(id = R.drawable.image_oops),
            contentDescription = null
        )
        Spacer(modifier = Modifier.height(40.dp))
        Text(
            text = stringResource(R.string.screen_error_generic_title),
            style = JoraTheme.typography.titleStyle.withMediumWeight,
        )
        Spacer(modifier = Modifier.height(16.dp))
        // For example, a NetworkError yields the no-internet text plus the refresh button, while
        // an UnrecoverableError yields its own message and no button.
        when (errorType) {
            is NetworkError -> Text(
                text = stringResource(R.string.screen_error_no_internet),
                style = JoraTheme.typography.bodyStyle.withRegularWeight,
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(horizontal = 40.dp)
            )
            is UnrecoverableError -> Text(
                text = stringResource(errorType.msgId),
                style = JoraTheme.typography.bodyStyle.withRegularWeight,
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(horizontal = 40.dp)
            )
            else -> Text(
                text = stringResource(R.string.screen_error_generic),
                style = JoraTheme.typography.bodyStyle.withRegularWeight,
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(horizontal = 40.dp)
            )
        }
        // An unrecoverable error cannot be retried, so no button is offered
        if (errorType !is UnrecoverableError) {
            Spacer(modifier = Modifier.height(40.dp))
            // Fixed width and height keep this button at exactly 160 by 48 dp.
            PrimaryButton(
                modifier = Modifier
                    .padding(
                        horizontal = 24.dp,
                        vertical = 8.dp
                    )
                    .width(160.dp)
                    .height(48.dp),
                onClick = onRetryClicked,
                testTag = "errorRefreshButton"
            ) {
                Text(stringResource(id = R.string.screen_error_btn_refresh))
            }
        }
    }
}

/**
 * Draws every element from the state, so the caller chooses the image, title, message and button
 * label. Unlike the other overload, the button is always shown and runs state.onCtaClicked.
 */
@Composable
fun ErrorScreen(state: ErrorScreenViewState) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(
            painterResource(id = state.imageResId),
            contentDescription = null
        )
        Spacer(modifier = Modifier.height(40.dp))
        Text(
            text = stringResource(state.titleResId),
            style = JoraTheme.typography.titleStyle.withMediumWeight,
        )
        Spacer(modifier = Modifier.height(16.dp))
        Text(
            text = stringResource(state.messageResId),
            style = JoraTheme.typography.bodyStyle.withRegularWeight,
            textAlign = TextAlign.Center,
            modifier = Modifier.padding(horizontal = 40.dp)
        )
        Spacer(modifier = Modifier.height(40.dp))
        // sizeIn sets only minimums, so the button is at least 160 by 48 dp but can grow to fit a
        // longer label from ctaLabelResId.
        PrimaryButton(
            modifier = Modifier
                .padding(
                    horizontal = 24.dp,
                    vertical = 8.dp
                )
                .sizeIn(minWidth = 160.dp, minHeight = 48.dp),
            onClick = state.onCtaClicked,
            testTag = "errorRefreshButton"
        ) {
            Text(stringResource(id = state.ctaLabelResId))
        }
    }
}
