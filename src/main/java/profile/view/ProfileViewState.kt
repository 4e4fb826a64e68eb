/*
 * Describes everything the profile screen renders as one snapshot, which stays fixed except for
 * the mutable jobType. Each profile area has its own nested class, and most of them carry an isNew
 * flag and a show flag beside the value. Callbacks such as onViewResume travel inside the state.
 * The two derived properties read only the gender, education and citizenship sections, so the
 * other sections never affect them.
 */
package profile.view

import app.profile.WorkExperiences
import app.shifts.SpecificShiftTime
import java.time.Instant

/**
 * Because jobType is a constructor var, reassigning it changes what equals and hashCode return for
 * this object. For additionalDetails, a state with higherEducation show true and educationId 3
 * returns itself even when gender and citizenship are hidden. With educationId null and the other
 * two hidden, it returns null.
 */
data class ProfileViewState(
    val initials: String,
    val name: String,
    val phoneNumber: String,
    val location: String,
    val higherEducation: HigherEducation,
    val genderIdentity: GenderIdentity,
    val dob: DateOfBirth,
    val citizenship: Citizenship,
    val currentRole: CurrentRole?,
    val showRolePreference: Boolean,
    val selectedRoles: List<String>,
    val resume: Resume,
    val workRights: WorkRights,
    val visibility: Visibility,
    val onViewResume: () -> Unit,
    val showShiftAvailability: Boolean,
    val specificShiftTime: SpecificShiftTime?,
    val showAboutMe: Boolean,
    val aboutMe: String?,
    val showWorkExperience: Boolean,
    val isLookingForFirstJob: Boolean,
    val workExperiences: List<WorkExperiences.Experience>,
    var jobType: JobType,
    // Sections of the profile screen this profile model holds no data for; they stay hidden.
    val roleStatus: LabelSection = LabelSection(),
    val headline: TextSection = TextSection(),
    val availability: LabelSection = LabelSection(),
) {
    /** Gender, education and citizenship are shown together as the additional details. */
    val showAdditionalDetails: Boolean
        get() = genderIdentity.show || higherEducation.show || citizenship.show

    /** This state while any shown additional detail is filled in, else null. */
    val additionalDetails: ProfileViewState?
        get() = takeIf {
            (genderIdentity.show && genderIdentity.type != null) ||
                (higherEducation.show && higherEducation.educationId != null) ||
                (citizenship.show && citizenship.country.isNotEmpty())
        }

    /**
     * With its defaults it is hidden, has no label and flags nothing as missing.
     */
    data class LabelSection(
        val isShown: Boolean = false,
        val labelRes: Int? = null,
        val highlightMissing: Boolean = false,
    )

    data class TextSection(
        val isShown: Boolean = false,
        val value: String = "",
        val highlightMissing: Boolean = false,
    )

    /**
     * A null educationId counts as unfilled when additionalDetails checks this section.
     */
    data class HigherEducation(
        val isNew: Boolean,
        val show: Boolean,
        val educationId: Int?
    )

    /**
     * A null type counts as unfilled in additionalDetails.
     */
    data class GenderIdentity(
        val isNew: Boolean,
        val show: Boolean,
        val type: Int?
    )

    data class DateOfBirth(
        val isNew: Boolean,
        val show: Boolean,
        val dateOfBirth: String
    )

    data class Citizenship(
        val isNew: Boolean,
        val show: Boolean,
        val country: String
    )

    /**
     * Only updatedAt has a default, so callers may leave it out.
     */
    data class CurrentRole(
        val title: String,
        val startedDate: Instant?,
        val updatedAt: Instant? = null,
    )

    data class Resume(
        val name: String,
        val isDownloadEnabled: Boolean
    )

    data class WorkRights(
        val countryNameResId: Int?,
        val formatStringResId: Int,
        val iconResId: Int,
        val resourceId: Int,
        val isWorkEligibilityUnknown: Boolean = false
    )

    data class JobType(
        val isNew: Boolean,
        val show: Boolean,
        val selectedTypes: List<String>
    )

    data class Visibility(
        val labelResId: Int,
        val descriptionResId: Int
    )
}
