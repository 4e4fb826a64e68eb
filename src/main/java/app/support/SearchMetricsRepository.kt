/*
 * Keeps two capped counters, one for searches and one for matches, in the user-metrics preferences
 * DataStore. Suspend methods increment each counter inside an edit transaction and read its
 * current value once.
 */
package app.support

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import app.jobs.SearchMetricsSource
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

class SearchMetricsRepository(
    private val appContext: Context
): SearchMetricsSource {

    companion object {
        private val searchCountKey = intPreferencesKey("search_count")
        private val matchesCountKey = intPreferencesKey("matches_count")
    }

    /**
     * edit runs the read and the write as one atomic transaction, so increments made at the same
     * time are not lost.
     */
    override suspend fun incrementMatchesCount() {
        appContext.getUserMetricsStore().edit { prefs ->
            val current = prefs[matchesCountKey] ?: 0
            // the stored count stops growing at 13
            if (current < 13) prefs[matchesCountKey] = current + 1
        }
    }

    override suspend fun incrementSearchCount() {
        appContext.getUserMetricsStore().edit { prefs ->
            val current = prefs[searchCountKey] ?: 0
            // the stored count stops growing at 13
            if (current < 13) prefs[searchCountKey] = current + 1
        }
    }

    /**
     * Despite the name, this returns a single value: the first one emitted, or 0 when the key has
     * never been set.
     */
    override suspend fun getMatchesCountFlow(): Int =
        appContext.getUserMetricsStore().data.map { prefs -> prefs[matchesCountKey] ?: 0 }.first()

    override suspend fun getSearchCountFlow(): Int =
        appContext.getUserMetricsStore().data.map { prefs -> prefs[searchCountKey] ?: 0 }.first()

}
