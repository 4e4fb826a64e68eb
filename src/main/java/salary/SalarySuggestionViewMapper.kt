/*
 * Turns a SalarySuggestion into the chart's view state, formatting every amount through one
 * currency helper.
 */
package salary

import android.icu.text.NumberFormat
import app.salary.chart.SalarySuggestionViewState
import java.util.Locale

/** Formats a salary suggestion for the job detail chart: the overall range and the average range. */
class SalarySuggestionViewMapper {

    fun toUiModel(suggestion: SalarySuggestion): SalarySuggestionViewState {
        // Each end is formatted once and used both for the chart ends and for the range labels, so
        // the two always match.
        val min = suggestion.range.minSalary.format(suggestion)
        val max = suggestion.range.maxSalary.format(suggestion)
        // The median amount is passed through unformatted; only its start and end labels are
        // strings.
        return SalarySuggestionViewState(
            SalarySuggestionViewState.SalaryChart(
                minSalary = min,
                maxSalary = max,
                range = SalarySuggestionViewState.Labels(min, max),
                median = SalarySuggestionViewState.Median(
                    amount = suggestion.averageRange.median,
                    startLabel = suggestion.averageRange.min.format(suggestion),
                    endLabel = suggestion.averageRange.max.format(suggestion),
                ),
                currencyCode = suggestion.currency.currencyCode,
                filterLabelResId = -1,
            ),
        )
    }

    // Whole units in the suggestion's currency, e.g. 52340 in AUD gives "A$52,340" (or "$52,340"
    // in an Australian locale).
    private fun Int.format(suggestion: SalarySuggestion): String =
        NumberFormat.getCurrencyInstance(Locale.getDefault()).apply {
            // A new formatter is built for each amount. It uses the device's current default
            // locale for symbols and grouping, with the suggestion's currency code and no fraction
            // digits.
            currency = android.icu.util.Currency.getInstance(suggestion.currency.currencyCode)
            maximumFractionDigits = 0
            minimumFractionDigits = 0
        }.format(this)
}
