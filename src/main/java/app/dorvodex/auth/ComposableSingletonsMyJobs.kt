/*
 * Holds Compose content lambdas, each created once as a field of this object, that build one
 * screen. lambda-4 is the outer Scaffold. It takes lambda-2 as its top bar, which wraps the
 * lambda-1 title in a TopAppBar, and takes lambda-3 as its body, which draws myJobsScreenView.
 */
package app.dorvodex.auth

import com.dorvodex.android.R
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import theme.surfaceBaseColor
import theme.withMediumWeight
import myjobs.screen.myJobsScreenView

object ComposableSingletonsMyJobs {
    /**
     * The text fills the whole bar width, so TextAlign.Center centers the app name across the full
     * bar rather than only inside the text's own measured width.
     */
    val `lambda-1`: @Composable RowScope.() -> Unit =
         {

        Text(
            text = stringResource(id = R.string.app_name),
            modifier = Modifier.fillMaxWidth(),
            color = MaterialTheme.colors.surfaceBaseColor(),
            style = MaterialTheme.typography.h6.withMediumWeight(),
            textAlign = TextAlign.Center,
        )

    }

    val `lambda-2`: @Composable () -> Unit =
         {

        TopAppBar(
            backgroundColor = MaterialTheme.colors.surface,
            content = `lambda-1`,
        )

    }

    /**
     * Scaffold supplies padding that accounts for its top bar, and forwarding it lets
     * myJobsScreenView offset its content below the bar.
     */
    val `lambda-3`: @Composable (PaddingValues) -> Unit =
         {

            paddingValues ->

        myJobsScreenView(
            paddingValues = paddingValues,
        )

    }

    val `lambda-4`: @Composable () -> Unit =
         {

        Scaffold(
            topBar = `lambda-2`,
            content = `lambda-3`,
        )

    }

}
