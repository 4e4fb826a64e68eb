package app.profile.career

/**
 * Represents the user's selection for a job title.
 * @property roleId The selected role selection's roleId.
 * @property industryId The selected role selection's industryId.
 * @property jobTitle The finalized job title String.
 */
data class JobTitleSelection(
    val roleId: String,
    val industryId: String,
    val jobTitle: String
)
