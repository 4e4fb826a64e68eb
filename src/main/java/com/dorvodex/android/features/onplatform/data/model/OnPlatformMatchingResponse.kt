/*
 * Serializable response that carries a list of jobs, its paging block, and optional free-form JSON
 * metadata keyed by string.
 */
package com.dorvodex.android.features.onplatform.data.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class OnPlatformMatchingResponse(
    val jobs: List<JobAttrib>,
    val page: Page,
    val solMetadata: Map<String, JsonElement>? = null
)
