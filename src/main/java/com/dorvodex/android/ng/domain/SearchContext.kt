/*
 * Records which page a search began from, in a form that is both serializable and parcelable;
 * EMPTY stands for an unknown source page.
 */
package com.dorvodex.android.ng.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
data class SearchContext(
    val sourcePage: SourcePage
) : Parcelable {

    companion object {
        val EMPTY = SearchContext(
            sourcePage = SourcePage.Unknown
        )
    }
}
