/*
 * Renders the quick-apply description with two tappable substrings, terms of service and privacy
 * policy, each found by search in the formatted text. Each found range is tinted primary in an
 * AnnotatedString and is also checked against the tap offset in onClick. The terms range is tested
 * first and returns early when it matches, so a tap inside both ranges fires only the terms
 * callback. A substring that isn't found gets no styling and never fires.
 */
package valdatia.view

import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString

import com.dorvodex.android.R

import theme.JoraTheme
import theme.withColor
import util.findSubstringAnnotation

@Composable
fun QuickApplyTermsAndPrivacySectionView(
    modifier: Modifier,
    onTermsOfServiceClicked: () -> Unit,
    onPrivacyPolicyClicked: () -> Unit
) {

    // The description is formatted with the last-updated date string, so both link searches run on
    // the final text and not on the raw template.
    val initText = stringResource(
        id = R.string.quick_apply_panel_description,
        stringResource(id = R.string.last_updated_date)
    )

    // 1. "Terms of Service"
    val firstClickedText = stringResource(R.string.quick_apply_button_terms_of_service)
    val firstClickedTextAnnotation =
        initText.findSubstringAnnotation(firstClickedText)

    // 2. "Privacy Policy"
    val secondClickedText = stringResource(R.string.quick_apply_button_privacy_policy)
    val secondClickedTextAnnotation =
        initText.findSubstringAnnotation(secondClickedText)

    val annotatedString = buildAnnotatedString {
        append(initText)

        if (firstClickedTextAnnotation != null) {
            addStyle(
                style = SpanStyle(color = JoraTheme.colors.primary),
                firstClickedTextAnnotation.first,
                firstClickedTextAnnotation.last
            )
        }
        if (secondClickedTextAnnotation != null) {
            addStyle(
                style = SpanStyle(color = JoraTheme.colors.primary),
                secondClickedTextAnnotation.first,
                secondClickedTextAnnotation.last,
            )
        }
    }


    ClickableText(
        text = annotatedString,
        modifier = modifier,
        style = JoraTheme.typography.bodyRegular.withColor(JoraTheme.colors.onSurface),
        onClick = {
            if (firstClickedTextAnnotation != null) {

                val startPosition: Int = firstClickedTextAnnotation.first
                val endPosition: Int = firstClickedTextAnnotation.last

                // it is the offset of the tapped character within annotatedString.
                if ((it in startPosition..endPosition)) {
                    onTermsOfServiceClicked.invoke()
                    // Returning here stops the same tap from also being tested against the privacy
                    // range.
                    return@ClickableText
                }
            }

            if (secondClickedTextAnnotation != null) {

                val startPosition: Int = secondClickedTextAnnotation.first
                val endPosition: Int = secondClickedTextAnnotation.last

                // last is the exclusive end, so these inclusive bounds also take a tap just after the link.
                if ((it in startPosition..endPosition)) {
                    onPrivacyPolicyClicked.invoke()
                }

            }
        },
    )
}
