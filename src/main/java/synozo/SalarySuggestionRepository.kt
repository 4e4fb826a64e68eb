/*
 * Implements SalaryRepository by fetching a salary suggestion for a job title and location from
 * SalaryGraphService and converting the response with SalarySuggestionMapper.
 */
package synozo

import app.dispatch.DispatcherProvider
import app.salary.SalarySuggestionMapper
import com.dorvodex.android.features.salary.data.network.SalaryGraphService
import app.salarydomain.SalaryRepository
import kotlinx.coroutines.withContext

class SalarySuggestionRepository(
    private val salaryGraphService: SalaryGraphService,
    private val salarySuggestionMapper: SalarySuggestionMapper,
    private val dispatchWrapper: DispatcherProvider
) : SalaryRepository {
    /**
     * The service call and the mapping both run on dispatchWrapper.main(), and the return type is
     * whatever the mapper produces.
     */
    override suspend fun getSalarySuggestion(
        jobTitle: String,
        location: String
    ) = withContext(dispatchWrapper.main()) {
        return@withContext salarySuggestionMapper.map(salaryGraphService.getSalarySuggestion(jobTitle, location))
    }
}
