/*
 * Maps each profile enum to a string resource id through an exhaustive when, so adding an enum
 * constant will not compile until it gets a label here. Only job types are also turned into text,
 * using the held Context. The other two return ids for the caller to resolve.
 */
package app.myprofile.form

import android.content.Context
import app.profile3.DomainEducation
import app.profile3.DomainGender
import app.profile3.JobType
import com.dorvodex.android.R

/** The labels the profile screens show for the profile's education, gender and job types. */
class ProfileResourceProvider(private val context: Context) {
    fun getEducationRes(education: DomainEducation): Int =
        when (education) {
            DomainEducation.None -> R.string.education_none
            DomainEducation.PrimarySchool -> R.string.education_primary_school
            DomainEducation.HighSchool -> R.string.education_high_school
            DomainEducation.PreUniversity -> R.string.education_pre_university
            DomainEducation.Polytechnic -> R.string.education_polytechnic
            DomainEducation.Degree -> R.string.education_degree
        }

    fun getGenderRes(gender: DomainGender): Int =
        when (gender) {
            DomainGender.Male -> R.string.gender_male
            DomainGender.Female -> R.string.gender_female
            DomainGender.Other -> R.string.gender_other
        }

    /**
     * Goes through getJobTypeRes, so the text and the id always name the same string for a job
     * type.
     */
    fun getJobTypeLabel(jobType: JobType): String =
        context.getString(getJobTypeRes(jobType))

    fun getJobTypeRes(jobType: JobType): Int =
        when (jobType) {
            JobType.PartTime -> R.string.job_type_label_part_time
            JobType.FullTime -> R.string.job_type_label_full_time
            JobType.Casual -> R.string.job_type_label_casual
        }
}
