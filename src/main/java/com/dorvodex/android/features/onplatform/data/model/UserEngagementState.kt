/*
 * Serializable engagement states; with no SerialName, JSON uses the constant names exactly.
 */
package com.dorvodex.android.features.onplatform.data.model

import kotlinx.serialization.Serializable

@Serializable
enum class UserEngagementState {
    UNKNOWN,
    UNSEEN,
    NEW,
    SEEN,
    VIEWED,
    APP_STARTED,
    APP_FINISHED
}
