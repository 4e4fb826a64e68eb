/*
 * Holds result counts for the main, top and bottom search sections, built from network metadata
 * through parse.
 */
package com.dorvodex.android.ng.domain

import android.os.Parcelable
import com.dorvodex.android.features.search.data.network.JobSearchMeta
import kotlinx.parcelize.Parcelize

@Parcelize
data class SectionSizes(
    val main: Int,
    val top: Int = 0,
    val bottom: Int = 0
) : Parcelable {
    companion object {
        /**
         * Null sections yield EMPTY, with all counts zero; otherwise each count is taken
         * unchanged.
         */
        fun parse(sections: JobSearchMeta.Search.Sections?): SectionSizes =
            sections?.let {
                SectionSizes(
                    main = it.main,
                    top = it.top,
                    bottom = it.bottom
                )
            } ?: EMPTY

        val EMPTY = SectionSizes(0)
    }
}
