/*
 * Each create call returns a new JobFilterChain built from the given flag.
 */
package mapping

import app.jobs.filter.JobFilterChain

/** Builds the applied-jobs filter chain, with the video screening filter when that feature is on. */
class FilterMapperFactory {
    fun create(includeVideoScreening: Boolean): JobFilterChain = JobFilterChain(includeVideoScreening)
}
