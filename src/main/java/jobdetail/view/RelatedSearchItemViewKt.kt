/*
 * Renders one tappable related-search row: a sentence from a string resource with the location or
 * keywords in bold, then a full-width divider. Clicking anywhere in the row passes its
 * SearchParams back through the callback.
 */
package jobdetail.view

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.dorvodex.android.R
import com.dorvodex.android.features.common.domain.model.SearchParams
import com.dorvodex.android.ng.domain.SearchParamsType
import theme.dividerColor

/**
 * Holds no state of its own; the caller supplies the params and decides what a selection does.
 */
@Composable
fun RelatedSearchItemView(
    searchParams: SearchParams,
    onSearchSelected: (SearchParams) -> Unit,
) {
    Column(
        Modifier
            .clickable {
                // Passes back the same SearchParams instance this row was built with.
                onSearchSelected.invoke(searchParams)
            }
            .fillMaxWidth()
            .testTag("relatedSearchItem"),
    ) {
        Text(
            modifier = Modifier.padding(horizontal = 24.dp, vertical = 14.dp),
            text = buildAnnotatedString {
                // The location or keywords inside the sentence are shown in bold.
                if (searchParams.searchParamsType == SearchParamsType.LocationOnly) {
                    // Only the LocationOnly type uses this template, with the location formatted
                    // into it.
                    val fullString = stringResource(id = R.string.related_search_content_description, searchParams.location)
                    // The first occurrence is taken, so an earlier match in the template's own
                    // text would be the part made bold; for example, "Leeds" found at index 12
                    // bolds 12 until 17.
                    val highlightIndex = fullString.indexOf(searchParams.location)
                    append(fullString)

                    addStyle(
                        style = SpanStyle(
                            fontWeight = FontWeight.Bold
                        ),
                        start = highlightIndex,
                        end = highlightIndex + searchParams.location.length
                    )
                } else {
                    // Every type other than LocationOnly lands here and is described by its
                    // keywords.
                    val fullString =
                        stringResource(id = R.string.related_search_content_description_keyword,
                            searchParams.keywords)
                    // An empty keyword string gives index 0 and a zero-length span, so nothing is
                    // bold.
                    val highlightIndex = fullString.indexOf(searchParams.keywords)
                    append(fullString)

                    addStyle(
                        style = SpanStyle(
                            fontWeight = FontWeight.Bold
                        ),
                        start = highlightIndex,
                        end = highlightIndex + searchParams.keywords.length
                    )
                }
            },
            style = MaterialTheme.typography.body1,
        )
        // A 1dp line in the theme's divider colour marks the end of this row.
        Divider(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp),
            color = MaterialTheme.colors.dividerColor
        )
    }
}
