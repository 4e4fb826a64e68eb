package job.model

import androidx.annotation.StringRes
import com.dorvodex.android.R

/** The period a structured salary is paid over; [label] formats "min – max" for it. */
enum class Period(@StringRes val label: Int) {
    ANNUAL(R.string.salary_period_annual),
    DAILY(R.string.salary_period_daily),
    HOURLY(R.string.salary_period_hourly),
    MONTHLY(R.string.salary_period_monthly),
    WEEKLY(R.string.salary_period_weekly),
}
