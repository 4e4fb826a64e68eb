/*
 * Stores a JSON list of screen/field entries in a DataStore preferences value and fills in
 * defaults. Construction runs sync, which reads the first value from getFields, adds entries for
 * screens and fields the list lacks, and writes the result through saveFields only if the set of
 * entries changed.
 */
package com.dorvodex.android.features.myprofile.data.store

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.dorvodex.android.features.myprofile.data.store.ProfileScreenFieldData.FieldData
import com.dorvodex.android.ng.domain.Screen
import profile.datastore.getProfileFields
import app.dispatch.DispatcherProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import app.shifts.ProfileFeature

class ProfileFieldsStore(
    private val context: Context,
    private val json: Json,
    private val dispatcher: DispatcherProvider,
    private val applicationScope: CoroutineScope,
) {
    /**
     * Every added entry pairs one of these screens with one of these fields and has isNew set to
     * true.
     */
    private val screens = listOf(Screen.ViewProfile.value, Screen.ValdaTia.value, Screen.EditProfile.value)
    private val fieldNames = listOf(
        ProfileFeature.DOB.value, ProfileFeature.CITIZENSHIP.value,
        ProfileFeature.HIGHEST_EDUCATION.value, ProfileFeature.GENDER.value,
        ProfileFeature.JOB_TYPE.value
    )

    init {
        sync()
    }

    fun getFields(): Flow<List<FieldData>> {
        return getProfileFields(context).data
            .map {
              // No stored value yields an empty list; a malformed value makes decodeFromString
              // throw inside the flow.
              it[profileFieldsKey]?.let {
                json.decodeFromString(ProfileScreenFieldData.serializer(), it).fields
              } ?: emptyList()
            }
    }

    // Adds an entry for every screen/field pair that is not stored yet.
    fun sync() {
        applicationScope.launch(dispatcher.main()) {
            // Only the first emission is used; an empty flow leaves sync starting from an empty
            // collection.
            val fields = getFields().firstOrNull() ?: emptySet()
            val missingScreenFields = missingScreenFields(fields)
            val missingFieldEntries = missingFieldEntries(fields)
            val finalList = fields + missingScreenFields + missingFieldEntries
            // Comparing as sets ignores order and repeats, so nothing is written when both helpers
            // return empty.
            if (finalList.toSet() != fields.toSet()) {
                saveFields(finalList)
            }
        }
    }

    suspend fun saveFields(fields: List<FieldData>) {
        getProfileFields(context).edit {
            it[profileFieldsKey] = json.encodeToString(
                ProfileScreenFieldData.serializer(), ProfileScreenFieldData(fields)
            )
        }
    }

    private fun missingScreenFields(fields: Collection<FieldData>): List<FieldData> {
        // A screen counts as present if any entry names it; entries only for Screen.ViewProfile
        // leave two screens, giving 2 × 5 = 10 new entries.
        val missingScreens = screens.filter { screenName ->
            fields.none { it.screen == screenName }
        }
        val list = mutableListOf<FieldData>()
        missingScreens.forEach { screen ->
            list.addAll(fieldNames.map { FieldData(screen, it, true) })
        }
        return list.toList()
    }

    private fun missingFieldEntries(fields: Collection<FieldData>): List<FieldData> {
        // A field counts as present once any screen has it; each absent field gets one entry per
        // screen.
        val missingFields = fieldNames.filter { fieldName ->
            fields.none { it.field == fieldName }
        }
        val data = mutableListOf<FieldData>()
        missingFields.forEach { field ->
            data.addAll(screens.map { FieldData(it, field, true) })
        }
        return data
    }

    companion object {
        /**
         * The whole list is one JSON string under this key, so each save replaces it.
         */
        private val profileFieldsKey = stringPreferencesKey("profile_fields")
    }
}
