/*
 * Lists profile fields, each with a string key, and maps each one to its own flag in
 * DeepenProfileEnabledFeatures.
 */
package app.shifts

enum class ProfileFeature(val value: String) {
    DOB("dob"),
    CITIZENSHIP("citizenship"),
    HIGHEST_EDUCATION("highest_education"),
    GENDER("gender"),
    JOB_TYPE("job_type");

    /**
     * The when has no else, so a new constant fails to compile until its flag is mapped.
     */
    fun isEnabledFor(features: DeepenProfileEnabledFeatures): Boolean =
        when (this) {
            DOB -> features.isDobEnabled
            CITIZENSHIP -> features.isCitizenshipEnabled
            HIGHEST_EDUCATION -> features.isHighestEducationEnabled
            GENDER -> features.isGenderEnabled
            JOB_TYPE -> features.isJobTypeEnabled
        }
}
