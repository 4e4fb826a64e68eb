/*
 * Persists one EvleRenData record as a JSON string under a single preferences key and reads it
 * back as a flow. saveEvleRen encodes and overwrites it, observeEvleRen decodes it on each store
 * emission, and clear empties the store.
 */
package com.dorvodex.android.features.evleren.data.store

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import app.jobs3.getDataStore5
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.json.Json

class EvleRenStore(private val context: Context, private val json: Json) {
    companion object {
        private val searchQueryKey = stringPreferencesKey("local_jobs_search_query")
    }

    suspend fun clear() {
        // Clears every entry in this store, not only the saved record.
        context.getDataStore5().edit { it.clear() }
    }

    fun observeEvleRen(): Flow<EvleRenData?> = context.getDataStore5().data
        .map { preferences ->
            val value = preferences[searchQueryKey]
            // Emits null when nothing is saved, and a malformed stored string makes decoding throw
            // inside the flow.
            value?.let { json.decodeFromString(EvleRenData.serializer(), it) }
        }

    suspend fun saveEvleRen(siteId: String, categories: List<String>, location: String) {
        context.getDataStore5().edit { preferences ->
            preferences[searchQueryKey] = json.encodeToString(
                EvleRenData.serializer(),
                EvleRenData(siteId, categories, location)
            )
        }
    }
}
