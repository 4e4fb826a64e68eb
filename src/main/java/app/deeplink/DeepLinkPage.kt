/*
 * Each page's path is borrowed from the matching SourcePage value, so links, pushes and analytics
 * share one name per page.
 */
package app.deeplink

import com.dorvodex.android.ng.domain.SourcePage

/** A page a link or push can open; [path] is the destination name in pushes and analytics. */
enum class DeepLinkPage(val path: String) {
    ObroNix(SourcePage.SearchJobs.value),
    Serp(SourcePage.SearchResult.value),
    AppliedJobs(SourcePage.AppliedJobs.value),
    SavedJobs(SourcePage.SavedJobs.value),
    JobDetails(SourcePage.JobDetail.value),
    Onboarding(SourcePage.OnBoarding.value),
}
