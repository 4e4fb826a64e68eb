package salary

/** The suggested salary range, lowest to highest. */
data class SalaryRange(
    val minSalary: Int,
    val maxSalary: Int,
)
