/*
 * Supplies the video-recording top bar's title and back icon as composable lambdas. Each lambda is
 * created once as a private val of the object, so each getter returns the same instance on every
 * call. The title is a centred row holding a string and an image, and the back icon is tinted with
 * surfaceBaseColor. The icon has no click handling here.
 */
package app.video.footer

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import theme.surfaceBaseColor
import com.dorvodex.android.R

internal object VideoRecordingTopBarComposables {
    /**
     * Delegates to a nested private object, so callers can reach the content only through the
     * getters.
     */
    private val titleContent: @Composable () -> Unit = {
        TopBarTitleContent.renderTitle()
    }

    private val backIconContent: @Composable () -> Unit = {
        BackIconContent.renderBackIcon()
    }

    fun getTitleContent(): @Composable () -> Unit {
        return titleContent
    }

    fun getBackIconContent(): @Composable () -> Unit {
        return backIconContent
    }

    private object TopBarTitleContent {
        @Composable
        fun renderTitle() {
            // Fills all available space and centres its content. The 16dp end padding shifts the
            // centred content slightly to the left.
            Row(
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .fillMaxSize()
                    .padding(end = 16.dp)
            ) {
                Text(
                    text = stringResource(R.string.video_screening_topbar_title_text),
                    style = MaterialTheme.typography.titleMedium.copy(color = MaterialTheme.colorScheme.surfaceBaseColor)
                )
                // The 16dp bottom padding raises the image above the text's vertical centre.
                Image(
                    painter = painterResource(R.drawable.ic_topbar_uncheck),
                    contentDescription = "Video Recording",
                    modifier = Modifier
                        .padding(start = 8.dp, bottom = 16.dp)
                )
            }
        }
    }

    private object BackIconContent {
        @Composable
        fun renderBackIcon() {
            // The tint overrides the drawable's own colours with the theme's surfaceBaseColor.
            Icon(
                painter = painterResource(id = R.drawable.ic_topbar_back),
                contentDescription = "Back",
                tint = MaterialTheme.colorScheme.surfaceBaseColor
            )
        }
    }
}
