/*
 * Pairs search parameters with a search context so both travel together as one Parcelable. The
 * class writes params and then context into a Parcel, and Creator reads them back in that same
 * order.
 */
package com.dorvodex.android.ng.domain

import android.os.Parcel
import android.os.Parcelable
import com.dorvodex.android.features.common.domain.model.SearchParams
import kotlinx.parcelize.parcelableCreator

data class ContextedSearchParams(
  val params: SearchParams,
  val context: SearchContext
) : Parcelable {

  /**
   * Builds both parts from flat values. distanceKms is narrowed with toInt, and recencyDays
   * becomes the listedDate string, so 7 becomes "7" and null stays null. sourcePage has no default
   * and is the only input the context receives.
   */
  constructor(
    siteId: String = "",
    keywords: String = "",
    location: String = "",
    distanceKms: Long? = null,
    recencyDays: Int? = null,
    sortType: SearchSorting? = null,
    category: String? = null,
    subcategory: String? = null,
    freshness: SearchFreshness = SearchFreshness.AllJobs,
    sessionId: String? = null,
    sourcePage: SourcePage
  ) : this(
    SearchParams(
      siteId = siteId,
      keywords = keywords,
      location = location,
      distanceKms = distanceKms?.toInt(),
      listedDate = recencyDays?.toString(),
      sort = sortType,
      category = category,
      freshness = freshness
    ),
    SearchContext(
      sourcePage
    )
  )

  override fun describeContents() = 0
  /**
   * The write order here must match the read order in Creator.createFromParcel, or the context
   * would be read from the bytes of the params.
   */
  override fun writeToParcel(dest: Parcel, flags: Int) {
    params.writeToParcel(dest, flags)
    context.writeToParcel(dest, flags)
  }

  companion object {
    @JvmField
    val CREATOR = Creator()

    /**
     * Shared placeholder built from SearchParams.default and SearchContext.EMPTY.
     */
    val EMPTY = ContextedSearchParams(
      params = SearchParams.default,
      context = SearchContext.EMPTY
    )
  }

  class Creator : Parcelable.Creator<ContextedSearchParams> {
    override fun createFromParcel(parcel: Parcel) =
      ContextedSearchParams(
        params = SearchParams.CREATOR.createFromParcel(parcel),
        context = parcelableCreator<SearchContext>().createFromParcel(parcel)
      )

    override fun newArray(size: Int) = arrayOfNulls<ContextedSearchParams>(size)
  }
}
