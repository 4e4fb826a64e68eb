/*
 * Joins job title suggestions with the industry of their role: industry and role pairs are first
 * put into a role-to-industry map, then each suggestion is looked up there by its role, in the
 * suggestions' order.
 */
package app.profile

import app.profile3.JobRole
import com.dorvodex.android.features.myprofile.domain.IndustryRoleData

class JobTitleMapper {

    fun mapJobTitles(
        industryAndRoles: List<IndustryRoleData>,
        jobTitleSuggestions: List<JobRole>,
    ): List<SuggestionWithIndustry> {
        val jobTitleSuggestionWithIndustries = arrayListOf<SuggestionWithIndustry>()
        val jobTitleWithIndustry = linkedMapOf<String, String>()

        // If two pairs share a roleId, the later one overwrites the earlier, so the last industry
        // listed wins.
        industryAndRoles.forEach { industryAndRole ->
            jobTitleWithIndustry[industryAndRole.roleId] = industryAndRole.industryId
        }

        jobTitleSuggestions.forEach { suggestion ->
            jobTitleSuggestionWithIndustries += SuggestionWithIndustry(
                suggestion.jobTitle,
                suggestion.role,
                jobTitleWithIndustry[suggestion.role]
            )
        }

        return jobTitleSuggestionWithIndustries
    }
}
