/*
 * Supplies the onboarding keyword-search step with composable lambdas: a search icon, a button
 * label, and a preview that fills searchKeywordsPage with sample state. Each lambda reads its text
 * through stringResource, so it can only run inside composition.
 */
package app.onboarding.compose

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dorvodex.android.R
import com.dorvodex.android.ng.domain.Country
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import app.snackbar.TextField
import ui.Margins
import app.viewstate.KeywordItem
import app.viewstate.SearchState.SearchKeywords
import androidx.compose.foundation.layout.RowScope

/**
 * Each member is a val holding a composable lambda, so callers pass it around as a value and
 * invoke it later rather than calling it directly.
 */
object OnBoardingSearchKeywordsComposables {

    /**
     * The 3.dp horizontal padding applies to both sides, spacing the icon from its neighbours.
     */
    val keywordsIconComposable = @Composable {
        Icon(
            imageVector = Icons.Filled.Search,
            contentDescription = stringResource(R.string.locations_button_content_description),
            modifier = Modifier.padding(horizontal = 3.dp),
        )
    }

    /**
     * Runs with RowScope as its receiver, so it can only be invoked where a RowScope is in hand.
     */
    val keywordsButtonComposable: @Composable RowScope.() -> Unit =
        {
            Text(text = stringResource(R.string.keywords_button_title))
        }

    /**
     * Every callback in this state is a no-op, so the rendered page shows layout only and reacts
     * to no input.
     */
    private val keywordsPreviewComposable = @Composable {
        searchKeywordsPage(
            SearchKeywords(
                title = Country.AU.nameRes,
                titleProvided = true,
                textField = TextField(state = TextField.TextFieldState(),
                    callbacks = TextField.TextFieldCallbacks(
                        onValueChanged = {}, onFocusLost = {}, onValueSelected = {}
                    ), emptyList()
                ),
                onUnselect = { _, _ -> },
                increaseCurrent = {},
                onSearch = {},

                suggestions = mutableListOf<KeywordItem>().apply {
                    // rangeTo includes both ends, so this yields 15 items, from "Popular 1" to
                    // "Popular 15".
                    val items = 1.rangeTo(15).map { "Popular $it".toKeywordItem }.toList()
                    addAll(items)
                }
            ), Margins()
        )

    }

}

/**
 * Private to this file, it wraps the receiver string as the KeywordItem's only constructor
 * argument.
 */
private val String.toKeywordItem: KeywordItem
    get() = KeywordItem(this)
