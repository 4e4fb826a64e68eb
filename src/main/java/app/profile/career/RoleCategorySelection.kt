package app.profile.career

/**
 * Represents the user's selection for role category.
 * @property roleId The selected role selection's roleId.
 * @property industryId The selected role selection's industryId.
 */
data class RoleCategorySelection(val roleId: String, val industryId: String)
