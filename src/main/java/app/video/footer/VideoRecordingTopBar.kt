/*
 * Builds a TopAppBar on the theme background with black content and 12 dp elevation, taking title
 * and back-icon composables from VideoRecordingTopBarComposables.
 */
package app.video.footer

import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** Top bar of the video recording screen with a back button. */
@Composable
fun VideoRecordingTopBar(
    onBackPress: () -> Unit,
) = TopAppBar(
    title = VideoRecordingTopBarComposables.getTitleContent(),
    navigationIcon = {
        IconButton(onClick = onBackPress) {
            // getBackIconContent() returns a composable lambda, and the trailing () invokes it
            // inside the IconButton.
            VideoRecordingTopBarComposables.getBackIconContent()()
        }
    },
    backgroundColor = MaterialTheme.colors.background,
    contentColor = Color.Black,
    elevation = 12.dp,
)
