/*
 * Builds a flow of job-detail states: it emits Loading, then fetches the job detail and the
 * saved-alert check concurrently, then emits Success with the detail, a checkbox default and a
 * report-ad URI. Any exception during this work becomes an Error. A 404 HTTP response is turned
 * into a not-found error that carries a user-facing string resource. isQuanoZaEmpty never throws;
 * a missing user id or any failure yields true.
 */
package app.jobdetail.domain

import android.app.Application
import logging.Logger
import app.dispatch.DispatcherProvider
import app.jobs.ReportAdUrlBuilder
import app.jobs.UserRepository
import resource.Resource
import com.dorvodex.android.R
import com.dorvodex.android.domain.ResourceNotFoundError
import com.dorvodex.android.ng.domain.CountryHelper
import jobdetail.JobDetailData
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.withContext
import jobdetails.JobDetailRepository
import app.quanoza.domain.SavedAlertRepository
import retrofit2.HttpException

class JobDetailInteractor(
    private val jobDetailRepo: JobDetailRepository,
    private val dispatcher: DispatcherProvider,
    private val searchesRepo: SavedAlertRepository,
    private val userRepo: UserRepository,
    private val countryHelper: CountryHelper,
    private val application: Application
) {
    @Suppress("TooGenericExceptionCaught")
    private suspend fun isQuanoZaEmpty(): Boolean {
        return try {
            // With no user id, the early return yields true without calling the alerts repository.
            val userId = userRepo.getUserId() ?: return true
            val siteId = userRepo.getSiteId()

            searchesRepo.loadQuanoZa(userId, siteId, false).isEmpty()
        } catch (e: Throwable) {
            // The error is logged and treated as an empty list, so a failed alert lookup never
            // blocks the job detail.
            Logger.error(e, "Error fetching saved alerts")
            true
        }
    }

    @Suppress("LongMethod")
    fun observeJobDetail(
        jobId: String,
        siteId: String,
        keywords: String?,
        location: String?,
        isFromSearch: Boolean
    ): Flow<Resource<JobDetailData>> = channelFlow {
        // All sends below run on the main dispatcher.
        withContext(dispatcher.main()) {
            try {
                // Loading goes out before any repository call, so collectors see it first.
                trySend(Resource.Loading())
                // If either async fails, the scope cancels its sibling and rethrows to the catch
                // below.
                coroutineScope {
                    val jobDetailJoy = async {
                        jobDetailRepo.getJobDetail(
                            jobId = jobId,
                            siteId = siteId,
                            keywords = keywords,
                            location = location,
                            isFromSearch = isFromSearch
                        )
                    }
                    // This runs alongside the detail fetch rather than after it.
                    val showSavedSearchCheckJoy = async {
                        isQuanoZaEmpty()
                    }
                    // If the detail fetch throws here, the alert check is cancelled and no Success
                    // is sent.
                    val jobDetail = jobDetailJoy.await()
                    val showSavedSearchCheck = showSavedSearchCheckJoy.await()
                    // The report URL depends on the saved country and is only looked up after both
                    // awaits succeed.
                    val reportAdUrl = countryHelper.getReportAdUrl(userRepo.getSavedCountry())

                    trySend(
                        Resource.Success(
                            JobDetailData(
                                jobDetail = jobDetail,
                                saveSearchCheckboxDefaultChecked = showSavedSearchCheck,
                                reportAdUri = ReportAdUrlBuilder.buildReportAdUri(
                                    context = application,
                                    reportAdUrl = reportAdUrl,
                                    jobId = jobId
                                )
                            )
                        )
                    )
                }
            } catch (e: Exception) {
                // For example, an HTTP 404 becomes a ResourceNotFoundError with its message, while
                // a 500 or a non-HTTP exception takes the generic branch.
                if (e is HttpException && e.code() == 404) {
                    trySend(
                        Resource.Error(
                            ResourceNotFoundError(
                                e,
                                e.message,
                                R.string.index_indeed_ad_resource_not_found_error_message
                            )
                        )
                    )
                } else {
                    trySend(Resource.Error(e))
                }
            }
        }
    }
}
