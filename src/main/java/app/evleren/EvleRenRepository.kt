/*
 * Categories are read synchronously for each site id, saving and clearing the request suspend, and
 * a flow lets callers follow the stored request.
 */
package app.evleren

import app.category.Category
import app.category.JobMatchRequest
import kotlinx.coroutines.flow.Flow

/** The local job match request (site, location, categories) saved on the device. */
interface EvleRenRepository {
    fun getQueriesForSite(siteId: String): List<Category>

    /** The saved request; null while nothing is saved. */
    fun getEvleRenFlow(): Flow<JobMatchRequest?>

    suspend fun clearEvleRen()

    suspend fun saveEvleRen(request: JobMatchRequest)
}
