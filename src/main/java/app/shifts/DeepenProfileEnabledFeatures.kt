package app.shifts

/** Which of the optional profile sections and fields are switched on, read once from the feature flags. */
data class DeepenProfileEnabledFeatures(
    val isShiftAvailabilityEnabled: Boolean,
    val isAboutMeEnabled: Boolean,
    val isWorkExperienceEnabled: Boolean,
    val isRolePreferencesEnabled: Boolean,
    val isOptionalResumeEnabled: Boolean,
    val isDobEnabled: Boolean,
    val isCitizenshipEnabled: Boolean,
    val isHighestEducationEnabled: Boolean,
    val isResumeDownloadEnabled: Boolean,
    val isGenderEnabled: Boolean,
    val isJobTypeEnabled: Boolean,
)
