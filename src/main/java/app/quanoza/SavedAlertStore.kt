/*
 * Holds the saved-alert list in memory and mirrors each change into a StateFlow for observers.
 * Only setAlerts writes the state, so alerts and alertsFlow always hold the same value.
 */
package app.quanoza

import com.dorvodex.android.domain.SavedAlert
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

class SavedAlertStore {

  private val mutableAlerts = MutableStateFlow<List<SavedAlert>?>(null)
  val alertsFlow: Flow<List<SavedAlert>?> = mutableAlerts

  var alerts: List<SavedAlert>? = null
    private set

  fun removeAlert(id: String) {
    // Returns without emitting when nothing is cached; an unknown id emits an unchanged copy.
    val newAlerts = alerts?.filter { it.id != id } ?: return
    setAlerts(newAlerts)
  }

  fun clear() {
    setAlerts(null)
  }

  fun updateAlert(updatedAlert: SavedAlert) {
    val newAlerts = alerts?.map { savedAlert ->
      if (savedAlert.id == updatedAlert.id) {
        updatedAlert
      } else {
        savedAlert
      }
    } ?: return
    setAlerts(newAlerts)
  }

  fun setAlerts(newAlerts: List<SavedAlert>?) {
    alerts = newAlerts
    mutableAlerts.value = newAlerts
  }
}
