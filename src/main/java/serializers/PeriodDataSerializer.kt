package serializers

import com.dorvodex.android.features.onplatform.data.model.PeriodData

/**
 * A salary period the app does not know reads as no period.
 */
object PeriodDataSerializer : NullableLenientEnumSerializer<PeriodData>(
    PeriodData.serializer(),
    PeriodData.values(),
)
