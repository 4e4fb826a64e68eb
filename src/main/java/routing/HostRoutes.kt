package routing

/** The same routes seen under another host, e.g. a partner site's link served by a country site. */
class HostRoutes(private val routes: DeepLinkRoutes, override val host: String) : DeepLinkRoutes by routes
