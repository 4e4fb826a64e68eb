/*
 * Turns a Salary into display text or null. Preformatted values pass through unless blank.
 * Structured ranges become whole-number currency amounts in the given country's locale and are
 * combined through a string resource chosen by the pay period. An unknown country or an
 * unsupported currency yields null instead of partial text.
 */
package geocode

import android.icu.text.NumberFormat
import android.icu.util.Currency
import app.jobs.CountryRepository
import app.jobs.Resources2
import com.dorvodex.android.R
import job.model.Period
import job.model.Salary
import java.util.Locale

class SalaryFormatter(
    private val resources: Resources2,
    private val countryRepository: CountryRepository,
) {

    fun formatSalary(
        salary: Salary?,
        countryCode: String
    ): String? {
        return when (salary) {
            null -> null

            is Salary.Formatted -> {
                // A blank value counts as no salary, so callers get null instead of whitespace.
                salary.value.takeUnless { it.isBlank() || it.isEmpty() }
            }

            is Salary.Structured -> {

                // The locale comes from the country, not the device, so an unknown code ends
                // formatting with null.
                val locale = countryRepository.findCountryByCode(countryCode)?.locale ?: return null

                // If either bound fails to format, no half range is shown.
                val formattedMin = salary.min.formatAsCurrency(salary.currency, locale) ?: return null
                val formattedMax = salary.max.formatAsCurrency(salary.currency, locale) ?: return null

                resources.getFormattedString(
                    salary.period.label,
                    formattedMin,
                    formattedMax,
                )
            }
        }
    }

    private fun Long.formatAsCurrency(currencyCode: String, locale: Locale): String? {
        val currency = Currency.getInstance(currencyCode)

        if (!Currency.getAvailableCurrencies().contains(currency)) {
            return null // unsupported currency
        }

        val formatter = NumberFormat.getCurrencyInstance(locale)
        formatter.currency = currency
        // if needed - change these values to format amount with cents/pence
        formatter.minimumFractionDigits = 0
        // Zero fraction digits round away cents, so 52000 in USD for a US locale prints as
        // $52,000.
        formatter.maximumFractionDigits = 0
        return formatter.format(this)
    }

    private val Period.label: Int
        get() = when (this) {
            Period.ANNUAL -> R.string.salary_period_annual
            Period.DAILY -> R.string.salary_period_daily
            Period.HOURLY -> R.string.salary_period_hourly
            Period.MONTHLY -> R.string.salary_period_monthly
            Period.WEEKLY -> R.string.salary_period_weekly
        }
}
