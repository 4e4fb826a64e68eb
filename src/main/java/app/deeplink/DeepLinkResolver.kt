/*
 * Maps an incoming deep-link URI to a routing outcome: home, profile, applied jobs, a job search,
 * a job detail, an event carrying the raw URI, or a web fallback. resolveUri wraps the URI in
 * UriRoutes and runs a chain of checks on scheme, host and path. Each check is guarded by
 * isResolved, so the first one that resolves the routes decides the result. Country-site hosts,
 * including ones rewritten through HostRoutes, are narrowed with MatchedRoutes and tried pattern
 * by pattern through matchPath, whose hits call addSearchRequest, handleJobDetail or
 * handleRedirectToApp. Anything still unresolved goes to resolveAsWeb, and the final check throws
 * if the routes are still unresolved after that.
 */
package app.deeplink

import android.net.Uri
import com.dorvodex.android.features.common.domain.model.SearchParams
import com.dorvodex.android.features.searchresults.domain.model.SearchInputs
import com.dorvodex.android.ng.domain.ContextedSearchParams
import com.dorvodex.android.ng.domain.Job
import com.dorvodex.android.ng.domain.SearchContext
import com.dorvodex.android.ng.domain.SearchFreshness
import com.dorvodex.android.ng.domain.SearchSorting
import event.AppliedJobsDestination
import event.FireSearchEvent
import event.OpenProfileEvent
import app.events.OpenHomeEvent
import app.events.OpenJobDetailEvent
import app.jobs.CountryRepository
import logging.Logger
import app.openlink.OpenInChromeTabEvent
import routing.DeepLinkRoutes
import routing.HostRoutes
import routing.MatchedRoutes
import routing.UriRoutes
import routing.matchGroups

/**
 * Returns the routes for uri, not an event. Callers read the posted result from it, as
 * handleJobDetail does when it resolves a nested URI recursively.
 */
