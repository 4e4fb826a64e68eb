/*
 * Serializable badge kinds, each read from and written to JSON by its snake_case SerialName rather
 * than its constant name.
 */
package com.dorvodex.android.features.onplatform.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class PromptBadgeAttrib {
    @SerialName("early_applicant")
    EarlyApplicant,

    @SerialName("expiring_soon")
    ExpiringSoon
}
