package search.mapping

import app.shifts.WorkExperienceFormData
import app.shifts.WorkExperienceValidationResult

/**
 * Validates work experience form data.
 *
 * Handles:
 * - Mapping each form field to the string resource of its validation error
 *
 */
class SearchFormMapper {

    /**
     * Collects the validation errors of the form data.
     *
     * @param data The form input data
     * @return Error string resource per field, null where the field is valid
     */
    fun toSearchState(data: WorkExperienceFormData): WorkExperienceValidationResult {
        // A missing selection becomes an empty name below, so it reports the same error as a blank
        // display name.
        val industryName = data.selectedIndustry?.displayName
        val roleName = data.selectedRole?.displayName
        // Argument order is positional and must match the result's field order.
        return WorkExperienceValidationResult(
            LocationErrorMapper.resourceFor(data.selectedJobTitle),
            SiteErrorMapper.resourceFor(industryName.orEmpty()),
            SiteErrorMapper.resourceFor(roleName.orEmpty()),
            KeywordErrorMapper.resourceFor(data.companyName),
            DateErrorMapper.validate(data.startDate, data.isCurrentJob, data.endDate),
        )
    }
}
