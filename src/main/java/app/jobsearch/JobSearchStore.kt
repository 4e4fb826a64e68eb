package app.jobsearch

import com.dorvodex.android.ng.domain.JobSearch

/** Holds the last loaded job search, shared by the search results, refine and job detail screens. */
class JobSearchStore {
    /** null until a search has loaded. */
    @Volatile
    var value: JobSearch? = null
}
