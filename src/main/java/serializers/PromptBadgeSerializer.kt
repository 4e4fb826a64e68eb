package serializers

import com.dorvodex.android.features.onplatform.data.model.PromptBadgeAttrib

/**
 * A badge the app does not know reads as no badge.
 */
object PromptBadgeSerializer : NullableLenientEnumSerializer<PromptBadgeAttrib>(
    PromptBadgeAttrib.serializer(),
    PromptBadgeAttrib.values(),
)
