/*
 * Hosts the Compose search form and hands the submitted search back to whoever launched it. The
 * submit callback hides the keyboard, opens the results screen with the request, then finishes
 * with RESULT_OK carrying the request's params and context. Cancelling finishes without setting a
 * result. SearchResultContract is the launcher-side counterpart, turning that outcome into
 * ContextedSearchParams or null.
 */
package com.dorvodex.android.features.search.presentation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.viewModels
import com.dorvodex.android.analytics.behaviour.ScreenViewTracking
import com.dorvodex.android.features.searchresults.presentation.SearchActivity
import com.dorvodex.android.ng.domain.ContextedSearchParams
import com.dorvodex.android.ng.domain.Screen
import keyboard.hideKeyboard
import search.SearchRequest
import searchform.SearchFormViewModel
import searchformui.SearchFormScreen
import theme.AppTheme

class SearchFormComposeActivity : BaseSearchActivity() {

    /**
     * Obtained through viewModels(), so form state survives configuration changes and a recreated
     * composition reads it again.
     */
    private val viewModel: SearchFormViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AppTheme {
                val state = viewModel.state
                val jobsBySuggestionState = viewModel.jobsBySuggestionState
                SearchFormScreen(
                    state = state,
                    jobsBySuggestionState = jobsBySuggestionState,
                    onSearch = { onSearchSubmitted(it) },
                    onCancel = { onSearchCancelled() },
                )
            }
        }
    }

    /**
     * The results screen starts before this activity finishes, so it is already on top when the
     * form closes; the same request is also returned to the caller.
     */
    private fun onSearchSubmitted(request: SearchRequest) {
        hideKeyboard(this)
        startActivity(SearchActivity.createIntent(this, request))
        finishWithResult(ContextedSearchParams(request.searchParams, request.searchContext))
    }

    /**
     * setResult is never called here, so the launcher gets the default canceled code and
     * SearchResultContract maps it to null.
     */
    private fun onSearchCancelled() {
        hideKeyboard(this)
        finish()
    }

    /**
     * The extra key must match the one parseResult reads, and the params travel as a Parcelable
     * extra.
     */
    private fun finishWithResult(result: ContextedSearchParams) {
        val returnIntent = Intent()
        returnIntent.putExtra(RESULT_ARG_NEW_SEARCH_PARAMS, result)
        setResult(Activity.RESULT_OK, returnIntent)
        finish()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to the form logs another view.
        ScreenViewTracking.trackScreenView(this, Screen.SearchForm, retroactive = true)
    }

    class SearchResultContract : ActivityResultContract<Unit, ContextedSearchParams?>() {
        override fun createIntent(context: Context, input: Unit): Intent {
            return Intent(context, SearchFormComposeActivity::class.java)
        }

        /**
         * A RESULT_OK result is expected to carry the extra, which finishWithResult always sets;
         * any other code, such as a cancel or back press, yields null.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): ContextedSearchParams? {
            return if (resultCode == Activity.RESULT_OK) {
                intent!!.getParcelableExtra<ContextedSearchParams>(RESULT_ARG_NEW_SEARCH_PARAMS)!!
            } else {
                null
            }
        }
    }

    companion object {
        private const val RESULT_ARG_NEW_SEARCH_PARAMS = "RESULT_ARG_NEW_SEARCH_PARAMS"
    }
}
