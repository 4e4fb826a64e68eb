package app.myprofile.form

import com.dorvodex.android.domain.JoraException
import com.dorvodex.android.features.myprofile.domain.IndustryRoleData
import com.dorvodex.android.features.myprofile.presentation.CreateEditProfileViewModel
import com.dorvodex.android.ng.domain.Country
import app.dates.toInstant
import app.dates.toLocalDate
import app.jobdetail.ErrorStateMapper
import app.profile.AllCitizenshipCountries
import app.profile.JobTypePreference
import app.profile.NewFieldInfo
import app.profile.ValdaTiaFormData
import app.profile.ProfileTextUtils
import app.profile.ProfileUploadFieldDetails
import app.profile.ProfileValidationResult
import app.profile.SelectedRoles
import app.profile.WorkExperiences
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil
import app.util2.firstOrDefault
import app.location.LocationAction as LocationSuggestion
import app.shifts.DeepenProfileEnabledFeatures
import app.shifts.ProfileFeature
import app.shifts.ShiftAvailabilityViewState
import app.profile3.CitizenshipCountry
import app.profile3.DomainEducation
import app.profile3.DomainGender
import profilemodel.JobType
import app.profile3.Profile
import app.profile3.ShiftTiming
import profilemodel.UploadState
import app.jobs.CountryRepository
import app.jobs.UserRepository
import resource.Resource
import app.snackbar.TextField
import profile.view.ChoiceGroupViewState
import profile.view.ChoiceViewState
import profile.view.CitizenshipViewState
import profile.view.CountryCode
import viewstate.CountryCodeEnum
import profile.view.DobViewState
import profile.view.FileUploadState
import profile.view.GenderViewState
import profile.view.HighestEducationViewState
import profile.view.JobTypeViewState
import profile.view.PhoneNumberCountry
import profile.view.PillViewState2
import profile.view.ProfileSection
import profile.view.ProfileState
import profile.view.RolePreferencesSearchFieldViewState
import profile.view.SelectedRoleState
import java.time.LocalDate
import java.util.Locale

