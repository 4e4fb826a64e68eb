/*
 * Implements SavedAlertRepository by pairing QuanoZaService calls with an in-memory
 * SavedAlertStore that serves as both cache and the source of the data flow. Mutating methods call
 * the service first and throw HttpException when the response is not successful. Only after a
 * successful response do they change the store, so a failed call leaves the cache as it was.
 * Deletes and email updates patch the cached list in place, while both save paths clear it so the
 * next load refetches. Every method runs inside withContext on the provider's main dispatcher.
 */
package app.quanoza

import app.core.SettingsStore
import app.dispatch.DispatcherProvider
import app.quanoza.domain.SavedAlertRepository
import app.quanoza.mapper.SavedAlertMapper
import com.dorvodex.android.domain.SavedAlert
import com.dorvodex.android.features.common.domain.model.SearchParams
import com.dorvodex.android.features.quanoza.data.network.QuanoZaService
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import retrofit2.HttpException

class SavedAlertRepositoryImpl(
  private val appPreferences: SettingsStore,
  private val quanoZaService: QuanoZaService,
  private val dispatcher: DispatcherProvider,
  private val store: SavedAlertStore,
) : SavedAlertRepository {

  /**
   * Returns the cached list unless forceRefresh is set; a null cache (never loaded, or cleared by
   * a save) always fetches, and the mapped result replaces the cache and is emitted on data.
   */
  override suspend fun loadQuanoZa(
    userId: String,
    siteId: String,
    forceRefresh: Boolean
  ) = withContext(dispatcher.main()) {
    val currentAlerts = store.alerts
    // An empty cached list is still non-null, so it is returned without a fetch.
    if (currentAlerts != null && !forceRefresh) {
      return@withContext currentAlerts
    }

    // Uses the caller's siteId, while the other service calls read it from appPreferences.
    val response = quanoZaService.getQuanoZa(userId, siteId)
    val mappedAlerts = SavedAlertMapper.map(response)
    store.setAlerts(mappedAlerts)

    mappedAlerts
  }

  override suspend fun deleteSavedSearch(userId: String, id: String) {
    withContext(dispatcher.main()) {
      val response = quanoZaService.deleteSavedSearch(userId, id, appPreferences.siteId)
      if (!response.isSuccessful) {
        throw HttpException(response)
      }

      // No-op when nothing is cached yet.
      store.removeAlert(id)
    }
  }

  override suspend fun saveSearchAlert(
    userId: String,
    searchParams: SearchParams,
    name: String?,
    frequency: String
  ) {
    withContext(dispatcher.main()) {
      // A null name becomes an empty searchId, and frequency is sent as creationMethod.
      val response = quanoZaService.saveAlert(
        userId = userId,
        siteId = appPreferences.siteId,
        keywords = searchParams.keywords,
        location = searchParams.location,
        distanceKms = searchParams.distanceKms,
        salaryMin = searchParams.salaryMin,
        workType = searchParams.jobType,
        searchId = name.orEmpty(),
        creationMethod = frequency
      )

      if (!response.isSuccessful) {
        throw HttpException(response)
      }

      // The new alert is not added locally; clearing sets the cache to null so the next
      // loadQuanoZa fetches from the service, and data observers receive null meanwhile.
      store.clear()
    }
  }

  override suspend fun updateSavedSearchEmail(userId: String, alert: SavedAlert) {
    withContext(dispatcher.main()) {
      val response = quanoZaService.updateSavedSearchEmailAlert(
        userId = userId,
        id = alert.id,
        siteId = appPreferences.siteId,
        emailEnabled = alert.emailEnabled
      )
      if (!response.isSuccessful) {
        throw HttpException(response)
      }

      // Replaces the cached alert with the same id; no-op if the cache is null.
      store.updateAlert(alert)
    }
  }

  override suspend fun saveAlert(
    userId: String,
    keywords: String,
    location: String,
    frequency: String
  ) {
    withContext(dispatcher.main()) {
      // Same endpoint as saveSearchAlert, with only keywords and location set and the optional
      // filters left null.
      val response = quanoZaService.saveAlert(
        userId = userId,
        siteId = appPreferences.siteId,
        keywords = keywords,
        location = location,
        distanceKms = null,
        salaryMin = null,
        workType = null,
        searchId = "",
        creationMethod = frequency
      )

      if (!response.isSuccessful) {
        throw HttpException(response)
      }

      store.clear()
    }
  }

  /**
   * Emits null before the first load and after any save clears the cache.
   */
  override val data: Flow<List<SavedAlert>?>
    get() = store.alertsFlow
}
