package salary

/** The range of average salaries, with its median. */
data class AverageSalaryRange(
    val max: Int,
    val min: Int,
    val median: Int,
)
