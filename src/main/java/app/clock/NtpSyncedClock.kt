/*
 * Implements SyncedClock using snapshots from the NTP service, falling back to the device clock
 * when no snapshot is available; sync and shutdown go straight to the service.
 */
package app.clock

import app.ntp.NtpService
import app.time.ClockSnapshot
import app.time.DeviceClock
import app.time.SyncedClock

class NtpSyncedClock(
    private val ntpService: NtpService,
    private val fallbackClock: DeviceClock,
) : SyncedClock {

    /**
     * When currentSnapshot returns null, uses device wall time and leaves elapsedRealtimeMillis
     * null.
     */
    override fun getSnapshot(): ClockSnapshot =
        ntpService.currentSnapshot() ?: ClockSnapshot(
            instantNowMillis = fallbackClock.currentTimeMillis(),
            elapsedRealtimeMillis = null,
        )

    override fun sync() = ntpService.sync()

    override fun getMillis(): Long = fallbackClock.getMillis()

    override fun shutdown() = ntpService.shutdown()
}
