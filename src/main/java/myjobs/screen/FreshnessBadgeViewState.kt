/*
 * Holds the badge to show and an optional engagement-update time.
 */
package myjobs.screen

import java.time.Instant

data class FreshnessBadgeViewState(
    val badge: Badge,
    val userEngagementStateUpdatedAt: Instant? = null,
)
