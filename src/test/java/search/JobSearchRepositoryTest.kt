/*
 * Runs searches through the repository against a local backend server. It checks results,
 * pagination through next links, filters, facets, empty results, server errors and the job count.
 * The repository and its paging source share one job cache and one engagement cache, so listings
 * from a search can be read back from the cache by id. Each test gets a new server on a free port,
 * which stop shuts down afterwards.
 */
package search

import app.jobs.UserRepository
import app.jobs.cache.JobCache
import app.jobs.cache.JobEngagementCache
import app.jobsearch.FreshJobPagingSource
import app.search.mapping.JobSearchMapper
import com.dorvodex.android.domain.JoraException
import com.dorvodex.android.features.common.domain.model.SearchParams
import com.dorvodex.android.features.search.data.network.JobSearchService
import com.dorvodex.android.ng.domain.SearchContext
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import android.app.Application
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import search.repository.JobSearchRepository
import stubs.backend.BackendServer

/** Job 17: search results through JobSearchRepository (GET jobs/search, its next links, jobs/count). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class JobSearchRepositoryTest {
    private val backend = BackendServer.start(0)
    private val service = SearchTestKit.retrofit(backend).create(JobSearchService::class.java)
    private val jobCache = JobCache(SearchTestKit.settings())
    private val engagementCache = JobEngagementCache()
    private val mapper = JobSearchMapper(SearchTestKit.resources, SearchTestKit.answering<UserRepository>("getSiteId" to "jse-au"))
    private val repository = JobSearchRepository(service, jobCache, engagementCache, mapper, SearchTestKit.dispatchers,
        FreshJobPagingSource(service, jobCache, engagementCache, mapper))
    private val context = SearchContext.EMPTY

    @After
    fun stop() = backend.stop()

    @Test
    fun `a keyword and a location give the matching ads, cached for the detail screen`() = runBlocking {
        val search = repository.search(SearchParams("jse-au", keywords = "developer", location = "Sydney"), context)

        assertEquals(listOf("Senior Android Developer", "Java Developer"), search.searchResultItems.map { it.resultJob.content.title })
        assertTrue(search.searchResultItems.all { it.resultJob.content.location == "Sydney" })
        // Two ads in total and no next page: both results fit on the default page.
        assertEquals(2, search.pagination.totalJobs)
        assertFalse(search.pagination.hasNextPage)
        assertTrue(search.relatedSearches.any { it.keywords == "Java Developer" })
        // The second result's listing is read back from the cache by its id, with no further
        // request to the server.
        assertEquals("Java Developer", jobCache.getListing(search.searchResultItems[1].resultJob.id).title)
    }

    @Test
    fun `the next page loads through the absolute next link, and the last page has none`() = runBlocking {
        // A page size of 3 forces a second page whenever Sydney has more than three ads.
        val first = repository.search(SearchParams("jse-au", location = "Sydney", pageSize = 3), context)
        assertTrue(first.pagination.hasNextPage)

        // The next link is passed to getSearchResult as returned, an absolute URL, without being
        // joined to a base URL.
        val second = repository.getSearchResult(first.pagination.nextPageUrl!!, context)

        assertEquals(2, second.pagination.currentPage)
        // The second page holds the rest: 5 ads in total leave 2 after the first 3. No id repeats
        // from page one, and there is no third page.
        assertEquals(first.pagination.totalJobs - 3, second.searchResultItems.size)
        assertTrue(second.searchResultItems.none { item -> first.searchResultItems.any { it.resultJob.id == item.resultJob.id } })
        assertFalse(second.pagination.hasNextPage)
    }

    @Test
    fun `filters narrow the results and facets are returned`() = runBlocking {
        val all = repository.search(SearchParams("jse-au", location = "Sydney"), context)
        // listedDate "1" adds a filter, which can only keep the result list the same size or make
        // it shorter.
        val newest = repository.search(SearchParams("jse-au", location = "Sydney", listedDate = "1"), context)

        assertTrue(newest.searchResultItems.size <= all.searchResultItems.size)
        assertTrue(all.facets.jobType.isNotEmpty())
        // The first job-type facet has an empty value.
        assertEquals("", all.facets.jobType.first().value)
    }

    @Test
    fun `a search with no match is an empty result`() = runBlocking {
        val search = repository.search(SearchParams("jse-au", keywords = "engineer", location = "Sydney"), context)

        assertTrue(search.searchResultItems.isEmpty())
        assertEquals(0, search.pagination.totalJobs)
    }

    @Test
    fun `a server error reaches the caller as the app's error type`() = runBlocking {
        // The test passes only if search throws the app's error type. Any other exception fails
        // the test, and a normal return reaches fail.
        try {
            repository.search(SearchParams("nowhere", keywords = "nurse"), context)
            fail("an unknown site is a 400")
        } catch (e: JoraException) {
        }
    }

    @Test
    fun `the job count is the site's number of ads`() = runBlocking {
        // Any positive count passes, since the number depends on the ads the server holds for the
        // site.
        assertTrue(repository.getJobCount("jse-au") > 0)
    }
}
