/*
 * Converts the data-layer badge attribute into the domain PromptBadge, one value for one value.
 */
package app.prompt.badge

import com.dorvodex.android.features.onplatform.data.model.PromptBadgeAttrib
import com.dorvodex.android.ng.domain.PromptBadge

fun PromptBadgeAttrib.toPromptBadge(): PromptBadge = when (this) {
    PromptBadgeAttrib.EarlyApplicant -> PromptBadge.EarlyApplicant
    PromptBadgeAttrib.ExpiringSoon -> PromptBadge.ExpiringSoon
}
