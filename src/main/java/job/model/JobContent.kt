/*
 * Holds one job listing's display data as an immutable value: its text, salary, listing date,
 * flags for how it is applied to or promoted, related searches and an optional badge.
 */
package job.model

import com.dorvodex.android.features.common.domain.model.SearchParams
import com.dorvodex.android.ng.domain.PromptBadge
import java.time.Instant

/**
 * Every field has a default, so a listing can be built from partial data; shareLink is nullable
 * yet defaults to an empty string, while the other nullable links default to null.
 */
data class JobContent(
    val id: String = "",
    val title: String = "",
    val employer: String = "",
    val location: String = "",
    val countryCode: String = "",
    val abstractText: String = "",
    val fullDescription: String? = null,
    val normalisedTitle: String? = null,
    val missingTerms: List<String> = emptyList(),

    val shareLink: String? = "",

    val salary: Salary? = null,
    val listedDate: Instant? = null,
    val isExternal: Boolean = false,
    val isSalaryMismatch: Boolean = false,
    val isDirectPosting: Boolean = false,
    val externalLink: String? = null,
    val quickApplyLink: String? = null,
    val isQuickApply: Boolean = false,
    val isSponsored: Boolean = false,
    val isUrgentHiring: Boolean = false,
    val workType: String = "",
    val advertiser: String = "",
    val isExpired: Boolean = false,
    val isPremium: Boolean = false,
    val relatedSearches: List<SearchParams> = emptyList(),
    val promptBadge: PromptBadge? = null

)
