/*
 * Holds the filters of one job search and writes them to an Android Parcel by hand, so the object
 * can pass between Android components, besides being kotlinx-serializable. writeToParcel and
 * SearchParamsCreator.createFromParcel must handle fields in the same order. Nullable numbers and
 * sort are each preceded by an int flag, 0 for absent and 1 for present. The derived properties
 * classify the search by which of keywords and location are filled in.
 */
package com.dorvodex.android.features.common.domain.model

import android.os.Parcel
import android.os.Parcelable
import com.dorvodex.android.ng.domain.SearchFreshness
import com.dorvodex.android.ng.domain.SearchParamsType
import com.dorvodex.android.ng.domain.SearchSorting
import kotlinx.serialization.Serializable

@Serializable
data class SearchParams(
    val siteId: String,
    val keywords: String = "",
    val location: String = "",
    val salaryMin: Long? = null,
    val distanceKms: Int? = null,
    val sort: SearchSorting? = null,
    val jobType: String? = null,
    val category: String? = null,
    val freshness: SearchFreshness = SearchFreshness.AllJobs,
    val listedDate: String? = null,
    val pageSize: Int? = null,
    val quickApply: Boolean = false,
    val includeSponsoredJobs: Boolean = true
) : Parcelable {
    /**
     * Whitespace-only text counts as absent, so "  " gives false.
     */
    val hasKeywords: Boolean get() = keywords.isNotBlank()
    val hasLocation: Boolean get() = location.isNotBlank()

    /**
     * The type depends only on these two flags, not on any other filter.
     */
    val searchParamsType: SearchParamsType get() = SearchParamsType.parse(hasKeywords, hasLocation)

    /** A short text for logs: keywords and location. */
    fun summary(): String = "'$keywords' in '$location'"

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(siteId)
        dest.writeString(keywords)
        dest.writeString(location)
        // Flag first, then the value; the reader checks the flag before reading, so writing one
        // without the other shifts every later field.
        salaryMin?.let {
            dest.writeInt(1)
            dest.writeLong(it)
        } ?: dest.writeInt(0)

        distanceKms?.let {
            dest.writeInt(1)
            dest.writeInt(it)
        } ?: dest.writeInt(0)

        sort?.let {
            dest.writeInt(1)
            dest.writeString(it.name)
        } ?: dest.writeInt(0)

        // writeString accepts null itself, so the nullable strings need no flag.
        dest.writeString(jobType)

        dest.writeString(category)

        // freshness is never null, and the reader unwraps it with !!.
        dest.writeParcelable(freshness, flags)

        dest.writeString(listedDate)

        pageSize?.let {
            dest.writeInt(1)
            dest.writeInt(it)
        } ?: dest.writeInt(0)

        // Booleans go out as 1 or 0.
        dest.writeInt(if (quickApply) 1 else 0)

        dest.writeInt(if (includeSponsoredJobs) 1 else 0)
    }

    companion object {
        /**
         * Empty siteId, with every other field at its default.
         */
        private val EMPTY = SearchParams("")

        /**
         * Every read returns the same shared instance.
         */
        val default get() = EMPTY

        @JvmField
        val CREATOR: Parcelable.Creator<SearchParams> = SearchParamsCreator()
    }

    class SearchParamsCreator : Parcelable.Creator<SearchParams> {

        /**
         * Reads in exactly the order writeToParcel writes. The first three strings use !! because
         * they were written from non-null values.
         */
        override fun createFromParcel(parcel: Parcel): SearchParams {
            return parcel.run {
                SearchParams(
                    readString()!!,
                    readString()!!,
                    readString()!!,
                    when (readInt()) {
                        0 -> null
                        else -> readLong()
                    },
                    when (readInt()) {
                        0 -> null
                        else -> readInt()
                    },
                    when (readInt()) {
                        // Sorting is restored by enum name; valueOf throws if the name matches no
                        // constant.
                        0 -> null
                        else -> SearchSorting.valueOf(readString()!!)
                    },
                    readString(),
                    readString(),
                    readParcelable(SearchParams::class.java.classLoader)!!,
                    readString(),
                    when (readInt()) {
                        0 -> null
                        else -> readInt()
                    },
                    when (readInt()) {
                        // Any nonzero int reads as true.
                        0 -> false
                        else -> true
                    },
                    when (readInt()) {
                        0 -> false
                        else -> true
                    }
                )
            }
        }

        /**
         * Array factory that Parcelable requires for reading arrays of this type.
         */
        override fun newArray(size: Int): Array<SearchParams?> {
            return arrayOfNulls(size)
        }
    }
}
