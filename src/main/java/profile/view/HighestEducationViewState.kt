/*
 * Immutable state for the highest-education picker: its levels, each with its own selection
 * callback, plus the optional selection and error.
 */
package profile.view


data class HighestEducationViewState(
    val isNew: Boolean,
    val show: Boolean,
    val educationList: List<EducationLevel>,
    val selectedEducation: Int?,
    val errorMsg: Int? = null
) {
    data class EducationLevel(
        val id: Int,
        val onEducationSelected: Function0<Unit>,
    )
}
