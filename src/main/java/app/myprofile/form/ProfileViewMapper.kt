/*
 * Turns a profile load result into the UI state for the profile screen. toViewState picks a
 * loading, error or success state, and for a present profile it hands off to toUiModel. toUiModel
 * builds every section of ProfileViewState from the profile, using the injected collaborators for
 * lookups. It reads feature flags to decide which sections show, and newFields to decide which
 * carry an "is new" marker. Private helpers filter the selected roles against the catalog, style
 * the work-rights item and map the work histories. No mutable state is kept, so each call depends
 * only on its arguments and the injected collaborators.
 */
package app.myprofile.form

import app.jobs.CountryRepository
import app.jobs.UserRepository
import app.profile.IndustryCatalog
import app.profile.NewFieldInfo
import app.profile.WorkExperiences
import app.profile.getShortDateFormatter
import app.profile.sortEntries
import app.profile3.DomainEducation
import app.profile3.DomainGender
import app.profile3.Profile
import app.shifts.DeepenProfileEnabledFeatures
import app.shifts.ProfileFeature
import com.dorvodex.android.R
import com.dorvodex.android.domain.UnrecoverableError
import com.dorvodex.android.domain.mapToErrorType
import resource.Resource
import dates.DateFormatter
import java.time.ZoneId
import profile.view.ProfileViewState
import profile.view.UiState
import app.util2.firstOrDefault

