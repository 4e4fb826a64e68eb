/*
 * Pairs the suggested and average salary ranges with their currency and details.
 */
package salary

import java.util.Currency

data class SalarySuggestion(
    val range: SalaryRange,
    val averageRange: AverageSalaryRange,
    val currency: Currency,
    val info: SalarySuggestionInfo
)
