/*
 * Groups search params, search context and an optional page URL into one value that
 * kotlinx.serialization can encode and that travels between Android components as a hand-parceled
 * Parcelable.
 */
package com.dorvodex.android.features.searchresults.domain.model

import android.os.Parcel
import android.os.Parcelable
import com.dorvodex.android.features.common.domain.model.SearchParams
import com.dorvodex.android.ng.domain.SearchContext
import kotlinx.parcelize.parcelableCreator
import kotlinx.serialization.Serializable
import kotlinx.parcelize.parcelableCreator

@Serializable
data class SearchInputs(
    val searchParams: SearchParams,
    val searchContext: SearchContext,
    val pageUrl: String? = null
): Parcelable {
    override fun describeContents(): Int = 0

    /**
     * Writes params, then context, then pageUrl; createFromParcel must read in this same order, or
     * fields would be read from the wrong bytes.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        searchParams.writeToParcel(dest, flags)
        searchContext.writeToParcel(dest, flags)
        // writeString takes null, so a missing pageUrl comes back as null from readString.
        dest.writeString(pageUrl)
    }

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<SearchInputs> = object : Parcelable.Creator<SearchInputs> {
            override fun createFromParcel(source: Parcel): SearchInputs {
                return SearchInputs(
                    searchParams = SearchParams.CREATOR.createFromParcel(source),
                    searchContext = parcelableCreator<SearchContext>().createFromParcel(source),
                    pageUrl = source.readString()
                )
            }

            override fun newArray(size: Int): Array<SearchInputs?> {
                return arrayOfNulls(size)
            }
        }
    }
}
