/*
 * Builds the job-role list from a site-specific JSON file. It yields an empty list when the
 * DIRECT_POSTED_JOBS flag is off or when any step throws, and it title-cases each loaded title
 * into a JobRole.
 */
package app.profile

import app.jobs.UserRepository
import app.network.FeatureFlag
import app.network.FeatureManager
import app.profile3.JobRole
import app.util2.toTitleCase

class JobListLoader(
    private val userRepository: UserRepository,
    private val profileRepository: ProfileRepository,
    private val featureManager: FeatureManager
) {

    private fun getLocaleCode(stripInPortal: Boolean): String {
        val code = userRepository.getSite().code
        // Site "gb" becomes "uk" only when stripInPortal is false, so it reads
        // job-title-jora-uk.json, but job-title-jse-gb.json when stripInPortal is true.
        return if (!stripInPortal && code == "gb") "uk" else code
    }

    private fun buildJobTitleFileName(stripInPortal: Boolean, siteCode: String): String = when {
        stripInPortal -> "job-title-jse-$siteCode.json"
        else -> "job-title-jora-$siteCode.json"
    }

    suspend fun fetchJobList(stripInPortal: Boolean): List<JobRole> {
        if (!featureManager.isEnabled(FeatureFlag.DIRECT_POSTED_JOBS)) {
            return emptyList()
        }
        return try {
            val site = getLocaleCode(stripInPortal)
            val filename = buildJobTitleFileName(stripInPortal, site)
            val dtos = profileRepository.loadJobTitles(filename)
            dtos.map {
                JobRole(it.jobTitle.toTitleCase(), it.role)
            }
        } catch (t: Throwable) {
            // Any failure in the locale lookup, file loading or mapping is logged and reported as
            // an empty list instead of being thrown.
            timber.log.Timber.e(t, "Unable to load job list")
            emptyList()
        }
    }

}
