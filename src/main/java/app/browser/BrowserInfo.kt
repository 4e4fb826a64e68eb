/*
 * Wraps one ResolveInfo with two flags, exposing its activity's name and package, and loads its
 * icon and label through a PackageManager the caller passes in.
 */
package app.browser

import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.drawable.Drawable

data class BrowserInfo(
    val resolveInfo: ResolveInfo,
    val hasCustomTabsService: Boolean,
    val isDefaultBrowser: Boolean
) {
    val activityName: String
        get() = resolveInfo.activityInfo.name

    val packageName: String
        get() = resolveInfo.activityInfo.packageName

    fun loadIcon(packageManager: PackageManager): Drawable =
        resolveInfo.loadIcon(packageManager)

    fun loadLabel(packageManager: PackageManager): CharSequence =
        resolveInfo.loadLabel(packageManager)
}
