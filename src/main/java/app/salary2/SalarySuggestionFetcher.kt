/*
 * Fetches a salary suggestion for a job title and site code and wraps the outcome in a Resource.
 * Any throwable is turned into an error.
 */
package app.salary2

import resource.Resource
import app.jobs.CountryRepository
import app.salarydomain.SalaryRepository
import com.dorvodex.android.domain.mapToErrorType
import com.dorvodex.android.ng.domain.Country
import salary.SalarySuggestion

class SalarySuggestionFetcher(
    private val salaryRepository: SalaryRepository,
    private val countryRepository: CountryRepository,
) {

    suspend fun fetchSalarySuggestion(title: String?, code: String?): Resource<SalarySuggestion?> {
        return try {
            // Salary suggestions are only requested for the AU and NZ sites
            val result = if (code.equals(countryRepository.getSiteId(Country.AU), true) ||
                code.equals(countryRepository.getSiteId(Country.NZ), true)
            ) {
                salaryRepository.getSalarySuggestion(title!!, code!!)
            } else {
                // Other sites give Success(null), not an error, so callers must treat a null
                // suggestion as "none available".
                null
            }

            Resource.Success(result)
        } catch (e: Throwable) {
            // Catching Throwable means any failure from the repository calls becomes a mapped
            // error type.
            Resource.Error(e.mapToErrorType())
        }
    }
}
