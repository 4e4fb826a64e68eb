/*
 * Every value is a read-only property except the network, which can be null and is fetched through
 * a call each time.
 */
package app.device

import events.AppInfo
import events.Channel
import events.Device
import events.Library
import events.Network
import events.OperatingSystem
import events.Screen2

/**
 * What the Hubble client reports about the device, the app and the SDK with each event.
 */
interface Platform {
    val isDevelopmentBuild: Boolean
    val screenInfo: Screen2
    val platform: Channel
    val deviceInfo: Device
    val osInfo: OperatingSystem
    val appInfo: AppInfo
    val timeZoneId: String
    val sdkInfo: Library
    val locale: String

    fun getNetworkInfo(): Network?
}
