/*
 * Maps each experience level to the string resource id of its label; the when is exhaustive, so
 * adding a level requires a new branch here.
 */
package app.onboarding.model

import com.dorvodex.android.R

/**
 * The result is an R.string id, not text, so it must be resolved through resources before display.
 */
fun ExperienceLevel.getExperienceLevelStringRes(): Int =
    when(this) {
        ExperienceLevel.NO_EXPERIENCE -> R.string.screen__work_experience__experience_level_new_to_this_role_label
        ExperienceLevel.LESS_THAN_1_YEAR -> R.string.screen__work_experience__experience_level_less_than_1_year_label
        ExperienceLevel.AT_LEAST_1_YEAR -> R.string.screen__work_experience__experience_level_1_year_label
        ExperienceLevel.AT_LEAST_2_TO_3_YEARS -> R.string.screen__work_experience__experience_level_2_to_cert_years_label
        ExperienceLevel.FOUR_OR_MORE_YEARS -> R.string.screen__work_experience__experience_level_4_years_or_more_label
    }
