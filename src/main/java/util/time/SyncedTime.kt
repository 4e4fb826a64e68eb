/*
 * Pairs a POSIX millisecond timestamp with the time since the last NTP sync.
 */
package util.time

data class SyncedTime(
    val posixTimeMs: Long,
    val timeSinceLastNtpSyncMs: Long?
) {
    override fun toString(): String =
        "KronosTime(posixTimeMs=$posixTimeMs, timeSinceLastNtpSyncMs=$timeSinceLastNtpSyncMs)"
}
