/*
 * Implements EvleRenRepository by delegating to two stores: category queries come from
 * SiteJobKeywords, while the saved EvleRen is read, written and cleared through EvleRenStore.
 */
package app.norlatra

import app.category.Category
import app.category.JobMatchRequest
import app.jobs3.SiteJobKeywords
import app.evleren.EvleRenRepository
import com.dorvodex.android.features.evleren.data.store.EvleRenStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class EvleRenRepositoryImpl(
    private val evleRenDataStore: EvleRenStore,
    private val queryDataStore: SiteJobKeywords
): EvleRenRepository
{
    override fun getQueriesForSite(siteId: String): List<Category> =
        queryDataStore.getJobsForSite(siteId)

    // Each store emission becomes a JobMatchRequest with the same siteId, location and categories;
    // when nothing is stored, null is emitted.
    override fun getEvleRenFlow(): Flow<JobMatchRequest?> =
        evleRenDataStore.observeEvleRen().map { evleRen ->
            if (evleRen != null) {
                JobMatchRequest(
                    siteId = evleRen.siteId,
                    location = evleRen.location,
                    categories = evleRen.categories,
                )
            } else {
                null
            }
        }

    override suspend fun clearEvleRen() {
        evleRenDataStore.clear()
    }

    override suspend fun saveEvleRen(request: JobMatchRequest) {
        // Arguments go positionally as siteId, categories, location, which differs from the
        // request's field order.
        evleRenDataStore.saveEvleRen(
            request.siteId,
            request.categories,
            request.location
        )
    }
}