class ProfileViewMapper(
    private val userRepository: UserRepository,
    private val shiftsMapper: ShiftsMapper,
    private val deepenProfileEnabledFeatures: DeepenProfileEnabledFeatures,
    private val profileResourceProvider: ProfileResourceProvider,
    private val countryRepository: CountryRepository,
) {
    /**
     * Loading and Error map directly to their states, and only Error receives the caller's retry
     * callback. Success still has to check for a missing profile.
     */
    fun toViewState(
        resource: Resource<Profile?>,
        onViewResumeClicked: (Profile.Resume) -> Unit,
        onErrorRetryClicked: () -> Unit,
        industryCatalog: IndustryCatalog?,
        newFields: List<NewFieldInfo>,
    ): UiState =
        when (resource) {
            is Resource.Loading -> UiState.LoadingState
            is Resource.Success -> {
                // A successful load can carry a null profile, so data is not guaranteed here.
                val profile = resource.data
                profile?.let {
                    UiState.Success(
                        toUiModel(
                            data = it,
                            onViewResumeClicked = onViewResumeClicked,
                            industryCatalog = industryCatalog,
                            newFields = newFields,
                        ),
                    )
                } ?: run {
                    // A missing profile becomes an unrecoverable error whose retry does nothing,
                    // since reloading would not produce a profile.
                    UiState.Error(
                        error =
                            UnrecoverableError(
                                msg = "User has no profile, cannot render view",
                                msgId = R.string.error_unexpected_title,
                            ),
                        onRetryClick = {},
                    )
                }
            }
            is Resource.Error -> UiState.Error(resource.error.mapToErrorType(), onErrorRetryClicked)
        }

    /**
     * countryCode is not passed by toViewState, so its default is read from userRepository on each
     * call. That country drives the work-rights lookup and the country name shown beside it.
     */
    fun toUiModel(
        data: Profile,
        onViewResumeClicked: (Profile.Resume) -> Unit,
        countryCode: String = userRepository.getCountry().code,
        industryCatalog: IndustryCatalog?,
        newFields: List<NewFieldInfo>,
    ): ProfileViewState {
        // Work rights are stored per country code, so a profile with no entry for the current
        // country is shown as UNKNOWN rather than failing.
        val userWorkRights = data.workRights[countryCode] ?: Profile.WorkRights.UNKNOWN

        // The first character of each name is joined, e.g. "Ada" and "Lovelace" give "AL".
        val firstAndLastInitials =
            listOf(data.firstName.firstOrNull(), data.lastName.firstOrNull())
                .joinToString("")
        val fullName = "${data.firstName} ${data.lastName}"
        // The dialling code and the number are joined after a plus sign with no separator, e.g.
        // code "61" and number "412345678" give "+61412345678".
        val phoneNumber = "+${data.phoneNumber.countryDiallingCode}${data.phoneNumber.number}"
        val location = data.location

        val currentRole =
            data.currentRole?.let {
                // The start date has no time part, so it is placed at the start of that day in the
                // device's time zone. A role with no start date keeps a null startedDate.
                val startInstant =
                    it.startDate
                        ?.atStartOfDay(ZoneId.systemDefault())
                        ?.toInstant()
                ProfileViewState.CurrentRole(
                    title = it.title,
                    startedDate = startInstant,
                )
            }
        val resume =
            ProfileViewState.Resume(
                name = data.resume.filename,
                isDownloadEnabled = deepenProfileEnabledFeatures.isResumeDownloadEnabled,
            )

        val workRightsItem = buildWorkRightsItem(countryCode = countryCode, workRights = userWorkRights)
        // The when covers both visibility values, and each maps to a title and subtitle pair of
        // string resources.
        val visibility =
            when (data.visibility) {
                Profile.Visibility.STANDARD ->
                    ProfileViewState.Visibility(
                        labelResId = R.string.active_in_search_title,
                        descriptionResId = R.string.active_in_search_subtitle,
                    )
                Profile.Visibility.HIDDEN ->
                    ProfileViewState.Visibility(
                        labelResId = R.string.hidden_from_employers_title,
                        descriptionResId = R.string.hidden_from_employers_subtitle,
                    )
            }
        val shiftAvailability =
            shiftsMapper.toShiftAvailability(
                data.shiftAvailability,
            )

        val aboutMe = data.aboutMe
        val shouldShowAboutMe = deepenProfileEnabledFeatures.isAboutMeEnabled
        val selectedRoles = filterSectionItems(data.selectedRoles, industryCatalog)

        val shouldShowWorkExperience = deepenProfileEnabledFeatures.isWorkExperienceEnabled
        // Only an empty, non-null history marks the user as looking for a first job. A null
        // history gives false.
        val isEmptyHistory = data.workHistories?.isEmpty() ?: false
        val workExperiences = data.workHistories?.let { mapExperiences(it) } ?: emptyList()

        // Despite its name, this flag comes from isDobEnabled and only controls the date-of-birth
        // section. Role preferences use isRolePreferencesEnabled further down.
        val shouldShowRolePreference = deepenProfileEnabledFeatures.isDobEnabled
        val birthday = data.dob
        // A missing birthday is shown as an empty string instead of leaving the field null.
        val formattedDate =
            birthday?.let { dob ->
                DateFormatter.format(
                    dob,
                    getShortDateFormatter(),
                )
            } ?: ""
        // isNew takes the first matching NewFieldInfo for DOB, with false passed as the default
        // for when none matches. The same pattern is repeated for citizenship, education, gender
        // and job type.
        val dateOfBirth = ProfileViewState.DateOfBirth(
            isNew = newFields.filter { it.field == ProfileFeature.DOB }.map { it.isNew }.firstOrDefault(false),
            show = shouldShowRolePreference,
            dateOfBirth = formattedDate,
        )

        val citizenship = ProfileViewState.Citizenship(
            isNew = newFields.filter { it.field == ProfileFeature.CITIZENSHIP }.map { it.isNew }
                .firstOrDefault(false),
            show = deepenProfileEnabledFeatures.isCitizenshipEnabled,
            country = data.citizenship?.name ?: ""
        )

        // The education section shows only when its flag is on and the value is not
        // DomainEducation.None. The resource id is looked up only for a non-null value.
        val higherEducation = data.highestEducation.let {
            val isEnabled = deepenProfileEnabledFeatures.isHighestEducationEnabled
            val isHigh = it != DomainEducation.None
            ProfileViewState.HigherEducation(
                isNew = newFields.filter{ f-> f.field == ProfileFeature.HIGHEST_EDUCATION }.map { it.isNew }
                    .firstOrDefault(false),
                show = isEnabled && isHigh,
                educationId = data.highestEducation?.let { res -> profileResourceProvider.getEducationRes(res) },
            )
        }

        // Gender follows the same rule as education: it is hidden when the flag is off or the
        // value is DomainGender.Other.
        val genderIdentity = data.gender.let {
            val isEnabled = deepenProfileEnabledFeatures.isGenderEnabled
            val isHigh = it != DomainGender.Other
            ProfileViewState.GenderIdentity(
                isNew = newFields.filter{ f-> f.field == ProfileFeature.GENDER }.map { it.isNew }
                    .firstOrDefault(false),
                show = isEnabled && isHigh,
                type = data.gender?.let { res -> profileResourceProvider.getGenderRes(res) },
            )
        }

        // Each selected job type becomes a label through the resource provider, and a null list
        // gives an empty list.
        val jobType = ProfileViewState.JobType(
            isNew = newFields.filter{ f-> f.field == ProfileFeature.JOB_TYPE }.map { it.isNew }
                .firstOrDefault(false),
            show = deepenProfileEnabledFeatures.isJobTypeEnabled,
            selectedTypes = data.jobTypes?.map {
                profileResourceProvider.getJobTypeLabel(
                    it
                )
            } ?: listOf(),
        )

        // onViewResume captures this profile's resume, so the callback always opens the resume of
        // the profile being rendered.
        return ProfileViewState(
            initials = firstAndLastInitials,
            name = fullName,
            phoneNumber = phoneNumber,
            location = location,
            currentRole = currentRole,
            genderIdentity = genderIdentity,
            dob = dateOfBirth,
            citizenship = citizenship,
            higherEducation = higherEducation,
            resume = resume,
            workRights = workRightsItem,
            visibility = visibility,
            onViewResume = { onViewResumeClicked(data.resume) },
            showShiftAvailability = deepenProfileEnabledFeatures.isShiftAvailabilityEnabled,
            specificShiftTime =
            shiftAvailability,
            showAboutMe = shouldShowAboutMe,
            aboutMe = aboutMe,
            showWorkExperience = shouldShowWorkExperience,
            isLookingForFirstJob = isEmptyHistory,
            workExperiences = workExperiences,
            showRolePreference = deepenProfileEnabledFeatures.isRolePreferencesEnabled,
            selectedRoles = selectedRoles,
            jobType = jobType,
        )
    }

    // Returns the display names of the catalog roles the profile selected, in catalog order.
    private fun filterSectionItems(
        sectionItem: List<Profile.RolePreference>?,
        industryCatalog: IndustryCatalog?,
    ): List<String> =
        if (sectionItem != null && industryCatalog != null) {
            // Selections are grouped into a set of role ids per industry id, which collapses
            // duplicate picks. For example, (retail, cashier) and (retail, stock) become retail ->
            // {cashier, stock}.
            val selectedRoleTitles =
                sectionItem
                    .groupBy { it.industry }
                    .mapValues { (_, select) -> select.map { it.role }.toSet() }

            // The catalog is walked rather than the selections, so the output follows catalog
            // order and selections missing from the catalog are dropped. With retail roles listed
            // as [stock, cashier, manager], the example above yields the display names of stock
            // and then cashier.
            industryCatalog
                .industries
                .filter { it.id in selectedRoleTitles }
                .flatMap { industryItem ->
                    industryItem.roles
                        .filter { selectedRoleTitles[industryItem.id]?.contains(it.id) == true }
                }.map { it.displayName }
        } else {
            // A missing selection list or a missing catalog yields no roles at all.
            emptyList()
        }

    private fun buildWorkRightsItem(
        countryCode: String,
        workRights: Profile.WorkRights,
    ): ProfileViewState.WorkRights {
        // The country name resource is null when the code matches no known country. Every
        // work-rights variant then receives that null.
        val valueRes = countryRepository.findCountryByCode(countryCode)?.nameRes
        return when (workRights) {
            Profile.WorkRights.ELIGIBLE ->
                ProfileViewState.WorkRights(
                    countryNameResId = valueRes,
                    formatStringResId = R.string.work_rights_value_eligible_title,
                    iconResId = R.drawable.check,
                    resourceId = R.drawable.item_work_rights_eligible_background,
                )
            Profile.WorkRights.REQUIRE_SPONSORSHIP ->
                ProfileViewState.WorkRights(
                    countryNameResId = valueRes,
                    formatStringResId = R.string.work_rights_value_require_sponsorship_title,
                    iconResId = R.drawable.visa_card,
                    resourceId = R.drawable.item_work_rights_require_sponsorship_background,
                )
            // Only UNKNOWN sets isWorkEligibilityUnknown, and the other two statuses leave it at
            // its default.
            Profile.WorkRights.UNKNOWN ->
                ProfileViewState.WorkRights(
                    countryNameResId = valueRes,
                    formatStringResId = R.string.work_rights_value_unknown_title,
                    iconResId = R.drawable.warning,
                    resourceId = R.drawable.item_work_rights_unsure_background,
                    isWorkEligibilityUnknown = true,
                )
        }
    }

    /**
     * A history with no end date is marked as the current job. The mapped entries are then ordered
     * by sortEntries before being returned.
     */
    private fun mapExperiences(experiences: List<Profile.WorkHistory>): List<WorkExperiences.Experience> =
        experiences.map {
            WorkExperiences.Experience(
                selectedJobTitle = it.jobTitle,
                selectedIndustryId = it.industryId,
                selectedRoleId = it.roleId,
                companyName = it.businessName,
                startDate = it.startDate,
                isCurrentJob = it.endDate == null,
                endDate = it.endDate,
                workSummary = it.summary,
            )
        }.sortEntries()
}
