package com.dorvodex.android.ng.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable
import java.time.Instant

/**
 * Dates of interest around a user's job search
 *
 * @property lastAccess Last time the user accessed the search
 * @property newSince Date from which jobs are treated as new
 */
@Serializable
@Parcelize
data class SearchTimeStamps(
    @Serializable(with = InstantSerializer::class)
    val lastAccess: Instant,
    @Serializable(with = InstantSerializer::class)
    val newSince: Instant,
) : Parcelable
