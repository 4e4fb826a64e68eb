/*
 * Builds the SourcePage for a resolved deep link from its query parameters and notification id. An
 * "sp" value starting with "alert" is used as the referrer unchanged. Otherwise the first matching
 * rule wins: push, the full UTM triple, UTM source and medium, a bare sp tagged "web", or
 * "unknown".
 */
package app.deeplink

import routing.DeepLinkRoutes
import com.dorvodex.android.ng.domain.SourcePage

fun DeepLinkRoutes.toSourcePage(): SourcePage {
    val alertId = getParam("alert_id")
    val sp = getParam("sp")
    val utmSource = getParam("utm_source")
    val utmMedium = getParam("utm_medium")
    val utmCampaign = getParam("utm_campaign")
    val referrer = when {
        sp == null || !sp.startsWith("alert") ->
            when {
                // For example, a notificationId with sp "home" gives the referrer ("home",
                // "push"), and any UTM parameters are ignored.
                notificationId != null -> {
                    val source = if (sp == null) "unknown" else sp
                    SourcePage.createReferred(source, "push")
                }

                utmSource != null && utmMedium != null && utmCampaign != null ->
                    SourcePage.createReferred(utmSource, utmMedium, utmCampaign)

                utmSource != null && utmMedium != null ->
                    SourcePage.createReferred(utmSource, utmMedium)

                sp != null -> SourcePage.createReferred(sp, "web")
                else -> SourcePage.createReferred("unknown", "unknown")
            }
        // Alert source pages are used as the referrer unchanged
        else -> sp
    }
    return SourcePage.DeepLink(referrer, alertId, notificationId)
}
