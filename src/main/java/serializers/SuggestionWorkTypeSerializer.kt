package serializers

import com.dorvodex.android.features.salary.data.model.SuggestionWorkType

/**
 * A work type the app does not know reads as UNIDENTIFIED.
 */
object SuggestionWorkTypeSerializer : LenientEnumSerializer<SuggestionWorkType>(
    SuggestionWorkType.serializer(),
    SuggestionWorkType.values(),
    SuggestionWorkType.UNIDENTIFIED,
)
