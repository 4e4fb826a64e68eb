/*
 * Holds the figures for the salary chart on the job detail screen. The outer state wraps a single
 * SalaryChart, and the chart's range and median each carry their own pair of labels.
 */
package app.salary.chart

import androidx.annotation.StringRes

/** What the salary suggestion chart on the job detail screen shows. */
data class SalarySuggestionViewState(
    val salarySuggestion: SalaryChart,
) {
    /**
     * The amounts come formatted in the suggestion's currency; the median amount stays a number
     * so the chart can format it in its own locale. filterLabelResId is -1 when no filter label
     * applies.
     */
    data class SalaryChart(
        val minSalary: String,
        val maxSalary: String,
        val range: Labels,
        val median: Median,
        val currencyCode: String,
        @StringRes val filterLabelResId: Int,
    )

    /**
     * The two texts shown at the ends of the salary range.
     */
    data class Labels(val startLabel: String, val endLabel: String)

    /**
     * The median amount as a plain number, together with its own pair of end labels.
     */
    data class Median(val amount: Int, val startLabel: String, val endLabel: String)
}
