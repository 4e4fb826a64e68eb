package app.search3

import com.dorvodex.android.ui.common.Action

/**
 * Whether job search is supported in the current country.
 */
sealed class CountrySupport {
    /**
     * The only state with no data; unsupported countries carry a name and a switch callback.
     */
    data object SupportedCountry : CountrySupport()
    data class UnsupportedCountry(
        val countryNameResId: Int,
        val onSwitchCountry: Action,
    ) : CountrySupport()
}
