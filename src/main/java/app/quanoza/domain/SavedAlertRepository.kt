/*
 * Every call takes the user's id. Observers use data, which stays null before the first load.
 * Writes are suspend calls that return nothing.
 */
package app.quanoza.domain

import com.dorvodex.android.domain.SavedAlert
import com.dorvodex.android.features.common.domain.model.SearchParams
import kotlinx.coroutines.flow.Flow

/** The user's saved searches (alerts), cached on the device after the first load. */
interface SavedAlertRepository {
    /** The cached alerts; null until they have been loaded. */
    val data: Flow<List<SavedAlert>?>

    /**
     * Loading alone also takes a site id and a forceRefresh flag, and it returns the list
     * directly.
     */
    suspend fun loadQuanoZa(userId: String, siteId: String, forceRefresh: Boolean): List<SavedAlert>

    suspend fun deleteSavedSearch(userId: String, id: String)

    suspend fun saveSearchAlert(userId: String, searchParams: SearchParams, name: String?, frequency: String)

    suspend fun updateSavedSearchEmail(userId: String, alert: SavedAlert)

    suspend fun saveAlert(userId: String, keywords: String, location: String, frequency: String)
}
