/*
 * Checks the work history section of the profile.
 */
package app.validators

import app.profile.WorkExperiences
import com.dorvodex.android.R

/** At least one work experience is required unless the user is looking for a first job. */
object WorkExperienceValidator {
    /**
     * A user looking for a first job passes with an empty list; everyone else needs at least one
     * entry.
     */
    fun validate(value: WorkExperiences): Int? =
        if (!value.isLookingForFirstJob && value.experiences.isEmpty()) R.string.profile_error_work_experience_required else null
}
