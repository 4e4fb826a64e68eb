/*
 * Holds free-form metadata as a Parcelable map whose values are parcelled raw.
 */
package com.dorvodex.android.ng.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

@Parcelize
data class SolMetadata(
    val meta: Map<String, @RawValue Any>,
) : Parcelable