fun resolveUri(countryRepository: CountryRepository, uri: Uri, referrer: String? = null): DeepLinkRoutes {
    // The referrer is handed to UriRoutes together with the URI. This function never reads it
    // again.
    val routes: DeepLinkRoutes = UriRoutes(uri, referrer)

    val customSchemes = listOf(
        "jora",
        "jobsdb",
        "jobstreet",
        "jobstreetexpress",
    )

    // A custom scheme opens home whatever its host or path, because no later step looks past the
    // scheme for these links. Matching ignores case, so "JORA" counts as well.
    if (!routes.isResolved && customSchemes.any { routes.scheme.equals(it, true) }) {
        routes.post(OpenHomeEvent)
    }

    val appLinkSchemes = listOf(
        "http",
        "https",
    )

    // Only http and https links get the host and path analysis below. Any other scheme that is
    // still unresolved drops straight to the web fallback at the end.
    if (!routes.isResolved && appLinkSchemes.any { routes.scheme.equals(it, true) }) {
        val appLinkHosts = listOf(
            "jobseeker.app.link",
            "jobseeker-alternate.app.link",
            "jobseeker.test-app.link",
            "jobseeker-alternate.test-app.link",
            "jobsdb.app.link",
            "jobsdb-alternate.app.link",
            "jobstreetvn.app.link",
            "jobstreetvn-alternate.app.link",
            "jobstreetexpress.app.link",
            "jobstreetexpress-alternate.app.link",
        )

        // Links on these hosts are resolved as web links before any path is inspected.
        if (!routes.isResolved && appLinkHosts.any { routes.host.equals(it, true) }) {
            routes.resolveAsWeb()
        }

        val joraHosts = listOf(
            "www.dorvodex.com",
        )

        // The bare main hosts have no country subdomain, so they never reach the country-site
        // regex. Any path on them opens home.
        if (!routes.isResolved && joraHosts.any { routes.host.equals(it, true) }) {
            routes.post(OpenHomeEvent)
        }

        val jobstreetExpressHosts = listOf(
            "www.jobstreetexpress.com",
        )

        if (!routes.isResolved && jobstreetExpressHosts.any { routes.host.equals(it, true) }) {
            routes.post(OpenHomeEvent)
        }

        // Hosts of other sites that are served by a Jora country site
        val siteRedirects = arrayOf(
            "sg.jobsdb.com" to "sg.dorvodex.com",
            "www.jobstreet.vn" to "vn.dorvodex.com",
            "vn.seek.com" to "vn.dorvodex.com",
            "id.jobstreetexpress.com" to "id.dorvodex.com",
            "sg.jobstreetexpress.com" to "sg.dorvodex.com",
        ).toMap()

        if (!routes.isResolved) {
            // Keys are lowercase, so the host is lowercased before the lookup. Hosts that are not
            // in the map keep the original routes.
            val redirectedHost = siteRedirects[routes.host.lowercase()]
            // HostRoutes presents the redirected host so the country-site regex below sees, for
            // example, "sg.dorvodex.com" for an "sg.jobsdb.com" link.
            val siteRoutes: DeepLinkRoutes = if (redirectedHost != null) HostRoutes(routes, redirectedHost) else routes

            val siteHost = siteRoutes.host
            // Guards the whole country-site block, so a route that is already resolved skips every
            // pattern below.
            if (!siteRoutes.isResolved) {
                "(\\w\\w)\\.dorvodex\\.com".toRegex(RegexOption.IGNORE_CASE).matchEntire(siteHost)?.let { match ->
                    matchGroups(match, "countryCode")?.let { groups ->
                        val countryRoutes = MatchedRoutes(siteRoutes, groups)

                        // Two word characters taken from the host, for example "sg".
                        val countryCode = countryRoutes.getGroup("countryCode")
                        val country = countryRepository.findCountryByCode(countryCode)
                        if (country == null) {
                            // An unknown code does not stop routing. The search site falls back to
                            // the default country's, and only a warning is logged.
                            Logger.warn("Failed to match country with code '$countryCode'. Falling back to default country: ${countryRepository.defaultCountry.code}")
                        }
                        val searchSiteId = countryRepository.getSiteId(country ?: countryRepository.defaultCountry)

                        // A link with no path and a link with just "/" both open home.
                        if (!countryRoutes.isResolved && "".equals(countryRoutes.path, true)) {
                            countryRoutes.post(OpenHomeEvent)
                        }

                        if (!countryRoutes.isResolved && "/".equals(countryRoutes.path, true)) {
                            countryRoutes.post(OpenHomeEvent)
                        }

                        if (!countryRoutes.isResolved && "/pa/profile".equals(countryRoutes.path, true)) {
                            countryRoutes.post(OpenProfileEvent(countryRoutes.toSourcePage()))
                        }

                        if (!countryRoutes.isResolved && "/pa/profile/job-applications".equals(countryRoutes.path, true)) {
                            countryRoutes.post(AppliedJobsDestination)
                        }

                        // The "/j" results page takes its keywords from q and its location from l.
                        // Absent parameters become empty strings, not null.
                        if (!countryRoutes.isResolved && "/j".equals(countryRoutes.path, true)) {
                            val keywords = countryRoutes.getParam("q").orEmpty()
                            val location = countryRoutes.getParam("l").orEmpty()
                            countryRoutes.addSearchRequest(searchSiteId, keywords, location)
                        }

                        // Order matters from here on: each matchPath runs only while the routes
                        // are unresolved, so a more specific pattern must come before a looser one
                        // that would also match. For example, "/software-engineer-jobs-in-sydney"
                        // matches here with keywords "software engineer" and location "sydney". It
                        // never reaches "/(.+)-jobs" anyway, because that pattern needs the path
                        // to end in "-jobs".
                        countryRoutes.matchPath("/(.+)-jobs-in-(.+)", "keywords", "location") { matched ->
                            matched.addSearchRequest(searchSiteId, matched.getGroup("keywords").dashesToSpaces(), matched.getGroup("location").dashesToSpaces())
                        }

                        countryRoutes.matchPath("/(.+)-jobs", "keywords") { matched ->
                            matched.addSearchRequest(searchSiteId, matched.getGroup("keywords").dashesToSpaces())
                        }

                        // "/jobs-in-perth" falls through the two patterns above, because the first
                        // needs text before "-jobs-in-" and the second needs the path to end in
                        // "-jobs". It lands here with location "perth".
                        countryRoutes.matchPath("/jobs-in-(.+)", "location") { matched ->
                            matched.addSearchRequest(searchSiteId, location = matched.getGroup("location").dashesToSpaces())
                        }

                        if (!countryRoutes.isResolved && "/jobs".equals(countryRoutes.path, true)) {
                            countryRoutes.addSearchRequest(searchSiteId)
                        }

                        // Only the first segment after "/cat/" becomes the keywords.
                        // "/cat/accounting/anything" searches for "accounting".
                        countryRoutes.matchPath("/cat/([^/]+)(/.*)?", "keywords") { matched ->
                            matched.addSearchRequest(searchSiteId, matched.getGroup("keywords").dashesToSpaces())
                        }

                        // The same four shapes repeat with other separator words: keywords and
                        // location, keywords only, location only, and a bare path with no filters.
                        countryRoutes.matchPath("/(.+)-emplois-de-(.+)", "keywords", "location") { matched ->
                            matched.addSearchRequest(searchSiteId, matched.getGroup("keywords").dashesToSpaces(), matched.getGroup("location").dashesToSpaces())
                        }

                        countryRoutes.matchPath("/(.+)-emplois", "keywords") { matched ->
                            matched.addSearchRequest(searchSiteId, matched.getGroup("keywords").dashesToSpaces())
                        }

                        countryRoutes.matchPath("/emplois-de-(.+)", "location") { matched ->
                            matched.addSearchRequest(searchSiteId, location = matched.getGroup("location").dashesToSpaces())
                        }

                        countryRoutes.matchPath("/emplois") { matched ->
                            matched.addSearchRequest(searchSiteId)
                        }

                        // Keywords and location, keywords only, location only and a bare path
                        // again, in that order.
                        countryRoutes.matchPath("/vi\u1ec7c-l\u00e0m-(.+)-t\u1ea1i-(.+)", "keywords", "location") { matched ->
                            matched.addSearchRequest(searchSiteId, matched.getGroup("keywords").dashesToSpaces(), matched.getGroup("location").dashesToSpaces())
                        }

                        countryRoutes.matchPath("/vi\u1ec7c-l\u00e0m-(.+)", "keywords") { matched ->
                            matched.addSearchRequest(searchSiteId, matched.getGroup("keywords").dashesToSpaces())
                        }

                        countryRoutes.matchPath("/t\u1ea1i-(.+)", "location") { matched ->
                            matched.addSearchRequest(searchSiteId, location = matched.getGroup("location").dashesToSpaces())
                        }

                        countryRoutes.matchPath("/vi\u1ec7c-l\u00e0m") { matched ->
                            matched.addSearchRequest(searchSiteId)
                        }

                        countryRoutes.matchPath("/empregos-de-(.+)-em-(.+)", "keywords", "location") { matched ->
                            matched.addSearchRequest(searchSiteId, matched.getGroup("keywords").dashesToSpaces(), matched.getGroup("location").dashesToSpaces())
                        }

                        countryRoutes.matchPath("/empregos-de-(.+)", "keywords") { matched ->
                            matched.addSearchRequest(searchSiteId, matched.getGroup("keywords").dashesToSpaces())
                        }

                        countryRoutes.matchPath("/empregos-em-(.+)", "location") { matched ->
                            matched.addSearchRequest(searchSiteId, location = matched.getGroup("location").dashesToSpaces())
                        }

                        countryRoutes.matchPath("/empregos") { matched ->
                            matched.addSearchRequest(searchSiteId)
                        }

                        countryRoutes.matchPath("/empleos-de-(.+)-en-(.+)", "keywords", "location") { matched ->
                            matched.addSearchRequest(searchSiteId, matched.getGroup("keywords").dashesToSpaces(), matched.getGroup("location").dashesToSpaces())
                        }

                        countryRoutes.matchPath("/empleos-de-(.+)", "keywords") { matched ->
                            matched.addSearchRequest(searchSiteId, matched.getGroup("keywords").dashesToSpaces())
                        }

                        countryRoutes.matchPath("/empleos-en-(.+)", "location") { matched ->
                            matched.addSearchRequest(searchSiteId, location = matched.getGroup("location").dashesToSpaces())
                        }

                        countryRoutes.matchPath("/empleos") { matched ->
                            matched.addSearchRequest(searchSiteId)
                        }

                        // In this group the location-only form comes first. A path with the second
                        // word directly after the first goes to a location search instead of being
                        // split as keywords plus location.
                        countryRoutes.matchPath("/\u0e07\u0e32\u0e19-\u0e43\u0e19-(.+)", "location") { matched ->
                            matched.addSearchRequest(searchSiteId, location = matched.getGroup("location").dashesToSpaces())
                        }

                        countryRoutes.matchPath("/\u0e07\u0e32\u0e19-(.+)-\u0e43\u0e19-(.+)", "keywords", "location") { matched ->
                            matched.addSearchRequest(searchSiteId, matched.getGroup("keywords").dashesToSpaces(), matched.getGroup("location").dashesToSpaces())
                        }

                        countryRoutes.matchPath("/\u0e07\u0e32\u0e19-(.+)", "keywords") { matched ->
                            matched.addSearchRequest(searchSiteId, matched.getGroup("keywords").dashesToSpaces())
                        }

                        countryRoutes.matchPath("/\u0e07\u0e32\u0e19") { matched ->
                            matched.addSearchRequest(searchSiteId)
                        }

                        // The location-only "-di-" form is tried before the keyword-only form.
                        // Otherwise "/lowongan-di-jakarta" would search for the keywords "di
                        // jakarta" rather than the location "jakarta".
                        countryRoutes.matchPath("/lowongan-(.+)-di-(.+)", "keywords", "location") { matched ->
                            matched.addSearchRequest(searchSiteId, matched.getGroup("keywords").dashesToSpaces(), matched.getGroup("location").dashesToSpaces())
                        }

                        countryRoutes.matchPath("/lowongan-di-(.+)", "location") { matched ->
                            matched.addSearchRequest(searchSiteId, location = matched.getGroup("location").dashesToSpaces())
                        }

                        countryRoutes.matchPath("/lowongan-(.+)", "keywords") { matched ->
                            matched.addSearchRequest(searchSiteId, matched.getGroup("keywords").dashesToSpaces())
                        }

                        countryRoutes.matchPath("/lowongankerja") { matched ->
                            matched.addSearchRequest(searchSiteId)
                        }

                        // The redirect path must be tried before the job path below, whose "(.*)"
                        // would otherwise take "rd/..." as the title of a job.
                        countryRoutes.matchPath("/job/rd/.+") { matched ->
                            matched.handleRedirectToApp()
                        }

                        // The first group gets an empty name, since only the title and the id are
                        // read. "(.*)" is greedy, so the id is the text after the last dash:
                        // "/job/senior-nurse-abc123" gives title "senior nurse" and id "abc123".
                        countryRoutes.matchPath(
                            "/(job|vaga|empleo|trabajo|emploi|offre d'emploi|\u0e07\u0e32\u0e19|vi\u1ec7c)/(.*)-(.+)",
                            "",
                            "jobTitle",
                            "jobId",
                        ) { matched ->
                            matched.handleJobDetail(countryRepository, searchSiteId)
                        }

                        countryRoutes.matchPath("/cms/.*") { matched ->
                            matched.handleRedirectToApp()
                        }

                        // Any country-site path that no pattern matched is handed on as its raw
                        // URI instead of falling to the web fallback.
                        if (!countryRoutes.isResolved) {
                            countryRoutes.handleRedirectToApp()
                        }
                    }
                }
            }
        }
    }

    // Catches non-http schemes, unlisted hosts and hosts that do not match the country-site
    // pattern.
    if (!routes.isResolved) {
        routes.resolveAsWeb()
    }

    // Throws IllegalStateException if the routes are still unresolved after resolveAsWeb.
    check(routes.isResolved) {
        "Uri is not resolved"
    }

    return routes
}

