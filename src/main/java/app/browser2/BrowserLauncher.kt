/*
 * Opens a web link in a Custom Tabs browser or in an installed external browser, and falls back to
 * dialogs when neither works. The installed browsers come from BrowserQuery on first use and can
 * be narrowed by blacklists. openInCustomTab tries Custom Tabs first and then an external browser,
 * while openInExternalBrowser skips the Custom Tabs step. If both fail, an install prompt is
 * shown. Each step opens the only candidate, a default or a preferred one, or asks the user
 * through a picker, and reports the chosen browser and the reason to the tracker.
 */
package app.browser2

import com.dorvodex.android.R
import account.BrowserBlackList
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import app.browser.BrowserInfo
import app.browser.InstalledBrowsers
import app.service.BaseService
import browser.analytics.BrowserTracker
import androidx.core.content.ContextCompat
import logging.Logger
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import util.ThemeUtils

class BrowserLauncher(
        private val activity: Context,
        private val analytics: BrowserTracker
) {

    /**
     * The package manager query runs once, on first access, and its result is reused for the life
     * of this launcher.
     */
    private val browsers: InstalledBrowsers by lazy { createBrowserList() }

    /**
     * Calling this forces the lazy browser query if it has not run yet.
     */
    fun updateBlackList(blackList: BrowserBlackList) {
        browsers.blackListedCustomTabsBrowser = blackList.customTabsBlackList
        browsers.blackListedBrowsers = blackList.externalBrowsersBlackList
    }

    private fun createBrowserList(): InstalledBrowsers =
            BrowserQuery.findBrowsers(activity.packageManager)

    /**
     * Does nothing when no clipboard service is available; otherwise it puts the link on the
     * clipboard as a URI clip.
     */
    private fun copyUrl(uri: Uri, context: Context) {
        val cm = ContextCompat.getSystemService(context, ClipboardManager::class.java)
        cm?.let {
            val clip = ClipData.newUri(context.contentResolver, "Url", uri)
            cm.setPrimaryClip(clip)
            Logger.i("Url copied")
        }
    }


    /**
     * Precondition: the browser must expose a Custom Tabs service, or this throws rather than
     * falling back. Tracking runs before the launch.
     */
    private fun launchCustomTab(browser: BrowserInfo, uri: Uri): BrowserInfo {
        Logger.i("Launch CustomTabs: ${browser.packageName}")
        if (!browser.hasCustomTabsService) {
            throw IllegalStateException("Try to start CustomTabs on unsupported browser")
        }
        analytics.trackOpenInCustomTab(browser.packageName, uri.toString())
        buildCustomTabIntent(activity, browser.packageName).launchUrl(activity, uri)
        return browser
    }


    /**
     * Targets the exact activity of the chosen browser. If starting it throws, the failure is
     * tracked and the install prompt is shown. The browser is returned in both cases, so callers
     * still log it as chosen.
     */
    private fun launchExternalBrowser(browser: BrowserInfo, uri: Uri): BrowserInfo {
        Logger.i("Launch External Browser: ${browser.packageName}")

        try {
            val intent = Intent(Intent.ACTION_VIEW)
                    .setPackage(browser.packageName)
                    .setClassName(browser.packageName, browser.activityName)
                    .setData(uri)

            analytics.trackOpenInBrowser(browser.packageName, uri.toString())
            activity.startActivity(intent)
        } catch (e: Exception) {
            analytics.trackNoBrowserFound(uri.toString())
            showInstallPrompt(uri)
        }

        return browser
    }

    fun openInCustomTab(url: Uri) {
        Logger.i("Try to open $url with chrome tab")
        openUrl(url, true)
    }

    fun openInCustomTabFromString(url: String) = openInCustomTab(Uri.parse(url))

    fun openInExternalBrowser(url: Uri) {
        Logger.i("Try to open $url in external browser")
        openUrl(url, false)
    }

    /**
     * Tries Custom Tabs only when asked, then an external browser, and shows the install prompt
     * only when neither try finds a candidate. Showing a picker counts as success, so dismissing
     * the picker opens nothing and shows no prompt.
     */
    private fun openUrl(uri: Uri, customTabs: Boolean) {
        Logger.i(browsers.describeBrowsers())

        if (customTabs && tryCustomTabs(uri)) {
            return
        }

        if (tryExternalBrowser(uri)) {
            return
        }

        analytics.trackNoBrowserOpened(BrowserTracker.BrowserType.NoBrowser)
        showInstallPrompt(uri)
    }

    private fun onCustomTabPicked(uri: Uri, browser: BrowserInfo) {
        launchCustomTab(browser, uri)
        logBrowserChoice(browser, BrowserTracker.OpenReason.Picker)
    }

    private fun onExternalBrowserPicked(uri: Uri, browser: BrowserInfo) {
        launchExternalBrowser(browser, uri)
        logBrowserChoice(browser, BrowserTracker.OpenReason.Picker)
    }

    /**
     * The reported type comes from the browser's Custom Tabs support rather than from the launch
     * path, so an external launch of a browser that has a Custom Tabs service is reported as
     * CustomTabs.
     */
    private fun logBrowserChoice(browser: BrowserInfo, reason: BrowserTracker.OpenReason) {
        analytics.trackCustomTabOpened(
                if (browser.hasCustomTabsService) BrowserTracker.BrowserType.CustomTabs
                else BrowserTracker.BrowserType.ExternalBrowser,
                reason,
                browser.packageName
        )
    }

    // Opens the only, the default or the preferred Custom Tabs browser, otherwise lets the
    // user pick one; returns false when no Custom Tabs browser is available.
    private fun tryCustomTabs(uri: Uri): Boolean =
            browsers.run {
                // A single candidate opens directly even when a default or preferred browser is
                // also set; last() is that one element.
                if (customTabsBrowsers.size == 1) {
                    launchCustomTab(customTabsBrowsers.last(), uri).let {
                        logBrowserChoice(it, BrowserTracker.OpenReason.OnlyOne)
                    }
                } else if (defaultCustomTabsBrowser != null) {
                    defaultCustomTabsBrowser!!.let {
                        launchCustomTab(it, uri).let {
                            logBrowserChoice(it, BrowserTracker.OpenReason.Default)
                        }
                    }
                } else if (preferredCustomTabsBrowser != null) {
                    preferredCustomTabsBrowser!!.let {
                        launchCustomTab(it, uri).let {
                            logBrowserChoice(it, BrowserTracker.OpenReason.Preferred)
                        }
                    }
                } else if (customTabsBrowsers.size > 1) {
                    // This branch reports true at once; the launch happens later in
                    // onCustomTabPicked, and only if the user taps an entry.
                    showBrowserPicker(customTabsBrowsers) { browser -> onCustomTabPicked(uri, browser) }
                } else {
                    // Reached only when there is no Custom Tabs browser at all, which lets openUrl
                    // fall through to the external path.
                    return false
                }
                return true
            }

    private fun tryExternalBrowser(uri: Uri): Boolean =
            browsers.run {
                // Uses the same order as tryCustomTabs but with no preferred step. For example,
                // with two allowed browsers and a default set, the default opens without a picker.
                if (allowedBrowsers.size == 1) {
                    launchExternalBrowser(allowedBrowsers.last(), uri).let {
                        logBrowserChoice(it, BrowserTracker.OpenReason.OnlyOne)
                    }
                } else if (defaultBrowser != null) {
                    defaultBrowser!!.let {
                        launchExternalBrowser(it, uri).let {
                            logBrowserChoice(it, BrowserTracker.OpenReason.Default)
                        }
                    }
                } else if (allowedBrowsers.size > 1) {
                    showBrowserPicker(allowedBrowsers) { browser -> onExternalBrowserPicked(uri, browser) }
                } else {
                    // No allowed browser remains, so openUrl shows the install prompt.
                    return false
                }
                return true
            }

    private fun showBrowserPicker(
            browserInfoList: List<BrowserInfo>,
            onPicked: (BrowserInfo) -> Unit
    ) {
        // Index i maps directly into browserInfoList because the adapter shows the same list in
        // the same order. The dialog closes after the callback runs.
        MaterialAlertDialogBuilder(activity)
                .setTitle(R.string.browser_picker_title)
                .setAdapter(BrowserListAdapter(activity, browserInfoList)) { dialog, i: Int ->
                    onPicked(browserInfoList[i])
                    dialog.dismiss()
                }.setCancelable(true).show()
    }

    /**
     * If any browser or Custom Tabs browser is installed, it offers to install Chrome from the
     * Play Store. Otherwise it offers to copy the link so the user can paste it elsewhere.
     */
    private fun showInstallPrompt(uri: Uri) {
        if (browsers.allBrowsers.isNotEmpty() ||
                browsers.customTabsBrowsers.isNotEmpty()
        ) {
            val playStoreUri = Uri.parse(
                    "https://play.google.com/store/apps/details?id=com.android.chrome"
            )
            MaterialAlertDialogBuilder(activity)
                    .setTitle(R.string.install)
                    .setMessage(
                            activity.getString(
                                    R.string.chrome_is_only_supported,
                                    activity.getString(R.string.chrome)
                            )
                    )
                    .setPositiveButton(activity.getString(R.string.install_chrome)) { dialog, _ ->
                        onOpenInChromeClicked(playStoreUri, uri, dialog)
                    }
                    .setCancelable(true)
                    .show()

        } else {
            MaterialAlertDialogBuilder(activity)
                    .setTitle(R.string.cannot_find_browser)
                    .setMessage(R.string.please_copy_text)
                    .setPositiveButton(R.string.copy) { dialog, _ ->
                        onCopyClicked(uri, dialog)
                    }
                    .setCancelable(true)
                    .show()
        }
    }

    private fun onCopyClicked(uri: Uri, dialog: DialogInterface) {
        copyUrl(uri, activity)
        dialog.dismiss()
    }

    /**
     * If no app can open the store link, starting it throws and the original link is copied
     * instead. The dialog is dismissed in finally, so it closes on either outcome.
     */
    private fun onOpenInChromeClicked(playStoreUri: Uri, url: Uri, dialog: DialogInterface) {
        try {
            val intent = Intent(
                    Intent.ACTION_VIEW, playStoreUri
            )
            activity.startActivity(intent)

            analytics.trackDownloadBrowser()
        } catch (e: Exception) {
            copyUrl(url, activity)
            analytics.trackDownloadUrlCopied()
        } finally {
            dialog.dismiss()
        }
    }

    /**
     * Builds a themed Custom Tab with a title and a share item. It is bound to the given package,
     * so the chosen browser opens it rather than the system default.
     */
    fun buildCustomTabIntent(activity: Context, packageName: String): CustomTabsIntent {
        val customTabIntent = CustomTabsIntent
                .Builder().addDefaultShareMenuItem()
                .setToolbarColor(ThemeUtils.resolveColor(activity, R.attr.colorPrimary))
                .setNavigationBarColor(ThemeUtils.resolveColor(activity, R.attr.colorPrimaryDark))
                .setShowTitle(true)
                .setCloseButtonIcon(BitmapFactory.decodeResource(activity.resources, R.drawable.ic_arrow_back))
                .build()

        return attachKeepAlive(attachPackage(customTabIntent, packageName), activity)
    }

    companion object {

        private fun attachPackage(customTabIntent: CustomTabsIntent, packageName: String): CustomTabsIntent {
            customTabIntent
                    .intent
                    .setPackage(packageName)
            return customTabIntent
        }

        /**
         * The extra carries an intent for BaseService. Under the Custom Tabs keep-alive
         * convention, a browser may bind to it to keep this app's process alive while the tab is
         * shown.
         */
        private fun attachKeepAlive(customTabIntent: CustomTabsIntent, context: Context): CustomTabsIntent {
            customTabIntent
                    .intent
                    .putExtra(
                            "android.support.customtabs.extra.KEEP_ALIVE",
                            BaseService.createIntent(context)
                    )
            return customTabIntent
        }
    }

}
