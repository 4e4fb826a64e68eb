/*
 * Checks the chosen roles of interest; an empty list yields the required error.
 */
package app.validators

import app.profile.SelectedRoles
import com.dorvodex.android.R

/** At least one role of interest is required. */
object RolePreferenceValidator {
    fun validate(value: List<SelectedRoles>): Int? =
        if (value.isEmpty()) R.string.profile_error_role_preferences_required else null
}
