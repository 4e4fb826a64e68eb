/*
 * Renders the empty state for search results: an illustration, a headline and a description,
 * followed by optional sections driven by fields of NoResultsState. NoResultsScreen is the entry
 * point. It calls JseElements when jseElementsViewState is non-null and SwitchCountryLabel when
 * switchCountryLabelViewState is non-null, and skips each section otherwise. The view state
 * supplies both the data shown and the click callbacks, so taps on links are passed straight back
 * to it. All content sits in one vertically scrolling, horizontally centred column.
 */
package searchresults.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import app.snackbar.TextWithHyperlinks
import com.dorvodex.android.R
import theme.cardColor
import theme.surfaceBaseColor
import theme.withMediumWeight
import com.dorvodex.android.features.searchresults.presentation.SearchResultsViewState

/**
 * Builds an optional city sentence and keyword prompt, then a link paragraph that is always shown
 * whenever this section is rendered.
 */
@Composable
private fun JseElements(
    jseElementsViewState: SearchResultsViewState.NoResultsState.JseElementsViewState
) {
    // remember keeps a single SpanStyle instance across recompositions instead of allocating a new
    // one on each pass.
    val subtextStyle = remember { SpanStyle(fontWeight = FontWeight.Bold) }
    // An empty city list skips both prompts and their spacers. Inside let, the non-empty list is
    // available as it.
    jseElementsViewState.citiesOperatingIn.takeIf { it.isNotEmpty() }?.let {
        val citiesMessage =
            stringResource(R.string.jse_prompt_city, stringResource(2131951662))
        val text = buildAnnotatedString {
            append(citiesMessage)
            append(" ")
            it.forEachIndexed { i, cityName ->
                withStyle(subtextStyle) {
                    append(cityName)
                }
                when {
                    // The separator depends on position. For cities A, B, C, lastIndex is 2, so
                    // index 0 gets a comma, index 1 gets the localized "and" word with spaces
                    // around it, and index 2 gets a full stop. With one city, lastIndex - 1 is -1,
                    // so only the full-stop branch matches. With two cities, index 0 gets "and"
                    // and index 1 gets the full stop.
                    i < it.lastIndex - 1 -> {
                        append(", ")
                    }

                    i == it.lastIndex - 1 -> {
                        val citiesAnd = " ${stringResource(R.string.cities_and)} "
                        append(citiesAnd)
                    }

                    i == it.lastIndex -> {
                        append(".")
                    }
                }
            }
        }

        Text(
            text = text,
            color = MaterialTheme.colorScheme.surfaceBaseColor,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyLarge
        )
        Spacer(modifier = Modifier.height(16.dp))

        Text(
            text = stringResource(R.string.keyword_prompt),
            color = MaterialTheme.colorScheme.surfaceBaseColor,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyLarge,
        )
        Spacer(modifier = Modifier.height(16.dp))
    }

    // The same literal is passed as the format argument and as the hyperlink key, so the key
    // matches the text inserted into the message.
    val jobStreet = "JobStreet"
    val jobStreetMessage =
        stringResource(R.string.jse_prompt_jobstreet_link, jobStreet)

    // Keyed on the view state, so the handler is rebuilt only when a new state object arrives and
    // always calls the current state's callback.
    val onJobStreetClicked = remember(jseElementsViewState) {
        fun() {
            jseElementsViewState.onJobStreetClicked()
        }
    }
    TextWithHyperlinks(
        fullText = jobStreetMessage,
        hyperlinks = arrayOf(jobStreet to onJobStreetClicked),
        style = MaterialTheme.typography.bodyLarge.copy(
            color = MaterialTheme.colorScheme.surfaceBaseColor
        )
    )
}

@Composable
fun NoResultsScreen(
    viewState: SearchResultsViewState.NoResultsState
) {
    // verticalScroll lets the column scroll when the image plus the optional sections are taller
    // than the available height.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 48.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Children that read LocalContentColor without setting their own colour pick up cardColor.
        // The Text calls below pass explicit colours instead.
        CompositionLocalProvider(LocalContentColor provides MaterialTheme.colorScheme.cardColor) {
            Image(
                painter = painterResource(id = R.drawable.ic_job_search_no_result),
                contentDescription = null,
                modifier = Modifier.size(width = 118.dp, height = 184.dp)
            )

            Spacer(modifier = Modifier.height(12.dp))

            Text(
                text = stringResource(id = R.string.no_results_found),
                color = MaterialTheme.colorScheme.surfaceBaseColor,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyLarge.withMediumWeight(),
            )

            Spacer(modifier = Modifier.height(8.dp))

            Text(
                text = stringResource(id = R.string.no_results_description),
                color = MaterialTheme.colorScheme.cardColor,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium,
            )


            Spacer(modifier = Modifier.height(16.dp))
            // Both sections are optional and independent, so the screen can show either one, both
            // or neither.
            viewState.jseElementsViewState?.let { JseElements(it) }
            viewState.switchCountryLabelViewState?.let {
                // The spacer sits inside let, so no gap is added when the label is absent.
                Spacer(modifier = Modifier.height(16.dp))
                SwitchCountryLabel(it)
            }
        }
    }
}

/**
 * Shows the unreachable text, then the selected country name in bold, then a tappable label on its
 * own line that calls onSwitchCountriesClicked.
 */
@Composable
private fun SwitchCountryLabel(
    viewState: SearchResultsViewState.NoResultsState.SwitchCountryLabelViewState
) {
    val subtextStyle = remember { SpanStyle(fontWeight = FontWeight.Bold) }
    // Primary colour marks the tappable label. Because it is nested inside the bold span, the
    // label is also bold.
    val linkStyle = SpanStyle(color = MaterialTheme.colorScheme.primary)
    val unreachableText = stringResource(R.string.switch_country_unreachable_text)
    val selectedCountryName = stringResource(id = viewState.selectedCountryResId)
    val switchDifferentCountryLabel = stringResource(R.string.switch_country_selections)
    val text = buildAnnotatedString {
        // ParagraphStyle centres the whole block, since ClickableText is not given a textAlign.
        withStyle(ParagraphStyle(textAlign = TextAlign.Center)) {
            append(unreachableText)

            withStyle(subtextStyle) {
                // The leading space separates the name from the preceding text, and the newline
                // pushes the link label onto its own line.
                val currentCountry = " $selectedCountryName\n"
                append(currentCountry)
                withStyle(linkStyle) {
                    // The annotation spans only the label appended between push and pop, and that
                    // range is what the click handler tests.
                    pushStringAnnotation(
                        tag = "SWITCH_COUNTRY",
                        annotation = "SWITCH_COUNTRY",
                    )
                    append(switchDifferentCountryLabel)
                    pop()
                }
            }
        }
    }
    // A zero-width query at the tap offset returns an annotation only when the offset falls inside
    // the label, so taps elsewhere in the text do nothing.
    val onClick = remember(text, viewState) {
        fun(offset: Int) {
            text.getStringAnnotations(
                tag = "SWITCH_COUNTRY",
                start = offset,
                end = offset
            ).firstOrNull()
                ?.let {
                    viewState.onSwitchCountriesClicked()
                }
        }
    }

    ClickableText(
        text = text,
        style = MaterialTheme.typography.bodyMedium.copy(
            color = MaterialTheme.colorScheme.cardColor
        ),
        onClick = onClick
    )
}
