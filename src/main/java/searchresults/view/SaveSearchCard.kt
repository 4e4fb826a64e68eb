/*
 * Draws the save-search card that sits among search results, either as a prompt to save the search
 * or as a confirmation once saved. SaveSearchInterleaveCard wraps the card in an elevated, rounded
 * surface and picks the variant from showSaveSearchCard. Both variants render the same
 * StringResourceWithArgs through buildAnnotatedStringResourcesWithArguments, which formats the
 * string and then bolds and link-colours each argument inside it. The prompt variant turns the
 * card's list position into a button position when clicked, and adds helper text with terms and
 * privacy links.
 */
package searchresults.view

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.dorvodex.android.R
import com.dorvodex.android.analytics.behaviour.eventbuilder.SaveSearchEventBuilder.SaveSearchButtonPosition
import app.snackbar.TextWithHyperlinks
import theme.cardColor
import theme.linkColor
import theme.placeholderColor
import theme.withMediumWeight
import app.util2.indexOfRange
import app.ui.callout.PrimaryButton

/**
 * Confirmation variant: an icon above a centred message built from the given resource and its
 * highlighted arguments.
 */
@Composable
fun SaveSearchActivatedCard(stringResourceWithArgs: StringResourceWithArgs) {
    // The top padding is 4.dp * 9, which comes to 36.dp, so this variant has more space above it
    // than on its other sides.
    Column(
        modifier = Modifier.padding(
            start = 16.dp, top = 4.dp * 9, end = 16.dp, bottom = 16.dp
        ), horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(
            painter = painterResource(id = R.drawable.ic_job_posted_background_coloured),
            contentDescription = null,
            modifier = Modifier,
            tint = MaterialTheme.colors.placeholderColor()
        )

        Text(
            text = buildAnnotatedStringResourcesWithArguments(stringResourceWithArgs),
            modifier = Modifier.padding(16.dp),
            color = MaterialTheme.colors.cardColor(),
            style = MaterialTheme.typography.body2.copy(textAlign = TextAlign.Center)
        )
    }
}

/**
 * Entry point for the interleaved card; position and the three click callbacks are only used by
 * the prompt variant.
 */
@Composable
fun SaveSearchInterleaveCard(
    position: Int,
    showSaveSearchCard: Boolean,
    showNoTokenRequire: Boolean,
    stringResourceWithArgs: StringResourceWithArgs,
    onClickSaveSearch: (position: SaveSearchButtonPosition) -> Unit,
    onClickTerms: (() -> Unit),
    onClickPrivacy: (() -> Unit)
) {
    Box(
        modifier = Modifier.padding(
            start = 24.dp, top = 0.dp, end = 24.dp, bottom = 8.dp
        ), contentAlignment = Alignment.TopStart
    ) {
        Surface(
            modifier = Modifier.fillMaxWidth(),
            elevation = 8.dp,
            shape = RoundedCornerShape(8.dp)
        ) {
            // When false, only stringResourceWithArgs is used and the prompt's callbacks are not
            // wired to anything.
            if (showSaveSearchCard) {
                SaveSearchPromptCard(
                    position,
                    showNoTokenRequire,
                    stringResourceWithArgs,
                    onClickSaveSearch,
                    onClickTerms,
                    onClickPrivacy
                )
            } else {
                SaveSearchActivatedCard(stringResourceWithArgs)
            }
        }
    }
}

/**
 * Prompt variant laid out with ConstraintLayout: the icon at top-left, the title and body to its
 * right, the button centred below, then the helper text.
 */
