/*
 * Holds one recent search for a site, with two timestamps in epoch seconds that are also exposed
 * as lazily built Instants. Both Instant properties pass their timestamp through nonZeroLong, so
 * each Instant is null exactly when its timestamp is 0.
 */
package app.recentsearch2

import java.time.Instant

data class RecentSearchEntity(
    val siteId: String,
    val keyword: String,
    val location: String,
    val newSinceTimestamp: Long,
    val lastAccessTimestamp: Long
) {
    /**
     * Computed on first read and then cached. Example: a newSinceTimestamp of 60 gives the Instant
     * one minute after the epoch, and 0 gives null.
     */
    val newSinceInstant by lazy {
        newSinceToInstant(this)
    }

    val lastAccessInstant by lazy {
        lastAccessToInstant(this)
    }

    private fun lastAccessToInstant(entity: RecentSearchEntity): Instant? =
        entity.lastAccessTimestamp.nonZeroLong()?.let { Instant.ofEpochSecond(it) }

    private fun newSinceToInstant(entity: RecentSearchEntity): Instant? =
        entity.newSinceTimestamp.nonZeroLong()?.let { Instant.ofEpochSecond(it) }

    // A timestamp of zero means the value is not set.
    private fun Long.nonZeroLong(): Long? =
        if (this != 0L) {
            this
        } else {
            null
        }
}
