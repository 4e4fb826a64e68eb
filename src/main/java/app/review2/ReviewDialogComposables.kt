/*
 * Holds the prebuilt composable lambdas that fill the review dialog's slots: an empty slot, a
 * title row, a body row, a dismiss button label and a preview. Each one is built once as a field
 * of this object with composableLambdaInstance, using a fixed key and tracked set to false. The
 * title and body rows each pair an icon with a prompt string from resources, centred vertically.
 */
package app.review2

import com.dorvodex.android.R
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.ContentAlpha
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource

internal object ReviewDialogComposables {

    val emptyContent = composableLambdaInstance(
        key = 952701970,
        tracked = false,
        block = @Composable {},
    )

    val titleContent = composableLambdaInstance(
        key = -540661835,
        tracked = false,
        block = @Composable { TitleContent() },
    )

    val bodyContent = composableLambdaInstance(
        key = 1089666974,
        tracked = false,
        block = @Composable { BodyContent() },
    )

    /**
     * Takes the RowScope it is given and calls DismissButtonText inside it, so it fits slots whose
     * content is a Row lambda, such as a button.
     */
    val dismissButtonText = composableLambdaInstance(
        key = 149825048,
        tracked = false,
        block = @Composable { scope: RowScope -> with(scope) { DismissButtonText() } },
    )

    private val previewContent = composableLambdaInstance(
        key = -59779389,
        tracked = false,
        block = @Composable {
            // Renders the real dialog content with no-op click handlers, so it can be shown
            // without triggering any action.
            ReviewDialogContent(
                onYesClick = {},
                onNoClick = {},
                onNotNowClick = {},
            )
        },
    )

    @Composable
    private fun RowScope.DismissButtonText() {
        Text(
            text = stringResource(id = R.string.review_wizard_dialog_remind_later_button_text),
            style = MaterialTheme.typography.button,
            color = MaterialTheme.colors.onSurface.copy(alpha = ContentAlpha.medium),
        )
    }

    @Composable
    private fun TitleContent() {
        Row(verticalAlignment = Alignment.CenterVertically) {
            ThumbDownIcon(maxRating = true, minRating = false)
            Text(text = stringResource(R.string.review_wizard_dialog_prompt))
        }
    }

    @Composable
    private fun BodyContent() {
        Row(verticalAlignment = Alignment.CenterVertically) {
            ThumbUpIcon(maxRating = true, minRating = false)
            Text(
                text = stringResource(R.string.review_wizard_dialog_rate_prompt),
            )
        }
    }
}
