/*
 * Keeps the user's profile in a state flow that callers observe, loading it from a remote profile
 * service and mapping each response together with a country list from the roles service.
 * refreshProfile and updateProfile both write the mapped profile into that shared state, and
 * resetState returns it to Unknown. Job titles, roles and countries are remembered in plain fields
 * that no shown method clears, so repeated lookups can skip the network. The "new" flags of
 * profile fields live in a local store: two methods clear them, and observeProfileFields streams a
 * view filtered by screen.
 */
package location.aws

import android.content.Context
import android.net.Uri
import app.dispatch.DispatcherProvider
import app.profile.NewFieldInfo
import app.profile.ProfileRepository
import app.profile.mapper.ProfileMapper
import app.profile.mapper.ProfileDataMapper
import app.profile3.CitizenshipCountry
import app.profile3.JobRole
import app.jobs.UserRepository
import app.profile3.Profile
import app.profile3.ProfileResult
import app.profile3.ResumeParseResult
import app.profile3.Roles
import app.profile3.UploadErrorType
import app.shifts.DeepenProfileEnabledFeatures
import app.shifts.ProfileFeature
import com.dorvodex.android.features.myprofile.data.store.ProfileFieldsStore
import com.dorvodex.android.features.myprofile.data.store.ProfileScreenFieldData
import com.dorvodex.android.features.valdatia.data.model.ValdaTiaRequest
import com.dorvodex.android.features.valdatia.data.model.ValdaTiaStartRequest
import com.dorvodex.android.ng.domain.Screen
import com.dorvodex.android.ng.domain.SourcePage
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.HttpException

