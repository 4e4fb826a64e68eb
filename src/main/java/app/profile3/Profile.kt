/*
 * Holds a user's profile as one value-compared data class, with nested types for phone, location
 * parts, roles, resume, work history and preferences. Name, phone, location text, resume,
 * workRights and visibility must always be given, while the other fields are nullable. Location is
 * kept both as free text and as optional parsed components and coordinates.
 */
package app.profile3

import app.location2.LatLng
import java.time.Instant
import java.time.LocalDate

data class Profile(

    val aboutMe: String?,

    val firstName: String,
    val lastName: String,

    val phoneNumber: PhoneNumber,

    val location: String,
    val locationComponents: LocationComponents?,
    val locationCoordinates: LatLng?,

    val dob: Instant?,
    val citizenship: CitizenshipCountry?,

    val currentRole: Role?,
    val highestEducation: DomainEducation?,
    val gender: DomainGender?,

    val resume: Resume,

    val workRights: Map<String, WorkRights>,
    val visibility: Visibility,
    val shiftAvailability: ShiftTiming?,

    val workHistories: List<WorkHistory>?,

    val jobTypes: List<JobType>?,
    val selectedRoles: List<RolePreference>?,

    ) {
    /**
     * Values for the workRights map, each tied to a String key.
     */
    enum class WorkRights {ELIGIBLE, REQUIRE_SPONSORSHIP, UNKNOWN }
    enum class Visibility { STANDARD, HIDDEN }

    /**
     * startDate is a LocalDate, unlike the Instant timestamps in WorkHistory.
     */
    data class Role(
        val title: String,
        val startDate: LocalDate?,
    )

    data class Resume(
        val filename: String,
    )

    /**
     * endDate is nullable but startDate is not, so an entry may have no end.
     */
    data class WorkHistory(
        val businessName: String,
        val endDate: Instant?,
        val industryId: String,
        val jobTitle: String,
        val summary: String,
        val roleId: String,
        val startDate: Instant,
    )

    data class RolePreference(
        val role: String,
        val industry: String,
    )

    data class PhoneNumber(
        val countryCode: String,
        val countryDiallingCode: String,
        val number: String,
    )

    data class LocationComponents(
        val twoLetterCountryCode: String,
        val municipality: String?,
        val subMunicipality: String?,
        val neighbourhood: String?,
        val region: String?,
        val subRegion: String?,
    )
}
