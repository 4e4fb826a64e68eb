/*
 * Converts profile data between the network shapes used to read and update a profile and the app's
 * domain Profile, in both directions. fromResponse builds a Profile from a ProfileUpdateResponse,
 * and toUpdateRequest turns a Profile back into a ProfileUpdateRequest. Private helpers map each
 * field group in each direction: enums, shift availability, work experience, role preferences,
 * working rights and visibility. Several fields on the read side pass through feature flags
 * checked in FeatureManager. Country lookups go through CountryRepository, and the site id comes
 * from UserRepository. The mapper keeps no state of its own, so its calls can run in any order.
 */
package app.profile.mapper

import dates.DateParser
import dates.DateFormatter
import logging.Logger
import app.jobs.CountryRepository
import app.jobs.UserRepository
import app.location2.ApiVisibility
import app.location2.DateFormats
import app.location2.EducationLevel
import app.location2.Gender
import app.location2.JobType
import app.location2.LatLng
import app.location2.WorkingRight
import app.network.FeatureFlag
import app.network.FeatureManager
import app.profile3.CitizenshipCountry
import app.profile3.DomainEducation
import app.profile3.DomainGender
import app.profile3.JobType as DomainJobType
import app.profile3.Profile
import app.profile3.ShiftDays
import app.profile3.ShiftSlot
import app.profile3.ShiftTimeframe
import app.profile3.ShiftTiming
import com.dorvodex.android.features.myprofile.data.model.CurrentLocationComponents
import com.dorvodex.android.features.myprofile.data.model.GeoCoordinate
import com.dorvodex.android.features.myprofile.data.model.ProfileUpdateRequest
import com.dorvodex.android.features.myprofile.data.model.ProfileUpdateResponse
import com.dorvodex.android.features.myprofile.data.model.RolePreferencesAttribute
import com.dorvodex.android.features.myprofile.data.model.ShiftAvailabilityAttribute
import com.dorvodex.android.features.myprofile.data.model.SpecificShiftAvailability
import com.dorvodex.android.features.myprofile.data.model.WorkExperienceAttribute
import java.time.LocalDate
import app.core.text.TextUtils

/**
 * Read and write paths are not exact mirrors. On read, role preferences with role "other" are
 * dropped, citizenship is matched by lowercased code against the supplied list, and a missing
 * response citizenship finds no match. The date of birth is sanitized with TextUtils before
 * DateParser parses it. Working-rights countries unknown to the repository are dropped.
 */
