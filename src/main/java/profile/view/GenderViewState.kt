/*
 * Holds gender picker state, and each option carries its own selection callback.
 */
package profile.view

data class GenderViewState(
    val isNew: Boolean,
    val show: Boolean,
    val genderTypes: List<GenderType>,
    val selectedGender: Int
) {
    data class GenderType(val id: Int, val onGenderSelected: () -> Unit)
}
