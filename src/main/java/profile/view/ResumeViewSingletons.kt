/*
 * Holds composable lambdas that are created once, as fields of an object, and draw parts of a
 * resume section: an image, an icon followed by a label, a text label, and a tinted icon. Because
 * each one is a stored value, every caller that passes it as slot content gets the same lambda
 * instance.
 */
package profile.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import theme.ResumeTextColor

internal object ResumeViewSingletons {
    // Kept private: no accessor is exposed for this content.
    private val instanceLambda: @Composable () -> Unit = {
        Column(Modifier) {
            // remember keeps one no-op click lambda across recompositions, so the no-file state
            // below receives the same callback each time.
            val onClick = remember { {} }
            ResumeSectionView(
                Modifier,
                FileUploadState.NoFileUploaded(onClick, null),
                false
            )
        }
    }

    val iconLambda: @Composable () -> Unit = {
        Image(
            painterResource(2131231087),
            null
        )
    }

    /**
     * RowScope receiver means this content must be placed in a Row-based slot such as a button's
     * content. The icon and the label share ResumeTextColor from the current color scheme, with a
     * 12 dp gap between them.
     */
    val textButtonLambda: @Composable RowScope.() -> Unit = {
        Icon(
            painterResource(2131231066),
            null,
            Modifier.size(24.dp),
            ResumeTextColor(MaterialTheme.colorScheme)
        )
        Spacer(Modifier.width(12.dp))
        Text(
            stringResource(2131952450),
            color = ResumeTextColor(MaterialTheme.colorScheme),
            style = MaterialTheme.typography.labelLarge
        )
    }

    val secondaryButtonLambda: @Composable RowScope.() -> Unit = {
        Text(stringResource(2131952451))
    }

    /**
     * The null content description marks this icon as decorative for accessibility services. Its
     * tint comes from onSurfaceVariant.
     */
    val textLambda: @Composable () -> Unit = {
        Icon(
            painterResource(2131231060),
            null,
            tint = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }
}
