/*
 * Pairs the custom-tabs blacklist with the external-browsers blacklist.
 */
package account

data class BrowserBlackList(
    val customTabsBlackList: List<String>,
    val externalBrowsersBlackList: List<String>
)
