/*
 * Finds every activity that handles a plain web link and wraps each one as a BrowserInfo. Each
 * entry records whether its package also offers a Custom Tabs service and whether it is the
 * default handler. findBrowsers first resolves the default package, then queries all handlers with
 * the same intent and passes the list to InstalledBrowsers.
 */
package app.browser2

import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import androidx.browser.customtabs.CustomTabsService
import app.browser.BrowserInfo
import app.browser.InstalledBrowsers
import app.core.text.TextUtils

object BrowserQuery {

    private fun hasCustomTabsService(info: ResolveInfo, packageManager: PackageManager) =
            packageManager.resolveService(
                    createServiceIntent(info.activityInfo.packageName), 0
            ) != null

    private fun createServiceIntent(packageName: String) =
            Intent(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION).setPackage(packageName)

    /**
     * A null default package yields false, so then no entry is marked as default.
     */
    private fun matchesPackage(info: ResolveInfo, defaultBrowser: String?): Boolean =
            defaultBrowser?.equals(info.activityInfo.packageName) ?: false

    private fun createBrowseIntent(): Intent {
        // The address only serves to match activities that view http links; it is never opened.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com"))
        return intent
    }

    private fun getQueryFlags(): Int {
        // MATCH_DEFAULT_ONLY keeps only activities that accept the default category, and MATCH_ALL
        // asks for every match rather than a filtered set.
        return PackageManager.MATCH_DEFAULT_ONLY or PackageManager.MATCH_ALL
    }

    private fun getDefaultBrowserPackage(packageManager: PackageManager, intent: Intent): String? =
            packageManager.resolveActivity(intent, 0)?.activityInfo?.packageName?.let {
                TextUtils.sanitize(it)
            }

    private fun resolveBrowsers(
            packageManager: PackageManager, intent: Intent,
            defaultPackage: String?
    ): List<BrowserInfo> =
            packageManager.queryIntentActivities(intent, getQueryFlags()).map {
                BrowserInfo(
                        it,
                        hasCustomTabsService(it, packageManager),
                        matchesPackage(it, defaultPackage)
                )
            }

    fun findBrowsers(packageManager: PackageManager): InstalledBrowsers {
        val intent = createBrowseIntent()
        val defaultPackage = getDefaultBrowserPackage(packageManager, intent)
        val browsers = resolveBrowsers(packageManager, intent, defaultPackage)
        return InstalledBrowsers(browsers)
    }

}