class ProfileFormMapper(
    private val phoneNumberUtil: PhoneNumberUtil,
    private val deepenProfileEnabledFeatures: DeepenProfileEnabledFeatures,
    userRepository: UserRepository,
    private val shiftsMapper: ShiftsMapper,
    private val profileResourceProvider: ProfileResourceProvider,
    private val errorViewStateMapper: ErrorStateMapper,
    private val countryRepository: CountryRepository,
) {
    /**
     * Captured once at construction. Later repository changes are not seen here; only
     * selectCountry moves it.
     */
    private var country: Country = userRepository.getSavedCountry()

    fun getCountry(): Country = country

    fun selectCountry(countryCode: String) {
        // An unknown code leaves the current country unchanged rather than clearing it.
        countryRepository.findByCode(countryCode)?.let { country = it }
    }

    fun createFormState(
        viewModel: CreateEditProfileViewModel,
        isExistingProfile: Boolean,
        formValidation: ProfileValidationResult,
        fieldFocusState: CreateEditProfileViewModel.FieldInteractionState,
        formData: ValdaTiaFormData,
        filteredRoles: List<IndustryRoleData>,
        newFieldInfo: List<NewFieldInfo>,
        citizenshipCountries: AllCitizenshipCountries?,
    ): ProfileState.CreateEditProfile {
        val firstNameFieldState = buildFirstNameField(viewModel, formData, formValidation, fieldFocusState)
        val lastNameFieldState = buildLastNameField(viewModel, formData, formValidation, fieldFocusState)
        val phoneFieldState = buildPhoneField(viewModel, formData, formValidation, fieldFocusState)
        val roleFieldState = buildRoleField(viewModel, formData, formValidation, fieldFocusState)
        val preFilledRoleDate = formData.roleDate
        val onSubmitClick = viewModel::submitForm
        val onRoleDateChange = viewModel::onRoleDateChange
        val isShiftAvailabilityEnabled = deepenProfileEnabledFeatures.isShiftAvailabilityEnabled
        val privacyFieldState = buildPrivacyField(viewModel, formData, formValidation, fieldFocusState)
        val workRightsFieldState = buildWorkRightsField(viewModel, formData, formValidation, fieldFocusState)
        val initialSelectedJobTypes = formData.jobTypes
            .map { JobTypePreference.toJobType(it) }.toSet()
        val jobTypeFieldState =
            buildJobTypeSection(initialSelectedJobTypes, newFieldInfo, viewModel::onJobTypeSelectionChanged)
        val highestEducationFieldState = buildHighestEducationField(
            viewModel,
            newFieldInfo,
            formValidation,
            fieldFocusState,
            formData
        )

        val genderFieldState = buildGenderFieldState(newFieldInfo, formData, viewModel)

        val onBackClick = viewModel::onCloseClicked
        val workRightsCountryResId = formData.workRightsCountryResId
        val resumeUploadViewState = buildResumeField(viewModel, formData, formValidation, fieldFocusState)
        val countries = countryOptions
        // An empty phone country code falls back to the current country. first throws if no option
        // has that code, so the code must be one of the phone library's supported regions,
        // lower-cased.
        val preFilledCountryCode = countryOptions.first {
            it.code == formData.phoneNumberCountryCode.ifEmpty { country.code }
        }
        val isRoleValid = formValidation.roleErrorMessage == null
        val addressFieldState = buildAddressField(viewModel, formData, formValidation, fieldFocusState)
        val shiftAvailabilityViewState = buildShiftField(viewModel, formData, formValidation, fieldFocusState)
        val isAboutMeEnabled = deepenProfileEnabledFeatures.isAboutMeEnabled
        val aboutMeFieldState = buildAboutMeField(viewModel, formData, formValidation, fieldFocusState)
        val workExperienceFieldState = buildWorkExperienceField(formData, formValidation, fieldFocusState)
        val showWorkExperienceSection = deepenProfileEnabledFeatures.isWorkHistoryEnabled
        // Saved role preferences with no matching title and field in filteredRoles are dropped
        // from the displayed pills, but they stay in formData.
        val rolePreferences = formData.rolePreferences.mapNotNull { role ->
            filteredRoles.firstOrNull { ir ->
                ir.title == role.title && ir.field == role.field
            }?.let { SelectedRoleState(it.displayName) { viewModel.onRolePreferenceClicked(role.title, role.field) } }
        }
        val roleFieldError = formValidation.rolePreferencesErrorMessage
        // Role preference errors appear only after a submit attempt. The copy below applies the
        // same submit-only rule to errorMessageResId.
        val displayRoleFieldError = if (fieldFocusState.isSubmitted) roleFieldError else null
        val rolePreferencesSearchFieldViewState = RolePreferencesSearchFieldViewState(
            displayRoleFieldError,
            rolePreferences,
            viewModel::emitJobInterests
        )
            .let {
                it.copy(
                    errorMessageResId = if (fieldFocusState.isSubmitted) roleFieldError else null
                )
            }
        val shouldShowRoleSelection = deepenProfileEnabledFeatures.isRolePreferencesEnabled
        val showLocationSearchNudge = deepenProfileEnabledFeatures.isLocationSearchEnabled
        // The title changes between editing an existing profile and creating a new one.
        val titleRes = if (isExistingProfile) 2131952341 else 2131952273
        val isDobEnabled = deepenProfileEnabledFeatures.isDobEnabled

        val preFilledDobString = formData.dob?.format(ProfileTextUtils.dobFormatter()) ?: ""

        // The picker's latest selectable date is 12 years ago and its earliest is 99 years ago.
        val dobMaxDateMs = getMinDate(12)
        val dobMinDateMs = getMinDate(99)

        val dobViewState = DobViewState(
            isDobNew = newFieldInfo.filter { it.field == ProfileFeature.DOB }.map { it.isNew }.firstOrDefault(false),
            isEnabled = isDobEnabled,
            dob = preFilledDobString,
            minDate = dobMinDateMs,
            maxDate = dobMaxDateMs,
            onDateChange = viewModel::onDobChange
        )

        // With no citizenship list loaded, the options are empty and the title is blank.
        val citizenshipFieldState = CitizenshipViewState(
            isNew = newFieldInfo.filter { it.field == ProfileFeature.CITIZENSHIP }.map { it.isNew }
                .firstOrDefault(false),
            isEnabled = deepenProfileEnabledFeatures.isCitizenshipEnabled,
            citizenshipOptions = citizenshipCountries?.countries?.map {
                CountryCode(
                    it.value,
                    it.title
                )
            } ?: emptyList(),
            title = citizenshipCountries?.countries
                ?.firstOrNull { v ->
                    formData.citizenshipCountryCode == v.value
                }?.title ?: "",
            defaultValue = citizenshipCountries?.defaultValue,
            onCitizenshipSelect = viewModel::onCitizenshipChanged,
            errorMessageResId = formValidation.citizenshipErrorMessage.takeIf { fieldFocusState.isSubmitted }
        )

        // This order is the on-screen order of the sections. Sections are listed here regardless
        // of feature flags; each state carries its own enabled flag.
        val visibleFields = listOf(
            ProfileSection.CallOut,
            ProfileSection.FirstName,
            ProfileSection.LastName,
            ProfileSection.Phone,
            ProfileSection.Address,
            ProfileSection.Citizenship,
            ProfileSection.WorkRights,
            ProfileSection.HighestEducation,
            ProfileSection.DateOfBirth,
            ProfileSection.Gender,
            ProfileSection.AboutMe,
            ProfileSection.WorkExperience,
            ProfileSection.JobType,
            ProfileSection.RolePreferences,
            ProfileSection.ShiftAvailability,
            ProfileSection.Privacy,
            ProfileSection.Resume,
            ProfileSection.FormControl,
            ProfileSection.FormError,
        )

        return ProfileState.CreateEditProfile(
            formFields = visibleFields,
            firstNameFieldState = firstNameFieldState,
            lastNameFieldState = lastNameFieldState,
            phoneFieldState = phoneFieldState,
            addressFieldState = addressFieldState,
            roleFieldState = roleFieldState,
            isShiftAvailabilityEnabled = isShiftAvailabilityEnabled,
            privacyFieldState = privacyFieldState,
            workRightsFieldState = workRightsFieldState,
            jobTypeFieldState = jobTypeFieldState,
            highestEducationFieldState = highestEducationFieldState,
            genderFieldState = genderFieldState,
            preFilledRoleDate = preFilledRoleDate,
            workRightsCountryResId = workRightsCountryResId,
            showLocationSearch = showLocationSearchNudge,
            resumeViewState = resumeUploadViewState,
            onSubmitClick = onSubmitClick,
            onBackClick = onBackClick,
            countries = countries,
            preFillCountryCode = preFilledCountryCode,
            isRoleValid = isRoleValid,
            shiftAvailabilityViewState = shiftAvailabilityViewState,
            showAboutMe = isAboutMeEnabled,
            aboutMeFieldState = aboutMeFieldState,
            onRoleDateChange = onRoleDateChange,
            dobViewState = dobViewState,
            citizenshipViewState = citizenshipFieldState,
            workExperienceFieldState = workExperienceFieldState,
            showWorkExperienceSection = showWorkExperienceSection,
            rolePreferencesSearchFieldViewState = rolePreferencesSearchFieldViewState,
            showRoleSelection = shouldShowRoleSelection,
            titleRes = titleRes,
        )
    }

    fun createErrorState(
        cause: JoraException,
        refreshAction: () -> Unit,
        secondaryAction: (() -> Unit)?,
    ): ProfileState.Error {
        return ProfileState.Error(errorViewStateMapper.map(cause, refreshAction, secondaryAction))
    }

    fun updateResumeUploadPrompt(
        viewModel: CreateEditProfileViewModel,
        formData: ValdaTiaFormData,
    ): ProfileState {
        // This only patches a form already on screen. Any other state, such as an error or loading
        // state, is returned untouched.
        val state = viewModel.uiState
        return if (state is ProfileState.CreateEditProfile) {
            state.copy(
                resumeViewState = FileUploadState.AttemptedFileUpload(
                    formData.resume.resumeName,
                    { viewModel.onResumeFileClicked(formData.resume.resumeUri) },
                    viewModel::onChooseResumeClicked,
                    2131952444,
                )
            )
        } else {
            state
        }
    }

    fun updateResumeUploadState(
        viewModel: CreateEditProfileViewModel,
        resource: Resource<*>,
        formData: ValdaTiaFormData,
    ): ProfileState {
        var state = viewModel.uiState
        if (state is ProfileState.CreateEditProfile) {
            state = when (resource) {
                is Resource.Error -> {
                    // The cast assumes each Resource subtype carries its matching UploadState. A
                    // different payload throws ClassCastException.
                    val uploadError = resource.data as UploadState.UploadError
                    state.copy(
                        resumeViewState = FileUploadState.AttemptedFileUpload(
                            formData.resume.resumeName,
                            { viewModel.onFailedUploadClicked(formData.resume.resumeUri) },
                            viewModel::onChooseResumeClicked,
                            uploadError.errorMessageResId,
                        )
                    )
                }

                is Resource.Loading -> {
                    val uploadStarted = resource.data as UploadState.UploadStarted
                    state.copy(
                        resumeViewState = FileUploadState.UploadInProgress(
                            uploadStarted.progress,
                            viewModel::cancelResumeUpload,
                        )
                    )
                }

                is Resource.Success -> {
                    // A finished upload drops any earlier error message and only keeps the upload
                    // action.
                    val uploadCompleted = resource.data as UploadState.UploadCompleted
                    state.copy(
                        resumeViewState = FileUploadState.AttemptedFileUpload(
                            name = uploadCompleted.fileName,
                            onUploadClicked = viewModel::onChooseResumeClicked,
                        )
                    )
                }
            }
        }
        return state
    }

    private fun buildPrivacyField(
        viewModel: CreateEditProfileViewModel,
        formData: ValdaTiaFormData,
        formValidation: ProfileValidationResult,
        fieldFocusState: CreateEditProfileViewModel.FieldInteractionState
    ): ChoiceGroupViewState {
        val selected = formData.privacySelection
        val choices = listOf(
            ChoiceViewState(
                titleRes = 2131952313,
                extras = 2131952315,
                linkTextRes = 2131952314,
                tag = 2131362359
            ),
            ChoiceViewState(
                titleRes = 2131952310,
                linkTextRes = 2131952311,
                tag = 2131362358
            ),
        )
        val error = formValidation.privacySelectionErrorMessage.takeIf { fieldFocusState.isSubmitted }
        return ChoiceGroupViewState(
            selectedChoice = selected,
            choices = choices,
            onSelectionChanged = viewModel::onPrivacySelectionChanged,
            errorMessageResId = error
        )
    }

    private fun buildWorkRightsField(
        viewModel: CreateEditProfileViewModel,
        formData: ValdaTiaFormData,
        formValidation: ProfileValidationResult,
        fieldFocusState: CreateEditProfileViewModel.FieldInteractionState
    ): ChoiceGroupViewState {

        val selected = formData.workRightsSelection
        val choices = listOf(
            ChoiceViewState(
                titleRes = 2131952370,
                subText = listOf(formData.workRightsCountryResId),
                tag = 2131362375
            ),
            ChoiceViewState(
                titleRes = 2131952369,
                subText = listOf(formData.workRightsCountryResId),
                tag = 2131362374
            ),
        )
        val errorMessageResId =
            formValidation.workRightsSelectionErrorMessage.takeIf { fieldFocusState.isSubmitted }
        return ChoiceGroupViewState(
            selectedChoice = selected,
            choices = choices,
            onSelectionChanged = viewModel::onWorkRightsSelectionChanged,
            errorMessageResId = errorMessageResId
        )
    }

    private fun buildJobTypeSection(
        initialSelectedJobTypes: Set<JobType>,
        newFeatures: List<NewFieldInfo>,
        onPreferenceSelected: (JobTypePreference) -> Unit
    ): JobTypeViewState {

        return JobTypeViewState(
            isNew = newFeatures.filter { it.field == ProfileFeature.JOB_TYPE }.map { it.isNew }
                .firstOrDefault(false),
            isEnabled = deepenProfileEnabledFeatures.isJobTypeEnabled,
            jobTypes = jobTypeOptions.map {
                PillViewState2(
                    title = profileResourceProvider.getJobTypeTitle(it),
                    isSelected = initialSelectedJobTypes.contains(it),
                ) { onPreferenceSelected(JobTypePreference.fromJobType(it)) }
            },
        )
    }

    private fun buildGenderFieldState(
        newFeatures: List<NewFieldInfo>,
        formData: ValdaTiaFormData,
        viewModel: CreateEditProfileViewModel
    ): GenderViewState {
        val isNewGender = newFeatures.filter { it.field == ProfileFeature.GENDER }
            .map { it.isNew }.firstOrDefault(false)

        // getOrNull turns the unset index -1, or any out-of-range index, into "no selection". In
        // that case the title is -1 rather than a resource id.
        val selectedIndex = genderOptions.getOrNull(formData.genderIndex)
        val genderTitle =
            if (selectedIndex != null)
                profileResourceProvider.getGenderTitle(selectedIndex)
            else -1

        return GenderViewState(
            isNew = isNewGender,
            isEnabled = deepenProfileEnabledFeatures.isGenderEnabled,
            genderList = genderOptions.mapIndexed { index, gender ->
                GenderViewState.GenderType(
                    title = profileResourceProvider.getGenderTitle(gender),
                ) { viewModel.onGenderSelected(index) }
            },
            title = genderTitle,
        )
    }

    private fun buildHighestEducationField(
        viewModel: CreateEditProfileViewModel,
        newFeatures: List<NewFieldInfo>,
        formValidation: ProfileValidationResult,
        fieldFocusState: CreateEditProfileViewModel.FieldInteractionState,
        formData: ValdaTiaFormData
    ): HighestEducationViewState {
        val isNewHighestEducation = newFeatures.filter { it.field == ProfileFeature.HIGHEST_EDUCATION }
            .map { it.isNew }.firstOrDefault(false)

        val genderHintError = formValidation.highestEducationErrorMessage.takeIf {
            fieldFocusState.isSubmitted
        }

        // This is null when no education is selected, so no title is shown.
        val genderTitle =
            educationOptions.getOrNull(formData.educationIndex)?.let { profileResourceProvider.getEducationTitle(it) }

        return HighestEducationViewState(
            isNew = isNewHighestEducation,
            isEnabled = deepenProfileEnabledFeatures.isHighestEducationEnabled,
            educationList = educationOptions.mapIndexed { index, highestEducation ->
                HighestEducationViewState.EducationLevel(
                    profileResourceProvider.getEducationTitle(highestEducation),
                    onClick = {
                        viewModel.onEducationSelectionChanged(index)
                    },
                )
            },
            title = genderTitle,
            errorMessageResId = genderHintError
        )
    }

    private fun findSelectedCountry(): PhoneNumberCountry {
        // This throws if the current country's code has no entry among the phone regions.
        return countryOptions.first {
            it.code == country.code
        }
    }

    private fun buildFirstNameField(
        viewModel: CreateEditProfileViewModel,
        formData: ValdaTiaFormData,
        formValidation: ProfileValidationResult,
        fieldFocusState: CreateEditProfileViewModel.FieldInteractionState
    ): TextField {
        // The text fields show their error while the field's focus flag is set. The choice groups
        // and sections wait for a submit instead.
        val firstNameError = formValidation.firstNameErrorMessage.takeIf {
            fieldFocusState.isFirstNameFocused
        }
        return TextField(
            state = TextField.TextFieldState(formData.firstName, firstNameError),
            callbacks = TextField.TextFieldCallbacks(
                onTextChanged = viewModel::onFirstNameChanged,
                onFocusGained = viewModel::trackFirstNameFocus,
                onFocusLost = viewModel::markFirstNameFocused
            )
        )
    }

    private fun buildLastNameField(
        viewModel: CreateEditProfileViewModel,
        formData: ValdaTiaFormData,
        formValidation: ProfileValidationResult,
        fieldFocusState: CreateEditProfileViewModel.FieldInteractionState
    ): TextField {
        return TextField(
            state = TextField.TextFieldState(
                value = formData.lastName,
                errorMessageResId = formValidation.lastNameErrorMessage.takeIf {
                    fieldFocusState.isLastNameFocused
                },
            ),
            callbacks = TextField.TextFieldCallbacks(
                onTextChanged = viewModel::onLastNameChanged,
                onFocusGained = viewModel::trackLastNameFocus,
                onFocusLost = viewModel::markLastNameFocused
            )
        )
    }

    private fun buildAboutMeField(
        viewModel: CreateEditProfileViewModel,
        formData: ValdaTiaFormData,
        formValidation: ProfileValidationResult,
        fieldFocusState: CreateEditProfileViewModel.FieldInteractionState,
    ): TextField {
        return TextField(
            state = TextField.TextFieldState(
                value = formData.aboutMe,
                errorMessageResId = formValidation.aboutMeErrorMessage.takeIf {
                    fieldFocusState.isAboutMeFocused
                },
            ),
            callbacks = TextField.TextFieldCallbacks(
                onTextChanged = viewModel::onAboutMeChanged,
                onFocusGained = viewModel::trackAboutMeFocus,
                onFocusLost = viewModel::markAboutMeFocused
            )
        )
    }

    private fun buildAddressField(
        viewModel: CreateEditProfileViewModel,
        formData: ValdaTiaFormData,
        formValidation: ProfileValidationResult,
        fieldFocusState: CreateEditProfileViewModel.FieldInteractionState
    ): TextField {
        return TextField(
            state = TextField.TextFieldState(
                value = formData.address,
                errorMessageResId = formValidation.addressErrorMessage.takeIf {
                    fieldFocusState.isAddressFocused
                },
                isLoading = viewModel.isSearchingLocation()
            ),
            callbacks = TextField.TextFieldCallbacks(
                onTextChanged = viewModel::onLocationQueryChanged,
                onFocusGained = viewModel::onLocationFieldFocused,
                onFocusLost = viewModel::onLocationFieldBlurred,
                onSuggestionClicked = { suggestion ->
                    viewModel.onLocationMatchSelected(suggestion as LocationSuggestion.Match)
                }
            ),
            suggestions = if (formData.isAddressTruncated) emptyList() else buildLocationSuggestions(viewModel)
        )
    }

    private fun buildRoleField(
        viewModel: CreateEditProfileViewModel,
        formData: ValdaTiaFormData,
        formValidation: ProfileValidationResult,
        fieldFocusState: CreateEditProfileViewModel.FieldInteractionState
    ): TextField {
        return TextField(
            state = TextField.TextFieldState(
                value = formData.role,
                errorMessageResId = formValidation.roleErrorMessage.takeIf {
                    fieldFocusState.isRoleFocused
                },
            ),
            callbacks = TextField.TextFieldCallbacks(
                onTextChanged = viewModel::onRoleChanged,
                onFocusGained = viewModel::onRoleFocus,
                onFocusLost = viewModel::markRoleFocused,
            )
        )
    }

    private fun buildPhoneField(
        viewModel: CreateEditProfileViewModel,
        formData: ValdaTiaFormData,
        formValidation: ProfileValidationResult,
        fieldFocusState: CreateEditProfileViewModel.FieldInteractionState
    ): TextField {
        return TextField(
            state = TextField.TextFieldState(
                value = formData.phoneNumber,
                errorMessageResId = formValidation.phoneErrorMessage.takeIf {
                    fieldFocusState.isPhoneFocused
                },
            ),
            callbacks = TextField.TextFieldCallbacks(
                onTextChanged = viewModel::onPhoneChanged,
                onFocusGained = viewModel::trackPhoneFocus,
                onFocusLost = viewModel::markPhoneFocused,
                onSuggestionClicked = { phoneNumberCountry ->
                    viewModel.onPhoneCountryChanged(phoneNumberCountry as PhoneNumberCountry)
                }
            ),
        )
    }

    private fun buildWorkExperienceField(
        formData: ValdaTiaFormData,
        formValidation: ProfileValidationResult,
        fieldFocusState: CreateEditProfileViewModel.FieldInteractionState,
    ): WorkExperiences {
        return formData.workExperiences.copy(
            errorMessageResId = formValidation.workExperienceErrorMessage.takeIf {
                fieldFocusState.isSubmitted
            }
        )
    }

    private fun buildShiftField(
        viewModel: CreateEditProfileViewModel,
        formData: ValdaTiaFormData,
        formValidation: ProfileValidationResult,
        fieldFocusState: CreateEditProfileViewModel.FieldInteractionState
    ): ShiftAvailabilityViewState {
        return ShiftAvailabilityViewState(
            isAnyTimeShiftSelected = formData.isAnyTimeShiftSelected,
            specificShiftTime = formData.specificShiftTime,
            onSpecificTimesUpdated = viewModel::onShiftTimeChanged,
            onAnytimeSelected = viewModel::onAnytimeSelected,
            errorMessageResId = formValidation.shiftAvailabilityErrorMessage
                .takeIf { fieldFocusState.isSubmitted },
        )
    }

    private fun buildResumeField(
        viewModel: CreateEditProfileViewModel,
        formData: ValdaTiaFormData,
        formValidation: ProfileValidationResult,
        fieldFocusState: CreateEditProfileViewModel.FieldInteractionState
    ): FileUploadState {
        return if (formData.resume.resumeName.isNotEmpty()) {
            FileUploadState.AttemptedFileUpload(
                name = formData.resume.resumeName,
                onUploadClicked = viewModel::onChooseResumeClicked
            )
        } else {
            FileUploadState.NoFileUploaded(
                onUploadClicked = viewModel::onChooseResumeClicked,
                errorMessageResId = formValidation.resumeErrorMessage.takeIf { fieldFocusState.isSubmitted }
            )
        }
    }

    // The current-location entry always comes first, ahead of the view model's suggestions.
    private fun buildLocationSuggestions(viewModel: CreateEditProfileViewModel): List<LocationSuggestion> {
        // The list is copied into a mutable list so the current-location entry can be inserted at
        // index 0 without touching the view model's list.
        return viewModel.locationSuggestions.toMutableList()
            .apply {
                add(
                    0,
                    LocationSuggestion.AndroidCurrentLocation(
                        viewModel::onLocationUpdateReceived,
                        viewModel::onMyLocationClicked,
                    )
                )
            }
    }

    // Epoch milliseconds of today's date minus the given number of years.
    private fun getMinDate(years: Long): Long {
        // Days since epoch times 86,400,000 gives UTC midnight of that day. For example, epoch day
        // 1 becomes 86,400,000 ms.
        return LocalDate.now().minusYears(years).toEpochDay() * 24 * 60 * 60 * 1000
    }

    fun mapFormToProfile(
        formData: ValdaTiaFormData,
        existingProfile: Profile?,
        citizenshipCountries: List<CitizenshipCountry>,
    ): Profile {

        // Each feature flag that is off sends null for its field, so the profile carries no value
        // for disabled features.
        val aboutMe = formData.aboutMe.takeIf { deepenProfileEnabledFeatures.isAboutMeEnabled }
        val firstName = formData.firstName
        val lastName = formData.lastName
        val phoneNumber = Profile.PhoneNumber(
            countryCode = formData.phoneNumberCountryCode,
            displayString = formData.phoneDisplayString,
            number = formData.phoneNumber,
        )
        val address = formData.address
        val addressComponents =
            formData.addressComponents?.let { components ->
                Profile.AddressComponents(
                    components.street,
                    components.suburb,
                    components.countryCode,
                    components.state,
                    components.postcode,
                    components.formattedAddress
                )
            }
        val location = formData.location
        // A blank or whitespace-only role becomes null. A non-blank roleDate must match
        // roleDateFormatter, or LocalDate.parse throws.
        val role = formData.role.trim()
            .takeIf { it.isNotBlank() }
            ?.let {
                Profile.Role(
                    title = it,
                    mostRecentLocalExperience = formData.roleDate
                        .takeIf { r -> r.isNotBlank() }
                        ?.let { experience -> LocalDate.parse(experience, ProfileTextUtils.roleDateFormatter()) }
                )
            }

        val resume = Profile.Resume(
            filename = formData.resume.resumeName,
        )
        // Work rights for other countries are carried over from the existing profile. Only the
        // current country's entry is replaced.
        val workRights = buildWorkRightsMap(existingProfile, formData)
        // Selection 0 means standard visibility. Every other value, including -1, means hidden.
        val visibility =
            if (formData.privacySelection == 0) Profile.Visibility.STANDARD else Profile.Visibility.HIDDEN
        val shiftTiming = shiftsMapper.toShiftTiming(formData)
            .takeIf { deepenProfileEnabledFeatures.isShiftAvailabilityEnabled }
        val workHistory = formData.toWorkExperienceDtos()
            .takeIf { deepenProfileEnabledFeatures.isWorkHistoryEnabled }
        val preferences = formData.rolePreferences.map {
            Profile.RolePreference(
                title = it.title,
                field = it.field,
            )
        }.takeIf { deepenProfileEnabledFeatures.isRolePreferencesEnabled }

        val dob = formData.dob?.toInstant().takeIf { deepenProfileEnabledFeatures.isDobEnabled }

        // The code is kept only when it is non-empty, the flag is on and the list is non-empty.
        // The code must then be present in the list, or first throws NoSuchElementException.
        val nz = formData.citizenshipCountryCode.takeIf {
            it.isNotEmpty() && deepenProfileEnabledFeatures.isCitizenshipEnabled
        }?.takeIf {
            citizenshipCountries.isNotEmpty()
        }?.let { nz ->
            val country = citizenshipCountries.first {
                it.value == nz
            }
            return@let CitizenshipCountry(
                title = country.title,
                value = nz
            )
        }

        val education = educationOptions.getOrNull(formData.educationIndex).takeIf {
            deepenProfileEnabledFeatures.isHighestEducationEnabled
        }

        val gender = genderOptions.getOrNull(formData.genderIndex).takeIf {
            deepenProfileEnabledFeatures.isGenderEnabled
        }

        val jobTypes = formData.jobTypes.map {
            JobTypePreference.toJobType(it)
        }.takeIf {
            deepenProfileEnabledFeatures.isJobTypeEnabled
        }

        val profile = Profile(
            aboutMe = aboutMe,
            firstName = firstName,
            lastName = lastName,
            phoneNumber = phoneNumber,
            address = address,
            addressComponents = addressComponents,
            location = location,
            dob = dob,
            citizenshipCountry = nz,
            role = role,
            education = education,
            gender = gender,
            resume = resume,
            workRights = workRights,
            visibility = visibility,
            shiftTiming = shiftTiming,
            workHistory = workHistory,
            jobTypes = jobTypes,
            rolePreferences = preferences
        )
        return profile
    }

    private fun buildWorkRightsMap(
        profile: Profile?,
        formData: ValdaTiaFormData
    ): Map<String, Profile.Header> {
        // LinkedHashMap keeps the existing profile's key order, and the current country is placed
        // last if it is new.
        val workRights = LinkedHashMap<String, Profile.Header>().apply {
            profile?.workRights?.entries?.forEach {
                put(it.key, it.value)
            }
        }

        val countryCode = country.code
        // Selection 0 maps to needing sponsorship. Any other value, including the unset -1, maps
        // to eligible.
        val workEligibility = if (formData.workRightsSelection == 0) {
            Profile.Header.REQUIRE_SPONSORSHIP
        } else {
            Profile.Header.ELIGIBLE
        }
        workRights[countryCode] = workEligibility
        return workRights
    }

    fun mapProfileToForm(profile: Profile): ValdaTiaFormData {

        // This is null when the profile has no entry for the current country, which leaves the
        // selection at -1.
        val workRights = profile.workRights[country.code]

        val aboutMe = profile.aboutMe.takeIf {
            deepenProfileEnabledFeatures.isAboutMeEnabled
        } ?: ""

        // indexOf yields -1 for a null or unknown gender. That matches the unset value used by
        // getOrNull elsewhere.
        val nz = genderOptions.indexOf(profile.gender)
            .takeIf { deepenProfileEnabledFeatures.isGenderEnabled } ?: -1

        return ValdaTiaFormData(
            firstName = profile.firstName,
            lastName = profile.lastName,
            aboutMe = aboutMe,
            phoneNumberCountryCode = profile.phoneNumber.countryCode,
            phoneDisplayString = profile.phoneNumber.displayString,
            phoneNumber = profile.phoneNumber.number,
            location = profile.location,
            addressComponents = null,
            address = profile.address.takeIf { profile.location != null } ?: "",
            role = profile.role?.title ?: "",
            roleDate = profile.role?.mostRecentLocalExperience?.format(ProfileTextUtils.roleDateFormatter()) ?: "",
            dob = profile.dob
                ?.toLocalDate()
                .takeIf { deepenProfileEnabledFeatures.isDobEnabled },
            privacySelection = when (profile.visibility) {
                Profile.Visibility.STANDARD -> 0
                Profile.Visibility.HIDDEN -> 1
            },
            workRightsSelection = when (workRights) {
                Profile.Header.REQUIRE_SPONSORSHIP -> 0
                Profile.Header.ELIGIBLE -> 1
                else -> -1
            },
            educationIndex = profile.education
                ?.let { educationOptions.indexOf(it) }
                .takeIf { deepenProfileEnabledFeatures.isHighestEducationEnabled } ?: -1,
            genderIndex = nz,
            citizenshipCountryCode = profile.citizenshipCountry?.value ?: "",
            workRightsCountryResId = country.nameRes,
            resume = ProfileUploadFieldDetails(resumeName = profile.resume.filename),
            isAnyTimeShiftSelected = profile.shiftTiming is ShiftTiming.AnyTime,
            specificShiftTime = shiftsMapper.toSpecificShiftTime(profile.shiftTiming),
            workExperiences = profile.toWorkExperienceSection(),
            rolePreferences = profile.mapIndustryRoles(),
            jobTypes = profile.jobTypes?.map { JobTypePreference.fromJobType(it) }
                .takeIf {
                    deepenProfileEnabledFeatures.isJobTypeEnabled
                } ?: emptyList(),
        )
    }

    /**
     * The options follow enum declaration order. Form indices are positions in these arrays.
     */
    private val educationOptions by lazy {
        DomainEducation.entries.toTypedArray()
    }

    private val genderOptions by lazy {
        DomainGender.entries.toTypedArray()
    }

    private val jobTypeOptions by lazy {
        JobType.entries.toTypedArray()
    }

    fun createDefaultFormData(): ValdaTiaFormData {
        val selectedCountry = findSelectedCountry()
        val countryNameResKey = country.nameRes
        return ValdaTiaFormData(
            phoneNumberCountryCode = selectedCountry.code,
            phoneDisplayString = selectedCountry.callingCode.toString(),
            workRightsCountryResId = countryNameResKey
        )
    }

    private val countryOptions by lazy {
        ArrayList<PhoneNumberCountry>().apply {
            // One entry per phone region the library supports, named in the device language.
            phoneNumberUtil.supportedRegions.toTypedArray()
                .forEach { countryCode ->
                    val callingCode = phoneNumberUtil.getCountryCodeForRegion(countryCode)
                    val locale = Locale(Locale.getDefault().language, countryCode)
                    val displayCountryName = locale.displayCountry
                    val value = countryCode.lowercase()
                    // valueOf throws IllegalArgumentException for a region missing from
                    // CountryCodeEnum, so the enum must cover every supported region.
                    val country = CountryCodeEnum.valueOf(locale.country.uppercase())
                    val phoneNumberCountry =
                        PhoneNumberCountry(displayCountryName, value, callingCode, country.flag)
                    add(phoneNumberCountry)
                }
        }.sortedBy {
            it.name
        }
    }

    private fun ValdaTiaFormData.toWorkExperienceDtos(): List<Profile.WorkHistory> {
        return workExperiences.experiences.map {
            Profile.WorkHistory(
                companyName = it.companyName,
                dateEnded = it.dateEnded,
                jobTitle = it.jobTitle,
                location = it.location,
                description = it.description ?: "",
                dateStarted = it.dateStarted,
                id = it.id,
            )
        }
    }

    private fun Profile.toWorkExperienceSection(): WorkExperiences {
        return WorkExperiences(
            isEmpty = workHistory?.isEmpty() == true,
            experiences = workHistory?.map {
                WorkExperiences.Experience(
                    location = it.location,
                    jobTitle = it.jobTitle,
                    description = it.description,
                    companyName = it.companyName,
                    dateStarted = it.dateStarted,
                    currentlyHere = it.dateEnded == null,
                    dateEnded = it.dateEnded,
                    id = it.id,
                )
            } ?: emptyList(),
        )
    }

    private fun Profile.mapIndustryRoles(): List<SelectedRoles> {

        val experiences = rolePreferences?.map {
            SelectedRoles(
                title = it.title,
                field = it.field
            )
        }

        // With the flag off, the saved preferences are discarded and the result is an empty list.
        val roles = experiences.takeIf {
            deepenProfileEnabledFeatures.isRolePreferencesEnabled
        }

        return roles.orEmpty()
    }

}
