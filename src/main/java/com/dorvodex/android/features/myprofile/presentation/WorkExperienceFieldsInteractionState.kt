/*
 * Records which work-experience form fields the user has focused and whether the form was
 * submitted, all false by default; the companion getter builds a fresh instance with every flag
 * true.
 */
package com.dorvodex.android.features.myprofile.presentation

data class WorkExperienceFieldsInteractionState(
    val jobTitleHasBeenFocused: Boolean = false,
    val companyNameHasBeenFocused: Boolean = false,
    val dateHasBeenFocused: Boolean = false,
    val formSubmitted: Boolean = false
) {

    companion object {
        val allFieldsInteracted: WorkExperienceFieldsInteractionState
            get() = WorkExperienceFieldsInteractionState(
                jobTitleHasBeenFocused = true,
                companyNameHasBeenFocused = true,
                dateHasBeenFocused = true,
                formSubmitted = true
            )
    }
}
