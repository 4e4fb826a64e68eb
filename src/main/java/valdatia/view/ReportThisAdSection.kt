/*
 * Renders body text in which one substring, found by search, is tinted primary and acts as a tap
 * target that passes the current Android Context to the caller's callback. The same found range
 * drives both the styling and the hit test, so the two stay in step. If the substring isn't found,
 * the text shows plain and taps do nothing.
 */
package valdatia.view

import android.content.Context

import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString

import com.dorvodex.android.R

import theme.JoraTheme
import theme.withColor
import util.findSubstringAnnotation

@Composable
fun ReportThisAdSectionView(
    modifier: Modifier,
    onReportThisAdClicked: (Context) -> Unit
) {

    val initText = stringResource(id = R.string.research_serp_insight_result_report_this_ad)
    val clickedText = stringResource(id = R.string.research_serp_insight_result_report_this_ad_link)

    // This is null when the link text isn't found in the sentence; the later steps then skip both
    // styling and click handling.
    val clickedTextAnnotation =
        initText.findSubstringAnnotation(clickedText)
    // LocalContext is a composition local, so it is read here during composition; the onClick
    // lambda captures it for later taps.
    val context = LocalContext.current

    val annotatedString = buildAnnotatedString {
        append(initText)

        if (clickedTextAnnotation != null) {
            // addStyle takes an exclusive end, which findSubstringAnnotation gives as last.
            addStyle(
                style = SpanStyle(color = JoraTheme.colors.primary),
                clickedTextAnnotation.first,
                clickedTextAnnotation.last
            )
        }
    }


    ClickableText(
        text = annotatedString,
        modifier = modifier,
        style = JoraTheme.typography.bodyRegular.withColor(JoraTheme.colors.onSurface),
        onClick = {
            if (clickedTextAnnotation != null) {

                val startPosition: Int = clickedTextAnnotation.first
                val endPosition: Int = clickedTextAnnotation.last

                // it is the offset of the tapped character within annotatedString.
                if ((it in startPosition..endPosition)) {
                    onReportThisAdClicked.invoke(context)
                }
            }
        },
    )
}
