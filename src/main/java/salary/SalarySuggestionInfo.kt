/*
 * Context a salary suggestion was made for: place, role and pay type.
 */
package salary

data class SalarySuggestionInfo(
    val country: String,
    val roleTitle: String,
    val location: String,
    val workType: WorkType,
    val salaryType: SalaryType,
)
