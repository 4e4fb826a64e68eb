package job.model

/** The period a structured salary is paid for; the constants share their names with PeriodData. */
enum class Period { ANNUAL, DAILY, HOURLY, MONTHLY, WEEKLY }
