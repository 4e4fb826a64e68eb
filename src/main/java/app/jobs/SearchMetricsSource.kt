/*
 * Two suspending counters, each with an increment; the get methods return the current count as an
 * Int, not a flow.
 */
package app.jobs

/** How many searches and matches the user has run, as stored counts. */
interface SearchMetricsSource {
    suspend fun incrementMatchesCount()

    suspend fun incrementSearchCount()

    suspend fun getMatchesCountFlow(): Int

    suspend fun getSearchCountFlow(): Int
}
