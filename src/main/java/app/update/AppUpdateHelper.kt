/*
 * Opens the app's store listing, through the store app when one handles market links and otherwise
 * in a browser, and tells the caller which route was taken.
 */
package app.update

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

/** Opens the app's store page when the in-app review flow is not available. */
object AppUpdateHelper {
    /**
     * Tries the store app first and reports [onNativeFallback]; without a store app the page opens
     * in the browser and [onWebFallback] is reported.
     */
    fun handleFallback(activity: Activity, onNativeFallback: () -> Unit, onWebFallback: () -> Unit) {
        val packageName = activity.packageName
        try {
            // Throws ActivityNotFoundException when no installed app handles market: links.
            // Control then jumps to the web branch, so onNativeFallback is not called.
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
            onNativeFallback()
        } catch (e: ActivityNotFoundException) {
            activity.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
            )
            // Called only after the browser intent has been started.
            onWebFallback()
        }
    }
}
