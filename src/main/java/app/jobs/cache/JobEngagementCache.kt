/*
 * Keeps per-job user engagement (saved flag, engagement state, its timestamp and application
 * status) in an LRU cache keyed by job id, and publishes each stored value on eventFlow. The
 * response mappers and the mark and set methods all build a UserJobParam and send it through
 * updateEngagement, which makes the Applied state sticky. The mark and set methods only change
 * jobs already in the cache. The matching-job mapper reads the cache before writing, so its result
 * depends on what earlier calls stored.
 */
package app.jobs.cache

import android.util.LruCache
import app.profile.normalizeText
import dates.DateParser
import mapping.StatusMappings
import com.dorvodex.android.features.myjobs.data.network.MyJobsResponseBody
import com.dorvodex.android.features.onplatform.data.model.JobAttrib
import com.dorvodex.android.features.onplatform.data.model.OnPlatformMatchingResponse
import com.dorvodex.android.features.search.data.network.JobAttributes
import com.dorvodex.android.features.search.data.network.JobLinks
import com.dorvodex.android.features.search.data.network.JobSearchResponseBody
import com.dorvodex.android.network.models.JobDetailResponse
import com.dorvodex.android.ng.domain.ApplicationStatus
import com.dorvodex.android.ng.domain.UserEngagementState
import com.dorvodex.android.ng.network.models.DatumWithLinks
import job.model.UserJobParam
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import java.time.Instant

class JobEngagementCache : LruCache<String, UserJobParam>(/*maxSize*/ 10 * 1024 * 1024) {

    /**
     * tryEmit never suspends. With one extra buffer slot and DROP_OLDEST, a slow collector keeps
     * only the newest pending value, and values emitted with no collector are dropped.
     */
    private val events = MutableSharedFlow<UserJobParam>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    val eventFlow: Flow<UserJobParam> = events.asSharedFlow()

    // Once a job is marked as applied, later updates keep the applied state.
    private fun updateEngagement(id: String, engagement: UserJobParam) {
        // Only the state is forced; every other field comes from the new value. Example: the cache
        // holds Applied and the incoming value is StartedApplication with isSaved false, so the
        // stored value is Applied with isSaved false.
        val previous = get(id)

        if (previous?.userEngagementState == UserEngagementState.Applied) {
            val updated = engagement.copy(userEngagementState = UserEngagementState.Applied)

            put(id, updated)

            // The value emitted is the value stored, so collectors see the kept Applied state.
            events.tryEmit(updated)
        } else {
            put(id, engagement)

            events.tryEmit(engagement)
        }
    }

    /**
     * Each item replaces the cached engagement for its id, except that the sticky Applied state is
     * kept.
     */
    fun putMyJobs(response: MyJobsResponseBody) {
        for (datum in response.data) {
            val engagement = datum.toEngagement()

            updateEngagement(id = datum.id, engagement)
        }
    }

    /**
     * toEngagement reads the current entry before updateEngagement writes, so the saved flag and
     * application status carry over from earlier data.
     */
    fun putMatchingJobs(response: OnPlatformMatchingResponse) {
        for (job in response.jobs) {
            val engagement = job.toEngagement()

            updateEngagement(id = job.id, engagement)
        }
    }

    fun putSearchResults(response: JobSearchResponseBody) {
        for (datum in response.data) {
            val engagement = datum.toEngagement()

            updateEngagement(id = datum.id, engagement)
        }
    }

    /**
     * applied == true wins over any userEngagementState string. Otherwise the string is mapped,
     * and a null or unmapped value becomes Unknown.
     */
    fun putJobDetail(response: JobDetailResponse) {
        val engagement = UserJobParam(
            jobId = response.data.id,
            isSaved = response.data.attributes.isSaved ?: false,
            userEngagementState = response.data.attributes.let { attributes ->
                when {
                    attributes.applied == true -> UserEngagementState.Applied
                    else -> {
                        StatusMappings.engagementStates.getOrDefault(
                            attributes.userEngagementState,
                            UserEngagementState.Unknown
                        )
                    }
                }
            },
            userEngagementStateUpdatedAt = response.data.attributes.userEngagementStateUpdatedAt
                ?.let(DateParser::parseInstant),
        )

        updateEngagement(id = response.data.id, engagement)
    }

    /**
     * Precondition: the id must be cached. A missing id makes LruCache return null, which fails
     * Kotlin's non-null return check, so call hasEngagement first, as JobAttrib.toEngagement does.
     */
    fun getEngagement(jobId: String): UserJobParam = get(jobId)

    /**
     * Does nothing for uncached ids. On a job already Applied, updateEngagement keeps Applied, so
     * this call cannot move it back.
     */
    fun markStarted(id: String) {
        get(id)?.let { engagement ->
            val updated = engagement.copy(
                userEngagementState = UserEngagementState.StartedApplication
            )

            updateEngagement(id = id, updated)
        }
    }

    /**
     * Stamps the local change with Instant.now(). Does nothing if the id is not cached.
     */
    fun markApplied(id: String) {
        get(id)?.let { engagement ->
            val updated = engagement.copy(
                userEngagementState = UserEngagementState.Applied,
                userEngagementStateUpdatedAt = Instant.now()
            )

            updateEngagement(id = id, updated)
        }
    }

    /**
     * Only isSaved changes; the state and timestamp are kept. Does nothing if the id is not
     * cached.
     */
    fun setSaved(id: String, saved: Boolean) {
        get(id)?.let { engagement ->
            val updated = engagement.copy(isSaved = saved)

            updateEngagement(id = id, updated)
        }
    }

    /**
     * A null isSaved becomes false, and null or unmapped state and status strings become Unknown.
     */
    private fun DatumWithLinks<JobAttributes, JobLinks>.toEngagement(): UserJobParam {
        return UserJobParam(
            jobId = id,
            isSaved = attributes.isSaved ?: false,
            userEngagementState = StatusMappings.engagementStates.getOrDefault(
                attributes.userEngagementState,
                UserEngagementState.Unknown
            ),
            userEngagementStateUpdatedAt = attributes.userEngagementStateUpdatedAt?.let(
                DateParser::parseInstant
            ),
            applicationStatus = StatusMappings.applicationStatuses.getOrDefault(
                attributes.applicationStatus,
                ApplicationStatus.Unknown
            )
        )
    }

    /**
     * isSaved and applicationStatus come from the cached entry when one exists, and otherwise
     * become false and Unknown. The state is looked up by its enum name. The timestamp goes
     * through normalizeText before it is parsed.
     */
    private fun JobAttrib.toEngagement(): UserJobParam {
        return UserJobParam(
            jobId = id,
            isSaved = if (hasEngagement(jobId = id)) {
                getEngagement(jobId = id).isSaved
            } else {
                false
            },
            userEngagementState = StatusMappings.engagementStates.getOrDefault(
                userEngagementState.name,
                UserEngagementState.Unknown
            ),
            userEngagementStateUpdatedAt = userEngagementStateUpdatedAt?.let(String::normalizeText)
                ?.let(DateParser::parseInstant),
            applicationStatus = if (hasEngagement(jobId = id)) {
                getEngagement(jobId = id).applicationStatus
            } else {
                ApplicationStatus.Unknown
            }
        )
    }

    /**
     * This read counts as a use, so it also moves the entry to the most recently used position.
     */
    fun hasEngagement(jobId: String): Boolean = get(jobId) != null
}