// Runs action on the routes narrowed to the named groups when the whole path matches pattern.
private inline fun DeepLinkRoutes.matchPath(
    pattern: String,
    vararg groupNames: String,
    action: (DeepLinkRoutes) -> Unit,
) {
    // The pattern is compiled on every call and ignores case. matchEntire requires the whole path
    // to match, so a prefix match is not enough. If matchGroups returns null for the named groups,
    // action is not run.
    val currentPath = path
    if (!isResolved) {
        pattern.toRegex(RegexOption.IGNORE_CASE).matchEntire(currentPath)?.let { match ->
            matchGroups(match, *groupNames)?.let { groups ->
                action(MatchedRoutes(this, groups))
            }
        }
    }
}

/**
 * Replaces every dash, including dashes that belong to the words, so "part-time" becomes "part
 * time".
 */
private fun String.dashesToSpaces() =
    replace("-", " ")

/**
 * Only "lv", in any case, gives NewJobs. Any other value and null give AllJobs, because
 * String?.equals is false for a null receiver.
 */
private fun String?.toFreshness() =
    if (this.equals("lv", true)) SearchFreshness.NewJobs() else SearchFreshness.AllJobs

/**
 * Keywords and location come from the path. Every other filter comes from query parameters on the
 * same routes, and callers that match only a location pass it by name.
 */
