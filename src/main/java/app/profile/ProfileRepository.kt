package app.profile

import android.net.Uri
import app.profile3.CitizenshipCountry
import app.profile3.JobRole
import app.profile3.Profile
import app.profile3.ProfileResult
import app.profile3.ResumeParseResult
import app.profile3.Roles
import com.dorvodex.android.ng.domain.Screen
import com.dorvodex.android.ng.domain.SourcePage
import kotlinx.coroutines.flow.Flow

/** The signed-in user's profile, resume and the role lists used to fill it in. */
interface ProfileRepository {
    /** The latest profile state; Unknown until the profile is loaded. */
    fun getProfileFlow(): Flow<ProfileResult>

    /** Loads the profile; without showLoading a profile already loaded is returned as is. */
    suspend fun refreshProfile(showLoading: Boolean): Profile?

    suspend fun uploadBlankPdf(resume: Profile.Resume)

    suspend fun updateProfile(profile: Profile): Profile

    /** Forgets the loaded profile. */
    fun resetState()

    suspend fun searchJobRoles(keyword: String): List<JobRole>

    suspend fun findRoleByName(value: String): Roles

    /** The citizenship countries (cached once loaded). */
    suspend fun getJobRoles(): List<CitizenshipCountry>

    /** The citizenship countries, under the name the use cases call. */
    suspend fun getCountries(): List<CitizenshipCountry> = getJobRoles()

    suspend fun uploadResume(uri: Uri, name: String): ResumeParseResult

    /** Marks the enabled new profile fields as seen. */
    suspend fun updateProfileFields()

    /** Marks the enabled new fields of one screen as seen. */
    suspend fun updateScreenFields(screen: Screen)

    suspend fun startValdaTia(jobId: String, applicationId: String, pageSource: SourcePage, screen: Screen)

    /** Applies for a job with the profile; returns the application's id. */
    suspend fun applyProfile(jobId: String, applicationId: String, pageSource: SourcePage, screen: Screen): String

    suspend fun observeProfileFields(screen: Screen): Flow<List<NewFieldInfo>>
}
