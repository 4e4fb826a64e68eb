/*
 * Closed set of data-free actions a search page can raise, each a singleton whose toString returns
 * just its own name.
 */
package navigation2

sealed class SearchPageAction {
    data object OnPressBack : SearchPageAction() {
        override fun toString() = "OnPressBack"
    }

    data object NextPage : SearchPageAction() {
        override fun toString() = "NextPage"
    }

    data object LaunchCountrySelector : SearchPageAction() {
        override fun toString() = "LaunchCountrySelector"
    }

    data object LaunchSearchResults : SearchPageAction() {
        override fun toString() = "LaunchSearchResults"
    }
}