private fun DeepLinkRoutes.addSearchRequest(searchSiteId: String, keywords: String = "", location: String = "") {
    val routes = this

    val sorting = routes.getParam("st").let { SearchSorting.parse(it) }
    val jobType = routes.getParam("jt")
    // A non-numeric radius such as "r=ten" becomes null, not an error, and the same holds for sa
    // below.
    val distanceKms = routes.getParam("r")?.toIntOrNull()
    val salaryMin = routes.getParam("sa")?.toLongOrNull()
    val listedDate = routes.getParam("a")
    val freshness = routes.getParam("since").toFreshness()
    val sourcePage = routes.toSourcePage()

    routes.post(
        FireSearchEvent(
            SearchParams(
                siteId = searchSiteId,
                keywords = keywords,
                location = location,
                salaryMin = salaryMin,
                distanceKms = distanceKms,
                sort = sorting,
                jobType = jobType,
                freshness = freshness,
                listedDate = listedDate,
            ),
            sourcePage,
        ),
    )
}

/**
 * Builds a job stub from the matched jobId and jobTitle groups. Search context is attached only
 * when the link carries sq or sl.
 */
private fun DeepLinkRoutes.handleJobDetail(countryRepository: CountryRepository, searchSiteId: String) {
    val routes = this

    // sq and sl hold the keywords and location of the search the job came from.
    val sq = routes.getParam("sq")
    val sl = routes.getParam("sl")
    val eatd = routes.getParam("eatd")
    val sourcePage = routes.toSourcePage()
    val fromUrl = routes.getParam("from_url")
    var searchInputs: SearchInputs? = null

    // Search filters of the results page the job was opened from
    val filterParams =
        fromUrl?.let { Uri.parse(it) }?.let { uri ->
            resolveUri(countryRepository, uri).filterIsInstance<FireSearchEvent>().firstOrNull()?.params?.params
        }

    // Returns the job together with tracking parameters. eatd is split on commas into a set, so
    // "a,b,a" gives {a, b}, and an absent eatd gives an empty set.
    val (job, params) = Job.createDeepLinkStub(
        routes.getGroup("jobId"),
        searchSiteId,
        routes.getGroup("jobTitle").dashesToSpaces(),
        sourcePage,
        sq,
        sl,
        eatd?.split(",")?.toSet() ?: emptySet(),
    )

    // Without sq or sl, searchInputs stays null even when filter parameters are present.
    if (sq != null || sl != null) {
        searchInputs = SearchInputs(
            SearchParams(
                siteId = searchSiteId,
                keywords = sq ?: "",
                location = sl ?: "",
                salaryMin = (routes.getParam("sa") ?: routes.getParam("sfsa"))?.toLongOrNull() ?: filterParams?.salaryMin,
                distanceKms = (routes.getParam("r") ?: routes.getParam("sfr"))?.toIntOrNull() ?: filterParams?.distanceKms,
                sort = filterParams?.sort,
                jobType = routes.getParam("jt") ?: routes.getParam("sfjt") ?: filterParams?.jobType,
                freshness = filterParams?.freshness ?: SearchFreshness.AllJobs,
                listedDate = filterParams?.listedDate,
            ),
            SearchContext(sourcePage = sourcePage),
        )
    }

    routes.post(
        OpenJobDetailEvent(
            siteId = searchSiteId,
            job = job,
            trackingParams = params,
            searchInputs = searchInputs,
        ),
    )
}

/**
 * Posts an event carrying the unmodified raw URI of the routes. It is used for redirect paths, cms
 * paths and unmatched country-site paths.
 */
private fun DeepLinkRoutes.handleRedirectToApp() {
    val routes = this

    routes.post(OpenInChromeTabEvent(routes.rawUri))
}
