package app.device

import events.Context2

// Holds the event state and the platform; builds context snapshots from the platform
internal class ReportingService (
    val state: EventSource,
    val platform: Platform
) {
    data class Params(val state: EventSource, val platform: Platform)

    /**
     * Every platform getter is read again on each call, so screen, locale and time zone changes
     * show up in later snapshots.
     */
    fun toSnapshot(): Context2 {
        return Context2 (
            app = platform.appInfo,
            device = platform.deviceInfo,
            locale = platform.locale,
            os = platform.osInfo,
            screen = platform.screenInfo,
            timezone = platform.timeZoneId
        )
    }
}