@Composable
private fun SaveSearchPromptCard(
    position: Int,
    showNoTokenRequire: Boolean,
    stringResourceWithArgs: StringResourceWithArgs,
    onClickSaveSearch: (position: SaveSearchButtonPosition) -> Unit,
    onClickTerms: () -> Unit,
    onClickPrivacy: () -> Unit
) {
    ConstraintLayout(modifier = Modifier.padding(16.dp)) {
        // One reference for each of the five children constrained below; the names must match the
        // constrainAs calls.
        val (icon, title, body, button, tokenNotRequire) = createRefs()
        Icon(
            painter = painterResource(id = R.drawable.ic_keyword_search), contentDescription = null,
            modifier = Modifier.constrainAs(icon) {
                top.linkTo(parent.top)
                start.linkTo(parent.start)
            },
            tint = MaterialTheme.colors.placeholderColor()
        )

        Text(
            text = stringResource(id = R.string.sr_save_a_search),
            modifier = Modifier
                .constrainAs(title) {
                    top.linkTo(parent.top)
                    start.linkTo(icon.end)
                }
                .padding(start = 12.dp),
            color = MaterialTheme.colors.linkColor(),
            style = MaterialTheme.typography.body2.withMediumWeight()
        )

        Text(
            text = buildAnnotatedStringResourcesWithArguments(stringResourceWithArgs),
            modifier = Modifier
                .constrainAs(body) {
                    // The body is anchored under the title and beside the icon, so a long title
                    // pushes the body and everything below it down.
                    top.linkTo(title.bottom)
                    start.linkTo(icon.end)
                }
                .padding(start = 12.dp, top = 8.dp, end = 48.dp, bottom = 24.dp),
            color = MaterialTheme.colors.linkColor(),
            style = MaterialTheme.typography.body2.copy(textAlign = TextAlign.Start)
        )

        // The position is checked when the click happens, not when the card is composed. For
        // example, position 5 reports Top and position 6 reports Bottom.
        PrimaryButton(
            // Cards placed before the sixth result report the top button position
            onClick = {
                onClickSaveSearch(
                    if (position < 6) SaveSearchButtonPosition.Top else SaveSearchButtonPosition.Bottom
                )
            },
            testTag = "saveSearchPromptButton",
            modifier = Modifier
                .wrapContentSize()
                .constrainAs(button) {
                    // The start and end links to the parent centre the button horizontally under
                    // the body.
                    top.linkTo(body.bottom)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                }
                .padding(horizontal = 16.dp, vertical = 8.dp)) {
            Text(text = stringResource(id = R.string.sr_save_your_search))
        }
        // These resolved strings are used both as format arguments for the helper text and as
        // hyperlink keys, so the linked words match what appears in fullText.
        val termsOfUse = stringResource(id = R.string.sr_terms_of_use)
        val privacyPolicy = stringResource(id = R.string.sr_privacy_policy)
        val helperText = stringResource(
            id = R.string.sr_save_a_search_helper_text,
            stringResource(id = R.string.sr_save_search_actions),
            termsOfUse,
            privacyPolicy
        )
        // The leading space separates the guest sentence from the helper text. When
        // showNoTokenRequire is false, nothing is appended.
        val tokenNotValidMessage = if (showNoTokenRequire)
            " " + stringResource(
                id = R.string.sr_save_search_hyperlink_guest,
                stringResource(id = R.string.sr_save_search_actions)
            )
        else ""
        TextWithHyperlinks(
            modifier = Modifier
                .constrainAs(tokenNotRequire) {
                    top.linkTo(button.bottom)
                }
                .padding(top = 8.dp),
            fullText = helperText + tokenNotValidMessage,
            hyperlinks = arrayOf(termsOfUse to onClickTerms, privacyPolicy to onClickPrivacy),
            textAlign = TextAlign.Start
        )
    }
}

/**
 * Formats a string resource and emphasises each argument where it appears in the result.
 */
@Composable
private fun buildAnnotatedStringResourcesWithArguments(
    stringResourceWithArgs: StringResourceWithArgs
): AnnotatedString {
    // With no arguments, the plain string is returned unstyled, and the formatting and range
    // lookups are skipped.
    if (stringResourceWithArgs.args.isEmpty()) {
        return buildAnnotatedString { append(stringResource(id = stringResourceWithArgs.resourceId)) }
    }

    // The arguments are spread as vararg format arguments into the resource's placeholders.
    val result = stringResource(
        id = stringResourceWithArgs.resourceId, *stringResourceWithArgs.args.toTypedArray()
    )

    // Each argument is turned into text and looked up in the formatted result. Arguments whose
    // lookup gives null are dropped, so they stay unstyled.
    val ranges = stringResourceWithArgs.args.mapNotNull { result.indexOfRange(it.toString()) }

    return buildAnnotatedString {

        // The formatted text is appended first, because the ranges were computed against this
        // exact string and index into it.
        append(result)

        // Every matched range gets the link colour and bold weight, from range.first to
        // range.last.
        ranges.forEach { range ->
            addStyle(
                SpanStyle(color = MaterialTheme.colors.linkColor(), fontWeight = FontWeight.Bold),
                range.first,
                range.last
            )
        }
    }
}
