package app.search3

import Oe.ErrorScreenViewState
import app.jobs.tracking2.CategoryItemBuilder
import com.dorvodex.android.ui.common.Action
import kotlin.jvm.functions.Function2

/**
 * Data class holding UI state for Fresh Jobs screen.
 *
 * @param countrySupport Whether the current country is supported
 * @param hideLogo Whether the logo is hidden
 * @param onSearchTap Callback for opening the search form
 * @param onError Callback for reporting errors
 */
data class FreshJobViewState(
    val hideLogo: Boolean,
    val onSearchTap: Action,
    val countrySupport: CountrySupport,
    val onError: (Throwable, CategoryItemBuilder?) -> ErrorScreenViewState,
)
