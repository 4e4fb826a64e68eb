/*
 * Describes the device, app, screen, network, OS, locale and time zone by reading Android system
 * services, Build constants and the package manager anew on every property read, with missing
 * values reported as "unknown". Advertising ID info is the only stored state: fetchAdvertisingId
 * fills it in, and until that call succeeds deviceInfo reports the advertising ID as "unknown" and
 * ad tracking as disabled.
 */
package app.device

import android.Manifest
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.util.DisplayMetrics
import android.view.WindowManager
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import events.AppInfo
import events.Channel
import events.Device
import events.DeviceType
import events.Library
import events.Network
import events.OperatingSystem
import events.PlatformName
import events.Screen2
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.LoggerRegistry
import com.dorvodex.android.R

class AndroidPlatform(
    private val applicationContext: Context,
    override val isDevelopmentBuild: Boolean
) : Platform {
    private var advertisingIdInfo: AdvertisingIdClient.Info? = null

    override val screenInfo: Screen2
        get() {
            // A fresh DisplayMetrics is only filled in when the window service is available.
            // Otherwise the Screen2 values come from its unset fields.
            val displayMetrics = DisplayMetrics()
            val wm = applicationContext.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
            wm?.defaultDisplay?.getMetrics(displayMetrics)
            return Screen2(displayMetrics.density, displayMetrics.heightPixels, displayMetrics.widthPixels)
        }

    override val platform: Channel
        get() = Channel.Android

    override val deviceInfo: Device
        get() {
            val androidId =
                Settings.Secure.getString(applicationContext.contentResolver, Settings.Secure.ANDROID_ID) ?: "unknown"
            // is_tablet is a resource boolean, so its value is resolved for the current resource
            // configuration.
            val isTablet: Boolean = applicationContext.resources.getBoolean(R.bool.is_tablet)
            return Device(
                adTrackingEnabled = isAdTrackingAllowed,
                advertisingID = advertisingId,
                id = androidId,
                manufacturer = Build.MANUFACTURER ?: "unknown",
                model = Build.MODEL ?: "unknown",
                name = Build.DEVICE ?: "unknown",
                type = if (isTablet) DeviceType.Tablet else DeviceType.Phone
            )
        }

    override val osInfo: OperatingSystem
        get() = OperatingSystem("Android", Build.VERSION.SDK)

    /**
     * Returns null when ACCESS_NETWORK_STATE is not granted or no ConnectivityManager is
     * available. wifi and cellular are each true only if that network type reports connected, so
     * both can be false. The carrier is the operator name, or "unknown" when there is no telephony
     * service.
     */
    override fun getNetworkInfo(): Network? {
        val permissionGranted = applicationContext.checkCallingOrSelfPermission(
            Manifest.permission.ACCESS_NETWORK_STATE
        ) == PackageManager.PERMISSION_GRANTED

        if (!permissionGranted) {
            return null
        }

        val connMgr = (applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE)) as? ConnectivityManager
        return if (connMgr != null) {
            val isWiFi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI)?.isConnected == true
            val isMobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)?.isConnected == true
            val telManager = ((applicationContext.getSystemService(Context.TELEPHONY_SERVICE)) as? TelephonyManager)
            val networkName: String = if (telManager != null) telManager.networkOperatorName else "unknown"

            Network(
                carrier = networkName,
                cellular = isMobile,
                wifi = isWiFi
            )
        } else {
            null
        }
    }

    override val appInfo: AppInfo
        get() {
            val pm = applicationContext.packageManager
            // Flags 0 asks only for basic package info; every AppInfo field falls back to
            // "unknown" if it is absent.
            val pInfo: PackageInfo? = pm?.getPackageInfo(applicationContext.packageName, 0)
            return AppInfo(
                buildId = pInfo?.versionCode?.toString() ?: "unknown",
                displayName = pInfo?.applicationInfo?.loadLabel(pm)?.toString() ?: "unknown",
                id = pInfo?.packageName ?: "unknown",
                version = pInfo?.versionName ?: "unknown"
            )
        }
    override val timeZoneId: String
        get() = TimeZone.getDefault().id ?: "unknown"

    /**
     * The SDK name and version are fixed in this code.
     */
    override val sdkInfo: Library
        get() = Library((PlatformName.HubbleAndroid), "1.8.6")

    override val locale: String
        get() = Locale.getDefault().toLanguageTag()

    /**
     * Returns the pre-fetched Google Play Services advertising ID
     */
    private val advertisingId: String
        get() = if (isAdTrackingAllowed) advertisingIdInfo?.id ?: "unknown" else "unknown"

    /**
     * True only after a successful fetch, and only when the user has not limited ad tracking.
     * advertisingId relies on this check, so a limited user gets "unknown" even though an ID was
     * fetched.
     */
    private val isAdTrackingAllowed: Boolean
        get() = advertisingIdInfo != null && advertisingIdInfo?.isLimitAdTrackingEnabled == false

    /**
     * Fetches and caches the advertising ID info.
     */
    suspend fun fetchAdvertisingId() {
        // The Play Services lookup runs on the IO dispatcher. A thrown failure is only logged and
        // leaves advertisingIdInfo as it was, either null or the result of an earlier fetch.
        withContext(Dispatchers.IO) {
            try {
                advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(applicationContext)
            } catch (e: Throwable) {
                // a failure in the advertising lookup is only logged
                LoggerRegistry.warn(e, "Unable to collect advertising ID.")
            }
        }
    }

    /**
     * Bundles the two constructor arguments.
     */
    data class Params(val applicationContext: Context, val isDevelopmentBuild: Boolean)
}
