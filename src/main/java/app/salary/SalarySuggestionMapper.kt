/*
 * Turns a salary suggestion network response into the domain SalarySuggestion. The public map
 * reads the range, average range and currency code from the response attributes. It also copies
 * the request echoed in the response meta into the result's info. Private helpers convert each
 * nested model, and two exhaustive when blocks translate the work type and salary type enums value
 * by value.
 */
package app.salary

import com.dorvodex.android.features.salary.data.model.SalarySuggestionResponse
import com.dorvodex.android.features.salary.data.model.SuggestionAverageRange
import com.dorvodex.android.features.salary.data.model.SuggestionRange
import com.dorvodex.android.features.salary.data.model.SuggestionRequest
import com.dorvodex.android.features.salary.data.model.SuggestionSalaryType
import com.dorvodex.android.features.salary.data.model.SuggestionWorkType
import java.util.Currency
import salary.SalarySuggestion
import salary.SalarySuggestionInfo
import salary.AverageSalaryRange
import salary.SalaryRange
import salary.SalaryType
import salary.WorkType

class SalarySuggestionMapper internal constructor() {
    /**
     * Currency.getInstance throws IllegalArgumentException for a code that is not a supported ISO
     * 4217 code, and that exception propagates out of map.
     */
    private fun convertToCurrency(code: String): Currency = Currency.getInstance(code)

    private fun toAverageRange(range: SuggestionAverageRange) = AverageSalaryRange(
        max = range.max,
        min = range.min,
        median = range.median
    )

    /**
     * Passed by position as min and then max, so SalaryRange's parameter order must stay the same.
     */
    private fun toRange(range: SuggestionRange) = SalaryRange(range.min, range.max)

    private fun toRequest(request: SuggestionRequest) = SalarySuggestionInfo(
        country = request.country,
        roleTitle = request.roleTitle,
        location = request.location,
        workType = toWorkType(request.workType),
        salaryType = toSalaryType(request.salaryType)
    )

    /**
     * Exhaustive with no else branch, so a new SuggestionSalaryType value stops compilation until
     * it is mapped here.
     */
    private fun toSalaryType(type: SuggestionSalaryType) = when (type) {
        SuggestionSalaryType.ANNUAL_COMMISSION -> SalaryType.ANNUAL_COMMISSION
        SuggestionSalaryType.ANNUAL_PACKAGE -> SalaryType.ANNUAL_PACKAGE
        SuggestionSalaryType.MONTHLY -> SalaryType.MONTHLY
        SuggestionSalaryType.COMMISSION_ONLY -> SalaryType.COMMISSION_ONLY
        SuggestionSalaryType.HOURLY -> SalaryType.HOURLY
        SuggestionSalaryType.UNIDENTIFIED -> SalaryType.UNIDENTIFIED
    }

    /**
     * Also exhaustive, each value mapped to the domain value of the same name, including
     * UNIDENTIFIED.
     */
    private fun toWorkType(type: SuggestionWorkType) = when (type) {
        SuggestionWorkType.TEMPORARY -> WorkType.TEMPORARY
        SuggestionWorkType.INTERNSHIP -> WorkType.INTERNSHIP
        SuggestionWorkType.CASUAL -> WorkType.CASUAL
        SuggestionWorkType.CONTRACT -> WorkType.CONTRACT
        SuggestionWorkType.PART_TIME -> WorkType.PART_TIME
        SuggestionWorkType.FULL_TIME -> WorkType.FULL_TIME
        SuggestionWorkType.UNIDENTIFIED -> WorkType.UNIDENTIFIED
    }

    /**
     * Reads both response.data.attributes and response.meta.request, so the mapped result always
     * carries the echoed request along with the figures.
     */
    fun map(response: SalarySuggestionResponse): SalarySuggestion {
        return SalarySuggestion(
            range = toRange(response.data.attributes.range),
            averageRange = toAverageRange(response.data.attributes.averageRange),
            currency = convertToCurrency(response.data.attributes.currencyCode),
            info = toRequest(response.meta.request),
        )
    }
}
