/*
 * Builds a BrowserBlackList from two remote config strings, each of which holds comma-separated
 * entries that are split and trimmed into a list.
 */
package account

import app.network.ConfigKey
import app.network.ConfigRepository

class BrowserBlackListProvider(private val configRepository: ConfigRepository) {

    suspend fun loadBrowserBlackList(): BrowserBlackList {
        val customTabsBlackListRaw = configRepository.getRemoteString(ConfigKey.CUSTOM_TABS_BLACKLIST)
        val externalBrowsersBlackListRaw = configRepository.getRemoteString(ConfigKey.EXTERNAL_BROWSERS_BLACKLIST)

        // A null config value gives an empty list instead of failing.
        return BrowserBlackList(
            customTabsBlackListRaw?.split(",")?.map { it.trim() } ?: emptyList(),
            externalBrowsersBlackListRaw?.split(",")?.map { it.trim() } ?: emptyList(),
        )
    }
}
