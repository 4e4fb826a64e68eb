/*
 * Reports validation of a work experience form as one optional string resource error id per field,
 * where null means that field has no error.
 */
package app.shifts

import androidx.annotation.StringRes

data class WorkExperienceValidationResult(
    @StringRes val jobTitleErrorMessage: Int?,
    @StringRes val selectedIndustryErrorMessage: Int?,
    @StringRes val selectedJobTitleErrorMessage: Int?,
    @StringRes val companyNameErrorMessage: Int?,
    @StringRes val dateErrorMessage: Int?,
) {
    /**
     * Computed once at construction; true only when all five messages are null.
     */
    val isValid: Boolean =
        jobTitleErrorMessage == null && selectedIndustryErrorMessage == null && selectedJobTitleErrorMessage == null && companyNameErrorMessage == null && dateErrorMessage == null
}
