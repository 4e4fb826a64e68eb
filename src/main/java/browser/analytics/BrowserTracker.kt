/*
 * Sends browser-related analytics events to Firebase through firebaseTracker. Most methods hand
 * the work to the auth instrumentation builder and track whatever event it returns. The custom-tab
 * open event is instead assembled here from the generic branch builder, adding browser state, open
 * reason, picker visibility and package name. The two enums list the values callers may pass for
 * state and reason.
 */
package browser.analytics

import com.dorvodex.android.analytics.FirebaseTracker
import com.dorvodex.android.analytics.behaviour.EnumNameToValue
import com.dorvodex.android.analytics.behaviour.putReason
import com.dorvodex.android.analytics.behaviour.putValue
import com.dorvodex.android.analytics.behaviour.eventbuilder.AuthInstrumentationEventBuilder
import com.dorvodex.android.analytics.behaviour.eventbuilder.FirebaseBranchEventBuilder

class BrowserTracker(private val eventBuilder: FirebaseBranchEventBuilder,
                     private val authInstrumentationEventBuilder: AuthInstrumentationEventBuilder,
                     private val firebaseTracker: FirebaseTracker) {
    private companion object {}
    enum class BrowserType : EnumNameToValue {
        CustomTabs, ExternalBrowser, NoBrowser
    }

    /**
     * picker defaults to false, so only Picker reports that a browser chooser was shown.
     */
    enum class OpenReason(val picker: Boolean = false) : EnumNameToValue {
        Default, OnlyOne, Preferred, Picker(picker = true)
    }

    fun trackDownloadBrowser() {
        firebaseTracker.trackEvent(authInstrumentationEventBuilder.downloadBrowser())
    }

    fun trackDownloadUrlCopied() {
        firebaseTracker.trackEvent(authInstrumentationEventBuilder.downloadUrlCopied())
    }

    fun trackNoBrowserFound(url: String) {
        firebaseTracker.trackEvent(authInstrumentationEventBuilder.noBrowserFound(url))
    }

    /**
     * This method is only allow when no browser supported
     */
    fun trackNoBrowserOpened(browserType: BrowserType) {
        // Any other browser type throws IllegalArgumentException before anything is tracked.
        require(browserType == BrowserType.NoBrowser) { "Only allow omit reason and browser package when no browser found" }
        // Reuses the full open event with the Default reason, which sends browser_picker as "NA",
        // and no browser package.
        trackCustomTabOpened(BrowserType.NoBrowser, OpenReason.Default, "")
    }

    fun trackCustomTabOpened(browserType: BrowserType, reason: OpenReason, browserPackageName: String) {
        // The event has category "custom_tabs", action "open" and no screen. browser_picker is
        // "shown" only when reason.picker is true. For example, Preferred gives "NA" and Picker
        // gives "shown".
        firebaseTracker.trackEvent(eventBuilder.build("custom_tabs", "open", null)
            .putValue("browser_state", browserType)
            .putReason(reason)
            .put("browser_picker" to (if (reason.picker) "shown" else "NA"))
            .put("browser" to browserPackageName))
    }

    fun trackOpenInCustomTab(browserPackageName: String, url: String) {
        firebaseTracker.trackEvent(authInstrumentationEventBuilder.openInCustomTab(browserPackageName, url))
    }

    fun trackOpenInBrowser(browserPackageName: String, url: String) {
        firebaseTracker.trackEvent(authInstrumentationEventBuilder.openInBrowser(browserPackageName, url))
    }
}
