/*
 * Loads a job's detail through the interactor and repository against a local backend server, with
 * the user's site and country fixed. The first test searches and takes the second result, so the
 * detail is asked for an id that the search returned and the shared job cache holds. It expects
 * the flow to start with Loading and end with the job, its share link and a report link carrying
 * the job id. Another test checks the link range found in a string resource, and the last expects
 * an unknown id to end in an error.
 */
package search

import app.jobdetail.domain.JobDetailInteractor
import app.jobs.UserRepository
import app.util.findRange
import com.dorvodex.android.R
import app.jobs.cache.JobCache
import app.jobs.cache.JobEngagementCache
import app.jobsearch.FreshJobPagingSource
import app.quanoza.domain.SavedAlertRepository
import app.search.mapping.JobSearchMapper
import com.dorvodex.android.features.common.domain.model.SearchParams
import com.dorvodex.android.features.jobdetail.data.network.JobDetailService
import com.dorvodex.android.features.jobdetail.data.network.mapper.ApiJobDetailMapper
import com.dorvodex.android.features.search.data.network.JobSearchService
import com.dorvodex.android.ng.domain.Country
import com.dorvodex.android.ng.domain.CountryHelper
import com.dorvodex.android.ng.domain.SearchContext
import jobdetails.JobDetailRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import android.app.Application
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import resource.Resource
import search.repository.JobSearchRepository
import stubs.backend.BackendServer
import util.findSubstringAnnotation

/** Job 21: a tapped result's detail, through JobDetailInteractor, JobDetailRepository and GET jobs/{jobId}. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class JobDetailTest {
    private val backend = BackendServer.start(0)
    private val retrofit = SearchTestKit.retrofit(backend)
    /**
     * One cache is passed to both the detail repository and the search repository, so listings
     * stored by a search are visible to the detail lookup.
     */
    private val jobCache = JobCache(SearchTestKit.settings())
    private val engagementCache = JobEngagementCache()
    private val users = SearchTestKit.answering<UserRepository>("getSiteId" to "jse-au", "getSavedCountry" to Country.AU)
    private val interactor = JobDetailInteractor(
        JobDetailRepository(retrofit.create(JobDetailService::class.java), jobCache, engagementCache, ApiJobDetailMapper()),
        SearchTestKit.dispatchers,
        SearchTestKit.answering<SavedAlertRepository>(),
        users,
        CountryHelper(SearchTestKit.countries, users),
        SearchTestKit.app,
    )

    @After
    fun stop() = backend.stop()

    @Test
    fun `the detail of a search result is that job, with its share link`() = runBlocking {
        val searchService = retrofit.create(JobSearchService::class.java)
        val mapper = JobSearchMapper(SearchTestKit.resources, users)
        val search = JobSearchRepository(searchService, jobCache, engagementCache, mapper, SearchTestKit.dispatchers,
            FreshJobPagingSource(searchService, jobCache, engagementCache, mapper))
            .search(SearchParams("jse-au", keywords = "developer", location = "Sydney"), SearchContext.EMPTY)
        val tapped = search.searchResultItems[1].resultJob

        // toList collects until the flow completes, so the test depends on the flow ending after
        // its final state.
        val states = interactor.observeJobDetail(tapped.id, "jse-au", "developer", "Sydney", isFromSearch = true).toList()

        assertTrue(states.first() is Resource.Loading)
        val data = (states.last() as Resource.Success).data
        assertEquals(tapped.id, data.job.id)
        assertEquals("Java Developer", data.job.content.title)
        assertTrue(data.job.content.fullDescription!!.isNotBlank())
        assertTrue(data.job.content.shareLink!!.endsWith("jobs/${tapped.id}"))
        assertEquals(tapped.id, data.reportAdUri.getQueryParameter("job_id"))
    }

    @Test
    fun `the detail's report link is found to its last character, its end exclusive as the section styles it`() {
        val text = SearchTestKit.app.getString(R.string.research_serp_insight_result_report_this_ad)
        val link = text.findSubstringAnnotation(SearchTestKit.app.getString(R.string.research_serp_insight_result_report_this_ad_link))!!
        // link.last is one past the link's final character, so substring(first, last) gives the
        // whole link text; an inclusive end would drop its last letter.
        assertEquals("Report this ad", text.substring(link.first, link.last))
        // An empty target still gives a non-null range, which the !! requires, and its substring
        // is empty.
        assertEquals("", findRange(text, "", false)!!.let { text.substring(it.first, it.last) })
    }

    @Test
    fun `an unknown job is a not-found error`() = runBlocking {
        // Only the last emitted state is checked, after the flow completes.
        val last = interactor.observeJobDetail("nope", "jse-au", null, null, isFromSearch = false).toList().last()

        assertTrue(last is Resource.Error)
    }
}