class ProfileMapper(
    private val featureManager: FeatureManager,
    private val userRepository: UserRepository,
    private val countryRepository: CountryRepository,
) {

    // Fields guarded by a feature flag are dropped when the flag is off.
    suspend fun fromResponse(
        response: ProfileUpdateResponse,
        citizenshipCountries: List<CitizenshipCountry>,
    ): Profile =
        Profile(
            aboutMe = response.aboutMe,
            firstName = response.givenName,
            lastName = response.surName,
            phoneNumber =
                Profile.PhoneNumber(
                    countryCode = response.phoneNumberCountryAlpha2.lowercase(),
                    countryDiallingCode = response.phoneNumberCountryCallingCode,
                    number = response.phoneNumber,
                ),

            location = response.currentLocation,
            locationComponents = null,
            locationCoordinates =
                response.currentLocationCoordinates?.let {
                    // Missing coordinates give null. locationComponents is always set to null
                    // here, so toUpdateRequest sends null components unless a caller fills them in
                    // first.
                    LatLng(latitude = it.latitude, longitude = it.longitude)
                },
            currentRole = buildCurrentRole(response.currentRole, response.currentRoleStartDate),
            resume = Profile.Resume(filename = response.resume),
            workRights = toDomainWorkingRights(response.workEligibility),
            visibility = toDomainVisibility(response.privacySetting),
            shiftAvailability =
                toDomainShiftAvailability(response.shiftAvailability).takeIf {
                    // The conversion always runs first, and takeIf then swaps the result for null
                    // when the flag is off. An unknown or absent shift type is already null before
                    // the flag check.
                    featureManager.isEnabled(FeatureFlag.PROFILE_SHIFT_AVAILABILITY)
                },
            workHistories =
                toDomainWorkExperiences(response.workExperience).takeIf {
                    // A null work-experience list stays null. With the flag off, even a present
                    // list becomes null.
                    featureManager.isEnabled(FeatureFlag.PROFILE_WORK_EXPERIENCE)
                },
            selectedRoles =
                response.rolePreferences
                    ?.filter { it.role != "other" }
                    ?.map { Profile.RolePreference(it.role, it.industry) }
                    .takeIf {
                        // The chain is null when rolePreferences is null. When the flag is off,
                        // takeIf returns null even for a non-empty list.
                        featureManager.isEnabled(FeatureFlag.PROFILE_ROLE_PREFERENCES)
                    },
            dob =
                response.dateOfBirth
                    ?.let { TextUtils.sanitize(it) }
                    ?.let { DateParser.parseDateOfBirth(it) }
                    .takeIf { featureManager.isEnabled(FeatureFlag.PROFILE_DOB_FIELD) },
            citizenship =
                citizenshipCountries
                    .firstOrNull { it.code == response.citizenship?.lowercase() }
                    .takeIf { featureManager.isEnabled(FeatureFlag.PROFILE_CITIZENSHIP_FIELD) },
            highestEducation =
                toDomainEducation(response.highestEducation)
                    .takeIf { featureManager.isEnabled(FeatureFlag.PROFILE_HIGHEST_EDUCATION_FIELD) },
            gender =
                toDomainGender(response.gender)
                    .takeIf { featureManager.isEnabled(FeatureFlag.PROFILE_GENDER_FIELD) },
            jobTypes =
                toDomainJobTypes(response.jobTypePreferences)
                    .takeIf { featureManager.isEnabled(FeatureFlag.PROFILE_JOB_TYPE_FIELD) },
        )

    /**
     * Builds the request without checking feature flags, so null domain fields go out as null.
     * Citizenship is uppercased here but lowercased when matched on read. The current-role start
     * date and the date of birth use DateFormats.formatter, which is the same formatter
     * buildCurrentRole parses with. siteId is read from UserRepository on each call.
     */
    fun toUpdateRequest(profile: Profile): ProfileUpdateRequest =
        ProfileUpdateRequest(
            aboutMe = profile.aboutMe,
            currentLocation = profile.location,
            currentLocationComponents = profile.toLocationComponents(),
            currentLocationCoordinates =
                profile.locationCoordinates?.let {
                    // Coordinates are copied field by field, and a null locationCoordinates sends
                    // null.
                    GeoCoordinate(latitude = it.latitude, longitude = it.longitude)
                },
            currentRole = profile.currentRole?.title,
            currentRoleStartDate = profile.currentRole?.startDate?.format(DateFormats.formatter),
            givenName = profile.firstName,
            phoneNumber = profile.phoneNumber.number,
            phoneNumberCountryAlpha2 = profile.phoneNumber.countryCode,
            phoneNumberCountryCallingCode = profile.phoneNumber.countryDiallingCode,
            dateOfBirth =
                profile.dob?.let { DateFormatter.format(it, DateFormats.formatter) },
            citizenship = profile.citizenship?.code?.uppercase(),
            privacySetting = profile.visibility.toApiVisibility(),
            resume = profile.resume.filename,
            surName = profile.lastName,
            siteId = userRepository.getSiteId(),
            workEligibility = toApiWorkingRights(profile.workRights as Map<String, Profile.WorkRights>),
            shiftAvailability = toApiShiftAvailability(profile.shiftAvailability),
            workExperience = toApiWorkExperiences(profile.workHistories as List<Profile.WorkHistory>?),
            rolePreferences = toApiRolePreferences(profile.selectedRoles as List<Profile.RolePreference>?),
            highestEducation = toApiEducation(profile.highestEducation),
            gender = toApiGender(profile.gender),
            jobTypePreferences = toApiJobTypes(profile.jobTypes as List<DomainJobType>?),
        )

    /**
     * Yields a role only when a title is present, and the start date is optional.
     */
    private fun buildCurrentRole(
        title: String?,
        startDateText: String?,
    ): Profile.Role? {
        // A null or blank title discards the whole role, even if a start date was sent.
        if (title == null || title.isBlank()) {
            return null
        }

        // A null startDateText gives a null start date without logging anything.
        val startDate =
            startDateText?.let {
                // For example, title "Chef" with an unparseable date still gives Role("Chef",
                // null), because only the date is lost.
                try {
                    LocalDate.parse(it, DateFormats.formatter)
                } catch (parseException: Throwable) {
                    // Any Throwable from parsing is caught, not just DateTimeParseException.
                    Logger.instance.logException(
                        parseException,
                        "Failed to parse current role start date: $startDateText",
                    )
                    null
                }
            }

        return Profile.Role(
            title = title,
            startDate = startDate,
        )
    }

    /**
     * The when is exhaustive over the three constants plus null, so adding a new Gender constant
     * causes a compile error here.
     */
    private fun toDomainGender(gender: Gender?): DomainGender? =
        when (gender) {
            Gender.MALE -> DomainGender.Male
            Gender.FEMALE -> DomainGender.Female
            Gender.OTHER -> DomainGender.Other
            null -> null
        }

    /**
     * The else branch covers null and any EducationLevel not listed, and both map to null.
     */
    private fun toDomainEducation(education: EducationLevel?): DomainEducation? {
        return when (education) {
            EducationLevel.NO_FORMAL -> DomainEducation.None
            EducationLevel.PRIMARY -> DomainEducation.PrimarySchool
            EducationLevel.SECONDARY_HIGH -> DomainEducation.HighSchool
            EducationLevel.PRE_UNIVERSITY -> DomainEducation.PreUniversity
            EducationLevel.VOCATIONAL -> DomainEducation.Polytechnic
            EducationLevel.DEGREE -> DomainEducation.Degree
            else -> null
        }
    }

    /**
     * Null entries and unlisted job types are dropped rather than failing. For example,
     * [PART_TIME, null] becomes [PartTime]. An empty input gives an empty list, not null.
     */
    private fun toDomainJobTypes(value: List<JobType?>): List<DomainJobType> =
        value.mapNotNull {
            when (it) {
                JobType.PART_TIME -> DomainJobType.PartTime
                JobType.FULL_TIME -> DomainJobType.FullTime
                JobType.CASUAL_TEMPORARY -> DomainJobType.Casual
                else -> null
            }
        }

    /**
     * The type string must be exactly "ANY_TIME" or "SPECIFIC". Anything else, including a null
     * attribute, gives null. For "SPECIFIC" with no specificShiftAvailability, every day becomes
     * an empty set.
     */
    private fun toDomainShiftAvailability(attribute: ShiftAvailabilityAttribute?): ShiftTiming? {
        return when (attribute?.type) {
            "ANY_TIME" ->
                ShiftTiming.AnyTime(
                    shiftType = ShiftTimeframe.ANY_TIME,
                )
            "SPECIFIC" ->
                ShiftTiming.Specific(
                    shiftType = ShiftTimeframe.SPECIFIC,
                    shiftDays =
                        ShiftDays(
                            monday = attribute.specificShiftAvailability?.monday.toShiftSet(),
                            tuesday = attribute.specificShiftAvailability?.tuesday.toShiftSet(),
                            wednesday = attribute.specificShiftAvailability?.wednesday.toShiftSet(),
                            thursday = attribute.specificShiftAvailability?.thursday.toShiftSet(),
                            friday = attribute.specificShiftAvailability?.friday.toShiftSet(),
                            saturday = attribute.specificShiftAvailability?.saturday.toShiftSet(),
                            sunday = attribute.specificShiftAvailability?.sunday.toShiftSet(),
                        ),
                )
            else -> null
        }
    }

    /**
     * Each string has to match a ShiftSlot constant name exactly, because valueOf is
     * case-sensitive. Because valueOf(it).name returns the same string, valid entries are kept as
     * is. Invalid ones are logged and skipped. Duplicates collapse in the set, and a null list
     * gives an empty set.
     */
    private fun List<String>?.toShiftSet(): Set<String> {
        return this?.mapNotNull {
            try {
                ShiftSlot.valueOf(it).name
            } catch (parseException: Throwable) {
                Logger.instance.logException(parseException, "Failed to parse shift: $it")
                null
            }
        }?.toSet() ?: emptySet()
    }

    /**
     * Exhaustive over both ApiVisibility constants, with no null case because the parameter is
     * non-null.
     */
    private fun toDomainVisibility(visibility: ApiVisibility): Profile.Visibility =
        when (visibility) {
            ApiVisibility.STANDARD -> Profile.Visibility.STANDARD
            ApiVisibility.HIDDEN -> Profile.Visibility.HIDDEN
        }

    private fun toApiGender(gender: DomainGender?): Gender? =
        when (gender) {
            DomainGender.Female -> Gender.FEMALE
            DomainGender.Male -> Gender.MALE
            DomainGender.Other -> Gender.OTHER
            null -> null
        }

    private fun toApiEducation(education: DomainEducation?): EducationLevel? =
        when (education) {
            DomainEducation.None -> EducationLevel.NO_FORMAL
            DomainEducation.PrimarySchool -> EducationLevel.PRIMARY
            DomainEducation.HighSchool -> EducationLevel.SECONDARY_HIGH
            DomainEducation.PreUniversity -> EducationLevel.PRE_UNIVERSITY
            DomainEducation.Polytechnic -> EducationLevel.VOCATIONAL
            DomainEducation.Degree -> EducationLevel.DEGREE
            else -> null
        }

    private fun toApiJobTypes(value: List<DomainJobType>?): List<JobType>? =
        value?.map {
            when (it) {
                DomainJobType.PartTime -> JobType.PART_TIME
                DomainJobType.FullTime -> JobType.FULL_TIME
                DomainJobType.Casual -> JobType.CASUAL_TEMPORARY
            }
        }

    /**
     * Copies the component fields one for one, and a profile without components gives null.
     */
    private fun Profile.toLocationComponents(): CurrentLocationComponents? =
        locationComponents?.let {
            CurrentLocationComponents(
                country = it.twoLetterCountryCode,
                municipality = it.municipality,
                neighbourhood = it.neighbourhood,
                region = it.region,
                subMunicipality = it.subMunicipality,
                subRegion = it.subRegion,
            )
        }

    /**
     * AnyTime sends only the type string. Specific also sends one list per day, in
     * Monday-to-Sunday constructor order. Null timing sends null.
     */
    private fun toApiShiftAvailability(timing: ShiftTiming?): ShiftAvailabilityAttribute? =
        when (timing) {
            is ShiftTiming.AnyTime -> ShiftAvailabilityAttribute(type = "ANY_TIME")
            is ShiftTiming.Specific ->
                ShiftAvailabilityAttribute(
                    type = "SPECIFIC",
                    specificShiftAvailability =
                        with(timing.shiftDays) {
                            SpecificShiftAvailability(
                                monday.toShiftNames(),
                                tuesday.toShiftNames(),
                                wednesday.toShiftNames(),
                                thursday.toShiftNames(),
                                friday.toShiftNames(),
                                saturday.toShiftNames(),
                                sunday.toShiftNames(),
                            )
                        },
                )
            else -> null
        }

    /**
     * valueOf throws IllegalArgumentException for a name that is not a ShiftSlot constant. Sets
     * produced by toShiftSet hold only valid names. The list order follows the set's iteration
     * order.
     */
    private fun Set<String>.toShiftNames(): List<String> = map { ShiftSlot.valueOf(it).name }

    /**
     * The start date is always formatted. The end date is formatted only when present, so an
     * open-ended job sends a null endDate.
     */
    private fun toApiWorkExperiences(workHistories: List<Profile.WorkHistory>?): List<WorkExperienceAttribute>? =
        workHistories?.map {
            WorkExperienceAttribute(
                businessName = it.businessName,
                endDate = it.endDate?.let { date -> DateParser.formatInstant(date) },
                industry = it.industryId,
                jobTitle = it.jobTitle,
                notes = it.summary,
                role = it.roleId,
                startDate = DateParser.formatInstant(it.startDate),
            )
        }

    /**
     * Copies role and industry unchanged. Entries filtered out as "other" on read are not restored
     * here.
     */
    private fun toApiRolePreferences(selectedRoles: List<Profile.RolePreference>?) =
        selectedRoles?.map { RolePreferencesAttribute(role = it.role, industry = it.industry) }

    /**
     * Keys are lowercased. Any value other than ELIGIBLE is sent as REQUIRE_SPONSORSHIP. Keys that
     * differ only by case collide, and the later one wins in buildMap.
     */
    private fun toApiWorkingRights(items: Map<String, Profile.WorkRights>): Map<String, WorkingRight> {
        return buildMap {
            items.forEach {
                put(
                    it.key.lowercase(),
                    when (it.value) {
                        Profile.WorkRights.ELIGIBLE -> WorkingRight.ELIGIBLE
                        else -> WorkingRight.REQUIRE_SPONSORSHIP
                    },
                )
            }
        }
    }

    private fun Profile.Visibility.toApiVisibility(): ApiVisibility =
        when (this) {
            Profile.Visibility.STANDARD -> ApiVisibility.STANDARD
            Profile.Visibility.HIDDEN -> ApiVisibility.HIDDEN
        }

    /**
     * Each key is lowercased and kept only if CountryRepository finds a country for it. Other keys
     * are logged and dropped. For example, "NZ" to ELIGIBLE becomes "nz" to ELIGIBLE when the
     * lookup for "nz" succeeds. Non-ELIGIBLE values map to REQUIRE_SPONSORSHIP.
     */
    private fun toDomainWorkingRights(items: Map<String, WorkingRight>): Map<String, Profile.WorkRights> {
        return buildMap {
            items.forEach { item ->
                if (countryRepository.findCountryByCode(item.key.lowercase()) != null) {
                    put(
                        item.key.lowercase(),
                        when (item.value) {
                            WorkingRight.ELIGIBLE -> Profile.WorkRights.ELIGIBLE
                            else -> Profile.WorkRights.REQUIRE_SPONSORSHIP
                        },
                    )
                } else {
                    Logger.instance.logMessage("User Working Rights country is not found for ${item.key}")
                }
            }
        }
    }

    /**
     * Field names are renamed (notes to summary, industry to industryId, role to roleId). Dates
     * are parsed with DateParser.parseInstant, and a null endDate stays null.
     */
    private fun toDomainWorkExperiences(attribute: List<WorkExperienceAttribute>?): List<Profile.WorkHistory>? =
        attribute?.map {
            Profile.WorkHistory(
                businessName = it.businessName,
                endDate = it.endDate?.let { date -> DateParser.parseInstant(date) },
                industryId = it.industry,
                jobTitle = it.jobTitle,
                summary = it.notes,
                roleId = it.role,
                startDate = DateParser.parseInstant(it.startDate),
            )
        }
}
