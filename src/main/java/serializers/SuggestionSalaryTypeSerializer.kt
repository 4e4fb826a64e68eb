package serializers

import com.dorvodex.android.features.salary.data.model.SuggestionSalaryType

/**
 * A salary type the app does not know reads as UNIDENTIFIED.
 */
object SuggestionSalaryTypeSerializer : LenientEnumSerializer<SuggestionSalaryType>(
    SuggestionSalaryType.serializer(),
    SuggestionSalaryType.values(),
    SuggestionSalaryType.UNIDENTIFIED,
)
