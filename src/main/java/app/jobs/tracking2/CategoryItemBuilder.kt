package app.jobs.tracking2

import com.dorvodex.android.ng.domain.SourcePage

/**
 * The source page another screen asked the home tab to load for (a push notification, for one);
 * the fresh jobs search is tagged with [category].
 */
data class CategoryItemBuilder(val category: SourcePage)
