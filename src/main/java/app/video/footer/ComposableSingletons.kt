/*
 * Stores composable lambdas as object fields, so each is built once; the public one fills a
 * RowScope, such as button content, with a string-resource label styled as button typography.
 */
package app.video.footer

import com.dorvodex.android.R
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

internal object ComposableSingletons {
    val primaryButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.live_selfie_footer_later_button),
            style = MaterialTheme.typography.button,
        )
    }

    private val permissionCheckContent : @Composable () -> Unit ={
        VideoRecordingPermissionScreen(true,::noOpStop,::noOpRetake)
    }

    /**
     * Empty callbacks passed above as the second and third arguments, so the screen builds without
     * real actions.
     */
    private fun noOpStop() {

    }
    private fun noOpRetake(){

    }

}
