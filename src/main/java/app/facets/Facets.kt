/*
 * Groups the option lists for five search facets and reads each one back as a typed value. Each
 * getter takes the value of the list's first option and casts it, so an empty list or a null value
 * gives null, and a value of another type throws ClassCastException.
 */
package app.facets

import com.dorvodex.android.ng.domain.SearchSorting

data class Facets(
    val sort: List<FacetOption>,
    val jobType: List<FacetOption>,
    val distanceKms: List<FacetOption>,
    val salaryMin: List<FacetOption>,
    val listedDate: List<FacetOption>
) {

    companion object {
        /**
         * Shared instance, so every empty() call returns the same object.
         */
        private val EMPTY: Facets = Facets(
            sort = emptyList(),
            jobType = emptyList(),
            distanceKms = emptyList(),
            salaryMin = emptyList(),
            listedDate = emptyList()
        )

        fun empty(): Facets {
            return EMPTY
        }
    }

    fun getSortValue(): SearchSorting? {
        return sort.firstOrNull()?.value as SearchSorting?
    }

    fun getJobTypeValue(): String? {
        return jobType.firstOrNull()?.value as String?
    }

    fun getSalaryMinValue(): Long? {
        return salaryMin.firstOrNull()?.value as Long?
    }

    fun getListedDateValue(): String? {
        return listedDate.firstOrNull()?.value as String?
    }

    /**
     * Prefers the 50 km option, otherwise falls back to the first distance option.
     */
    fun getDefaultDistanceKm(): Int? {
        // With options 25, 50 and 100 this returns 50; with options 10 and 20 no option matches
        // 50, so it falls back to the first, 10.
        return distanceKms.find { (it.value as Number).toInt() == 50 }?.let { (it.value as Number).toInt() }
            ?: distanceKms.firstOrNull()?.value as Int?
    }

}
