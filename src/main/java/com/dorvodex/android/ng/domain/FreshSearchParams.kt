/*
 * Starting parameters for a new paged search. Pages are 30 items long and start at page 1.
 */
package com.dorvodex.android.ng.domain

import app.core.SettingsStore

data class FreshSearchParams(
  val context: SearchContext = SearchContext(SourcePage.SearchJobs),
  val siteId: String = SettingsStore.siteId,
  val pageSize: Int = 30,
  val pageNumber: Int = 1,
  val initialSearchId: String? = null
) {
  companion object {
    /**
     * Uses an Unknown source page and an empty siteId, so it does not read SettingsStore.
     */
    val EMPTY = FreshSearchParams(SearchContext(SourcePage.Unknown), "", 30, 1)
  }
}
