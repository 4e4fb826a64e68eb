package search.cache

import com.dorvodex.android.ng.domain.RecentSearch
import lists.BoundedList
import lists.LruPrepender

class RecentSearchesCache : BoundedList<RecentSearch>(
    max = MAX_ITEMS,
    prepend = LruPrepender::prependLru,
) {
    /**
     * Starts expired so the first read fetches recent searches.
     */
    var state: DataState = DataState.DataExpired
        private set

    override var items: List<RecentSearch>
        get() = super.items
        set(value) {
            // Setting items always marks data ready, even for an empty list; lists longer than
            // MAX_ITEMS are cut to the first five.
            super.items = value.take(MAX_ITEMS)
            state = DataState.DataReady
        }

    enum class DataState {
        DataExpired, // valid recent searches need to be fetched
        JobCountExpired, // may contain valid recent searches but job count are expired
        DataReady, // data are valid to use
    }

    /**
     * An expired cache stays expired; only ready data is downgraded.
     */
    private fun markJobCountExpired() {
        if (state == DataState.DataReady) {
            state = DataState.JobCountExpired
        }
    }

    fun expireData() {
        state = DataState.DataExpired
    }

    /**
     * A new search changes job counts, so ready data is marked as needing a count refresh.
     */
    fun addRecentSearch(value: RecentSearch) {
        super.add(value)
        markJobCountExpired()
    }

    companion object {
        const val MAX_ITEMS = 5
    }
}
