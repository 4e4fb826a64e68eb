/*
 * Derives filtered views of a fixed list of BrowserInfo entries using two package-name blacklists:
 * one excludes browsers in general, the other excludes them only as Custom Tabs providers. Each
 * view is a lazy property filled by a private helper on first read and cached from then on, so
 * reassigning either blacklist after a view has been read leaves that view unchanged. The Custom
 * Tabs lookups start from customTabsBrowsers, which keeps entries that report the service and are
 * not on the Custom Tabs blacklist.
 */
package app.browser

import kotlin.collections.emptyList
import kotlin.collections.listOf
import kotlin.lazy

class InstalledBrowsers(
    val allBrowsers: List<BrowserInfo>,
    var blackListedCustomTabsBrowser: List<String> = emptyList(),
    var blackListedBrowsers: List<String> = emptyList()
) {
    val customTabsBrowsers: List<BrowserInfo> by lazy {
        computeCustomTabsBrowsers()
    }

    val allowedBrowsers: List<BrowserInfo> by lazy {
        computeAllowedBrowsers()
    }

    val defaultCustomTabsBrowser: BrowserInfo? by lazy {
        findDefaultCustomTabsBrowser()
    }

    val preferredCustomTabsBrowser: BrowserInfo? by lazy {
        findPreferredCustomTabsBrowser()
    }

    /**
     * First browser which is marked as default
     */
    val defaultBrowser: BrowserInfo? by lazy {
        // A default-marked entry on blackListedBrowsers is skipped and the search goes on to later
        // default-marked entries, giving null if none remain.
        findDefaultBrowser()
    }

    private fun computeCustomTabsBrowsers(): List<BrowserInfo> =
        allBrowsers.filter {
            // Blocking a package here still leaves it in allowedBrowsers and defaultBrowser, which
            // check only blackListedBrowsers.
            it.hasCustomTabsService && !blackListedCustomTabsBrowser.contains(it.packageName)
        }

    private fun findDefaultBrowser(): BrowserInfo? =
        allBrowsers.find {
            it.isDefaultBrowser && !blackListedBrowsers.contains(it.packageName)
        }

    private fun findDefaultCustomTabsBrowser(): BrowserInfo? =
        customTabsBrowsers.find {
            it.isDefaultBrowser && !blackListedCustomTabsBrowser.contains(it.packageName)
        }

    private fun computeAllowedBrowsers(): List<BrowserInfo> =
        allBrowsers.filter {
            !blackListedBrowsers.contains(it.packageName)
        }

    private fun findPreferredCustomTabsBrowser(): BrowserInfo? {
        // associateBy keeps the last entry when a package name repeats.
        val packagesSupportingCustomTabs = customTabsBrowsers.associateBy { it.packageName }

        // Order comes from PREFERRED_PACKAGES, not allBrowsers: if Custom Tabs browsers match its
        // second and fourth entries, the second wins; no match gives null.
        return PREFERRED_PACKAGES.firstOrNull {
            packagesSupportingCustomTabs.containsKey(it)
        }?.let { packageName -> packagesSupportingCustomTabs[packageName] }
    }

    fun describeBrowsers(): String {
        val sb = StringBuilder()

        sb.append("InstalledBrowsers: [${allBrowsers.size}]\n")

        for (browser in allBrowsers) {
            // Each line gives the package, then d: the default flag, c: the Custom Tabs flag and
            // a: the activity name.
            sb.append("  ${browser.packageName}")
                .append(" d: ${browser.isDefaultBrowser}")
                .append(" c: ${browser.hasCustomTabsService}")
                .append(" a: ${browser.activityName}")
                .append("\n")
        }

        return sb.toString()
    }

    /**
     * Compares only the three constructor lists; the lazy caches play no part, in line with
     * hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is InstalledBrowsers) {
            return false
        }

        if (allBrowsers != other.allBrowsers) {
            return false
        }

        if (blackListedCustomTabsBrowser != other.blackListedCustomTabsBrowser) {
            return false
        }

        if (blackListedBrowsers != other.blackListedBrowsers) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        var result = allBrowsers.hashCode()
        result = 31 * result + blackListedCustomTabsBrowser.hashCode()
        result = 31 * result + blackListedBrowsers.hashCode()
        return result
    }

    override fun toString(): String =
        "InstalledBrowsers(allBrowsers=$allBrowsers, blackListedCustomTabsBrowser=$blackListedCustomTabsBrowser, blackListedBrowsers=$blackListedBrowsers)"

    companion object {
        private val PREFERRED_PACKAGES = listOf(
            "com.android.chrome",
            "com.brave.browser",
            "org.mozilla.firefox",
            "org.mozilla.focus",
            "com.sec.android.app.sbrowser"
        )
    }
}
