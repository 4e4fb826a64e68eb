package serializers

import com.dorvodex.android.features.onplatform.data.model.UserEngagementState

/**
 * An engagement state the app does not know reads as UNKNOWN.
 */
object UserEngagementStateSerializer : LenientEnumSerializer<UserEngagementState>(
    UserEngagementState.serializer(),
    UserEngagementState.values(),
    UserEngagementState.UNKNOWN,
)
