/*
 * Keeps the routes for a single Uri. The list view is backed by the events posted so far, and the
 * link's parts are read straight from the Uri.
 */
package routing

import android.net.Uri
import app.openlink.OpenInChromeTabEvent
import eventbus.AnalyticsEvent

/** The routes of one link; [referrer] is the push message id it came with. */
class UriRoutes(private val uri: Uri, referrer: String?) : AbstractList<AnalyticsEvent>(), DeepLinkRoutes {

    private val events = mutableListOf<AnalyticsEvent>()

    override val size: Int get() = events.size

    override fun get(index: Int): AnalyticsEvent = events[index]

    override val rawUri: Uri get() = uri
    /**
     * A missing scheme, host or path reads as the empty string rather than null.
     */
    override val scheme: String get() = uri.scheme.orEmpty()
    override val host: String get() = uri.host.orEmpty()
    override val path: String get() = uri.path.orEmpty()
    override val notificationId: String? = referrer
    override val isResolved: Boolean get() = events.isNotEmpty()

    override fun getParam(name: String): String? = uri.getQueryParameter(name)

    /**
     * A plain link carries no captured groups, so any lookup throws. MatchedRoutes answers its own
     * names before falling back to this.
     */
    override fun getGroup(name: String): String = throw IllegalArgumentException("No group named '$name' in $uri")

    override fun post(event: AnalyticsEvent) {
        events.add(event)
    }

    override fun resolveAsWeb() = post(OpenInChromeTabEvent(uri))
}
