/*
 * Hosts a Compose search form driven by SearchViewModel's UI state and events. Submitting hides
 * the keyboard, opens the results screen with the entered inputs, then hands the chosen params
 * back to the caller as RESULT_OK and closes. Going back closes without a result.
 */
package com.dorvodex.android.features.search.presentation

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import com.dorvodex.android.features.searchresults.presentation.SearchActivity
import com.dorvodex.android.ng.domain.ContextedSearchParams
import search.form.state.SearchFormView
import app.search4.SearchViewModel
import theme.AppTheme
import keyboard.hideKeyboard

class SearchFormActivity: SearchFormActivityBase() {

    private val viewModel by viewModels<SearchViewModel>()

    companion object {
        // Extra key under which the returned ContextedSearchParams is stored; the caller reads the
        // result intent with it.
        const val RESULT_ARG_NEW_SEARCH_PARAMS = "RESULT_ARG_NEW_SEARCH_PARAMS"
    }

    private fun setResultAndFinish(newParams: ContextedSearchParams) {
        val intent = Intent().apply {
            putExtra(RESULT_ARG_NEW_SEARCH_PARAMS, newParams)
        }
        // Set before finish so the caller gets this result; the back path calls finish alone,
        // which leaves the default canceled result.
        setResult(RESULT_OK, intent)
        finish()

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            AppTheme {
                SearchFormView(
                    state = viewModel.currentUiState,
                    effects =  viewModel.events,
                    onSearch = { searchInputs ->
                        hideKeyboard(this)
                        startActivity(SearchActivity.createSearchIntent(this, searchInputs))
                        setResultAndFinish(ContextedSearchParams(searchInputs.searchParams, searchInputs.searchContext))
                    },

                    onBack = {
                        hideKeyboard(this)
                        finish()
                    },
                )
            }
        }
    }
}
