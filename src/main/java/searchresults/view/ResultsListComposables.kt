/*
 * Holds reusable composable lambdas for the results list: two fixed-height spacers for lazy list
 * items and the content of the job alert button. Because they are stored as vals in an object,
 * each lambda is a single instance shared by every caller rather than a new lambda per call. Their
 * receiver types decide where they fit: LazyItemScope for list item slots and RowScope for button
 * content.
 */
package searchresults.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dorvodex.android.R
import java.util.Locale

internal object ResultsListComposables {
    val spacerSmallLambda: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(16.dp))
    }

    val spacerLargeLambda: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(68.dp))
    }

    /**
     * Locale.ROOT makes the uppercasing independent of the device locale. The icon is tinted with
     * the current LocalContentColor, so it follows whatever content colour the enclosing button
     * provides.
     */
    val buttonLambda : @Composable RowScope.() -> Unit = {
        val text = stringResource(id = R.string.sr_job_alert_button_label).uppercase(Locale.ROOT)
        Image(
            painter = painterResource(id = R.drawable.ic_notification_simple),
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            colorFilter = ColorFilter.tint(LocalContentColor.current)
        )
        Text(
            text = text,
            modifier = Modifier.padding(
                horizontal = 24.dp,
                vertical = 4.dp
            )
        )
    }
}
