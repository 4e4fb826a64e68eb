/*
 * Describes one incoming link as a list of posted events, plus accessors for its parts. Resolvers
 * read the parts, post events, and check isResolved to learn whether anything matched.
 */
package routing

import android.net.Uri
import eventbus.AnalyticsEvent

/**
 * The events a link resolves to, in posting order, with the parts of the link that the resolver
 * matches on. The link counts as resolved once one event has been posted.
 */
interface DeepLinkRoutes : List<AnalyticsEvent> {
    val rawUri: Uri
    val scheme: String
    val host: String
    val path: String
    /** The push message id the link came with, if any. */
    val notificationId: String?
    val isResolved: Boolean

    /**
     * Returns a query parameter of the link, or null when it is absent.
     */
    fun getParam(name: String): String?

    /** A named group captured by a path or host pattern. */
    fun getGroup(name: String): String

    fun post(event: AnalyticsEvent)

    /** Opens the link itself on the web. */
    fun resolveAsWeb()
}
