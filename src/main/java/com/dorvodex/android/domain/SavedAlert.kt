/*
 * Pairs an alert id and email flag with its SearchParams.
 */
package com.dorvodex.android.domain

import com.dorvodex.android.features.common.domain.model.SearchParams

data class SavedAlert(
    val id: String,
    val emailEnabled: Boolean,
    val searchParams: SearchParams
)
