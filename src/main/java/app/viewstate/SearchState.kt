/*
 * Search UI is either Idle or in keyword search, which carries its field, popular keywords and
 * callbacks.
 */
package app.viewstate

import androidx.annotation.DrawableRes
import app.snackbar.TextField

sealed class SearchState {
    object Idle : SearchState()
    /**
     * onPopularKeywordSelected receives both an index and the keyword string of the chosen item.
     */
    data class SearchKeywords(
        @DrawableRes val location: Int,
        val supportsMultipleCountries: Boolean,
        val searchTextField: TextField,
        val popularKeywords: List<KeywordItem>,
        val onPopularKeywordSelected: (index: Int, keyword: String) -> Unit,
        val onClearSearchClicked: () -> Unit,
        val onChangeCountryClicked: () -> Unit
    ) : SearchState()
}
