/*
 * Serializable paging block giving the current page number, the page size and a result count.
 */
package com.dorvodex.android.features.onplatform.data.model

import kotlinx.serialization.Serializable

@Serializable
data class Page(
    val page: Int,
    val pageSize: Int,
    val resultCount: Int
)