class ProfileRepositoryImpl(
    private val context: Context,
    private val profileService: ProfileApi,
    private val rolesService: JobRolesApi,
    private val downloader: DownloadReceiver,
    private val mapper: ProfileMapper,
    private val rolesMapper: ProfileDataMapper,
    private val profileDataStore: ProfileFieldsStore,
    private val deepenProfileEnabledFeatures: DeepenProfileEnabledFeatures,
    private val dispatcher: DispatcherProvider,
    private val userRepository: UserRepository,
) : ProfileRepository {

    /**
     * Single remembered Roles match, reused only when one of its siteIds equals the lookup value
     * ignoring case; any other lookup replaces it.
     */
    private var cachedRole: Roles? = null
    /**
     * Country list cache, set only on a successful fetch, so a failed fetch is tried again on the
     * next call.
     */
    private var cachedRoles: List<CitizenshipCountry>? = null
    /**
     * Last job-title result, valid only while cachedJobRolesKeyword equals the requested keyword;
     * a new keyword overwrites both fields.
     */
    private var cachedJobRoles: List<JobRole>? = null
    private var cachedJobRolesKeyword: String? = null


    /**
     * Unknown until the first refresh or update, then Known with a profile that may be null.
     */
    private val state = MutableStateFlow<ProfileResult>(ProfileResult.Unknown)

    override fun getProfileFlow(): Flow<ProfileResult> = state

    fun getStateValue(): ProfileResult = state.value

    /**
     * Countries are fetched before the early return, so even a call answered from state fills the
     * country cache. When state is already Known and showLoading is false, the held profile is
     * returned without fetching it.
     */
    override suspend fun refreshProfile(showLoading: Boolean): Profile? =
        withContext(dispatcher.main()) {
            val currentState = getStateValue()
            val roles = getCountries()

            if (currentState is ProfileResult.Known && !showLoading)
                return@withContext currentState.profile

            val profile = try {
                mapper.fromResponse(profileService.fetchProfile(), roles)
            } catch (e: HttpException) {
                // A 404 means no profile exists, so state becomes Known(null) instead of staying
                // Unknown; other HTTP errors propagate and leave state unchanged.
                if (e.code() == 404) null else throw e
            }
            state.value = ProfileResult.Known(profile)
            return@withContext profile
        }

    /**
     * Enqueues a download of a fixed remote PDF through the downloader, named after the resume's
     * filename; the profile service is not called.
     */
    override suspend fun uploadBlankPdf(resume: Profile.Resume) {
        val blankPdfUrl = "https://mag.wcoomd.org/uploads/2018/05/blank.pdf"
        downloader.enqueueDownload(Uri.parse(blankPdfUrl), resume.filename)
    }

    override suspend fun updateProfile(profile: Profile): Profile {
        // The server's response, not the passed profile, becomes the new state; a failing request
        // throws before state is touched.
        val result = profileService.updateProfile(mapper.toUpdateRequest(profile))
        val newRoles = getCountries()
        return mapper.fromResponse(result, newRoles).also {
            state.value = ProfileResult.Known(it)
        }
    }

    override fun resetState() {
        state.value = ProfileResult.Unknown
    }

    override suspend fun loadJobTitles(keyword: String): List<JobRole> {
        // Example: loadJobTitles("nurse") twice makes one request, while "Nurse" differs by case
        // and fetches again.
        cachedJobRoles?.takeIf { cachedJobRolesKeyword == keyword }?.let { return it }

        val results = rolesService.getJobRoles(keyword).map { JobRole(it.jobTitle, it.role) }
        cachedJobRoles = results
        cachedJobRolesKeyword = keyword

        return results
    }

    override suspend fun findRoleByName(value: String): Roles {
        // Case-insensitive match, so a lookup of "abc" reuses a cached role listing "ABC".
        cachedRole?.takeIf { role -> role.siteIds.any { it.equals(value, ignoreCase = true) } }?.let { return it }

        // first throws when no entry lists the value, and the !! throws when the mapper returns
        // null; neither is caught here.
        return rolesService.getIndustriesAndRoles().first {
            it.siteIds.any { it.equals(value, ignoreCase = true) }
        }.let { rolesMapper.mapRoles(it)!! }.also { cachedRole = it }
    }

    override suspend fun getCountries(): List<CitizenshipCountry> {
        cachedRoles?.let { return it }

        // Any failure, network errors included, yields an empty list, which refreshProfile and
        // updateProfile then hand to the mapper.
        return runCatching { rolesMapper.mapCountries(rolesService.getCountries()) }.onSuccess {
            cachedRoles = it
        }.getOrDefault(emptyList())
    }

    override suspend fun uploadResume(uri: Uri, name: String): ResumeParseResult =
        runCatching {
            // A null stream from the resolver returns an UNKNOWN failure before any request; use
            // closes the stream once the upload call returns.
            val resume =
                context.contentResolver.openInputStream(uri).use { inputStream ->
                    inputStream ?: return@runCatching ResumeParseResult.Failure(
                        errorType = UploadErrorType.UNKNOWN,
                        throwable = IOException("File Not found"),
                    )
                    // The whole file is read into memory and sent as one form part named "resume".
                    val bytes = inputStream.readBytes()
                    val requestBody = bytes.toRequestBody()
                    val part = okhttp3.MultipartBody.Part.createFormData("resume", name, requestBody)
                    profileService.uploadResume(part)
                }
            return@runCatching ResumeParseResult.Success(resume = resume.resume)
        }.getOrElse { error ->
            return@getOrElse when {
                // 413 maps to SIZE_ERROR and 422 to FORMAT_ERROR; any other status or exception,
                // including read failures, becomes UNKNOWN.
                error is HttpException && error.code() == 413 -> {
                    ResumeParseResult.Failure(errorType = UploadErrorType.SIZE_ERROR, error)
                }

                error is HttpException && error.code() == 422 -> {
                    ResumeParseResult.Failure(errorType = UploadErrorType.FORMAT_ERROR, error)
                }

                else -> ResumeParseResult.Failure(errorType = UploadErrorType.UNKNOWN, error)
            }
        }

    /**
     * Reads one snapshot of the stored fields, clears isNew on those whose feature is enabled and
     * writes the full list back. valueOf throws if an uppercased field name matches no
     * ProfileFeature.
     */
    override suspend fun updateProfileFields() {


        val fields = profileDataStore.getFields().first().map { field ->
            val profileFeature = ProfileFeature.valueOf(field.field.uppercase())
            if (profileFeature.isEnabledFor(deepenProfileEnabledFeatures).not())
                return@map field
            else {
                return@map field.copy(isNew = false)
            }
        }
        profileDataStore.saveFields(fields)

    }

    /**
     * Same as updateProfileFields but limited to the given screen: an enabled field on another
     * screen keeps isNew=true.
     */
    override suspend fun updateScreenFields(screen: Screen) {
        val fields = profileDataStore.getFields().first().map { field ->
            val profileFeature = ProfileFeature.valueOf(field.field.uppercase())
            if (field.screen != screen.value || (profileFeature.isEnabledFor(deepenProfileEnabledFeatures).not()))
                return@map field
            else {
                return@map field.copy(isNew = false)
            }
        }
        profileDataStore.saveFields(fields)
    }

    override suspend fun startValdaTia(
        jobId: String,
        applicationId: String,
        pageSource: SourcePage,
        screen: Screen,
    ) {
        // Sends the start request with the current site id; the response is discarded.
        profileService.applyStart(
            ValdaTiaStartRequest(
                jobId = jobId,
                siteId = userRepository.getSiteId(),
                sourcePage = pageSource.value,
                screen = screen.value
            )
        )
    }

    /**
     * Sends the apply request and returns the id from its response.
     */
    override suspend fun applyProfile(
        jobId: String,
        applicationId: String,
        pageSource: SourcePage,
        screen: Screen,
    ) = profileService.applyForJob(
        ValdaTiaRequest(
            jobId = jobId,
            siteId = userRepository.getSiteId(),
            sourcePage = pageSource.value,
            screen = screen.value
        )
    ).id

    override suspend fun observeProfileFields(screen: Screen): Flow<List<NewFieldInfo>> =
        profileDataStore.getFields().mapFieldsByScreen(screen)


    /**
     * Returns flow of list of [NewFieldInfo] that consist all the fields of the targeted [Screen].
     */
    private fun Flow<List<ProfileScreenFieldData.FieldData>>.mapFieldsByScreen(screen: Screen) =
        ScreenFieldsFlow(this, screen)

    /**
     * Nothing runs until collected; each collector starts its own collection of the upstream store
     * flow, and every list it emits is filtered and converted.
     */
    private class ScreenFieldsFlow(
        private val flow: Flow<List<ProfileScreenFieldData.FieldData>>,
        private val screen: Screen,
    ) : Flow<List<NewFieldInfo>> {
        override suspend fun collect(collector: FlowCollector<List<NewFieldInfo>>) {
            flow.collect(ScreenFieldsCollector(collector, screen))
        }

        private class ScreenFieldsCollector(
            private val collector: FlowCollector<List<NewFieldInfo>>,
            private val screen: Screen,
        ) : FlowCollector<List<ProfileScreenFieldData.FieldData>> {
            override suspend fun emit(value: List<ProfileScreenFieldData.FieldData>) {
                // Every upstream list yields one emission, so an empty list is emitted when no
                // field belongs to the screen.
                collector.emit(value.filter { it.screen == screen.value }.map {
                    NewFieldInfo(
                        ProfileFeature.valueOf(it.field.uppercase()), it.isNew
                    )
                })
            }
        }
    }
}
