/*
 * Maps between the profile form's editable data (ValdaTiaFormData), the Profile domain model and
 * the screen's ProfileState. createFormState turns form data, validation results, focus flags and
 * feature flags into a view state whose callbacks point back at CreateEditProfileViewModel, and
 * the two resume methods patch only the resume part of the current state. mapProfileToForm and
 * mapFormToProfile convert in opposite directions and share the enum-position encoding for gender
 * and education and the numeric codes for privacy and work rights. The mutable country field is
 * shared state: it picks the default phone country, the work-rights key that is written and the
 * one read back, so selectCountry must run before mapping if the country is to change.
 */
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
import app.profile3.JobType
import app.profile3.Profile
import app.profile3.ShiftTiming
import app.shifts.SpecificShiftTime
import app.profile3.UiMessage
import app.jobs.CountryRepository
import app.jobs.UserRepository
import resource.Resource
import app.snackbar.TextField
import profile.view.ChoiceGroupViewState
import profile.view.ChoiceViewState
import profile.view.CitizenshipViewState
import profile.view.DropDownItem
import viewstate.CountryCodeEnum
import profile.view.DobViewState
import profile.view.FileUploadState
import profile.view.GenderViewState
import profile.view.HighestEducationViewState
import profile.view.JobTypeViewState
import profile.view.PhoneNumberCountry
import profile.view.IdPillViewState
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
     * Starts from the repository's saved country and is replaced only through selectCountry.
     */
    private var country: Country = userRepository.getSavedCountry()

    fun getCountry(): Country = country

    /**
     * An unknown code leaves the current country unchanged, because the lookup result is applied
     * only when it is not null.
     */
    fun selectCountry(countryCode: String) {
        countryRepository.findCountryByCode(countryCode)?.let { country = it }
    }

    /**
     * Builds the full create/edit view state in one pass; it reads formData and the validation
     * result and writes nothing back. Text fields show their error only after that field has been
     * focused, while choice groups, citizenship, role preferences, shifts, work experience and
     * resume show theirs only after a submit attempt.
     */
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
        // The role start date is passed on as the raw form string, not parsed.
        val preFilledRoleDate = formData.startDate
        val onSubmitClick = viewModel::submitForm
        val onRoleDateChange = viewModel::onDateSelected
        val isShiftAvailabilityEnabled = deepenProfileEnabledFeatures.isShiftAvailabilityEnabled
        val privacyFieldState = buildPrivacyField(viewModel, formData, formValidation, fieldFocusState)
        val workRightsFieldState = buildWorkRightsField(viewModel, formData, formValidation, fieldFocusState)
        // Form preferences are turned into JobType values here so the job-type pills can test
        // membership directly.
        val initialSelectedJobTypes = formData.selectedJobTypes
            .map { JobTypePreference.toJobType(it) }.toSet()
        val jobTypeFieldState =
            buildJobTypeSection(initialSelectedJobTypes, newFieldInfo, viewModel::togglePreference)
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
        // preFilledCountryCode falls back to the saved country's code when the form has none.
        // first throws if no phone country matches, so every code used here must be present in
        // countryOptions.
        val countries = countryOptions
        val preFilledCountryCode = countryOptions.first {
            it.countryCode == formData.countryCode.ifEmpty { country.code }
        }
        // Unlike the text field error, this validity flag ignores focus state and reflects the raw
        // validation result.
        val isRoleValid = formValidation.roleErrorMessage == null
        val addressFieldState = buildAddressField(viewModel, formData, formValidation, fieldFocusState)
        val shiftAvailabilityViewState = buildShiftField(viewModel, formData, formValidation, fieldFocusState)
        val isAboutMeEnabled = deepenProfileEnabledFeatures.isAboutMeEnabled
        val aboutMeFieldState = buildAboutMeField(viewModel, formData, formValidation, fieldFocusState)
        val workExperienceFieldState = buildWorkExperienceField(formData, formValidation, fieldFocusState)
        val showWorkExperienceSection = deepenProfileEnabledFeatures.isWorkExperienceEnabled
        // Each selected role is joined to filteredRoles on both role and industry ids. A selection
        // with no match in filteredRoles is dropped from the chips, though it stays in formData;
        // each chip's remove action passes back the same role and industry pair.
        val rolePreferences = formData.selectedRoles.mapNotNull { role ->
            filteredRoles.firstOrNull { ir ->
                ir.roleId == role.role && ir.industryId == role.industry
            }?.let { SelectedRoleState(it.roleName) { viewModel.removeRole(role.role, role.industry) } }
        }
        val roleFieldError = formValidation.rolePreferenceErrorMessage
        // Role-preference errors stay hidden until the form has been submitted.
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
        val resumeOptional = deepenProfileEnabledFeatures.isOptionalResumeEnabled
        // The primary button value depends only on whether an existing profile is being edited.
        val titleRes = if (isExistingProfile) 2131952341 else 2131952273
        val isDobEnabled = deepenProfileEnabledFeatures.isDobEnabled

        // An unset date of birth becomes an empty string, which the date view receives as its
        // prefilled text.
        val preFilledDobString = formData.dobDate?.format(ProfileTextUtils.dobFormatter()) ?: ""

        // The bounds are fixed offsets from today: the latest selectable birth date is twelve
        // years ago and the earliest is ninety-nine years ago, so maxDate is always later than
        // minDate.
        val dobMaxDateMs = getMinDate(12)
        val dobMinDateMs = getMinDate(99)

        // isNew is the first matching NewFieldInfo flag for DOB, or false when the list has no DOB
        // entry; the same lookup is used for the other feature sections.
        val dobViewState = DobViewState(
            isNew = newFieldInfo.filter { it.field == ProfileFeature.DOB }.map { it.isNew }.firstOrDefault(false),
            show = isDobEnabled,
            dob = preFilledDobString,
            minDate = dobMinDateMs,
            maxDate = dobMaxDateMs,
            onDobDateChange = viewModel::onDateOfBirthChanged
        )

        // When citizenshipCountries is null the options list is empty and defaultValue is null.
        // The title is the name of the country whose code equals the form's citizenship code, or
        // an empty string when none matches.
        val citizenshipFieldState = CitizenshipViewState(
            isNew = newFieldInfo.filter { it.field == ProfileFeature.CITIZENSHIP }.map { it.isNew }
                .firstOrDefault(false),
            isEnabled = deepenProfileEnabledFeatures.isCitizenshipEnabled,
            citizenshipOptions = citizenshipCountries?.countries?.map {
                DropDownItem(
                    it.code,
                    it.name
                )
            } ?: emptyList(),
            title = citizenshipCountries?.countries
                ?.firstOrNull { v ->
                    formData.citizenshipCountryCode == v.code
                }?.name ?: "",
            defaultValue = citizenshipCountries?.favoriteSize,
            onCitizenshipSelect = viewModel::onCitizenshipChanged,
            errorMessageResId = formValidation.citizenshipCountryErrorMessage.takeIf { fieldFocusState.isSubmitted }
        )

        // The section order is fixed and does not depend on feature flags; whether a section
        // appears is decided separately by the show and enabled flags in the state.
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

        // primaryButtonText receives the value chosen from isExistingProfile above.
        return ProfileState.CreateEditProfile(
            fieldsOrder = visibleFields,
            firstName = firstNameFieldState,
            lastName = lastNameFieldState,
            phone = phoneFieldState,
            address = addressFieldState,
            role = roleFieldState,
            showShiftAvailability = isShiftAvailabilityEnabled,
            privacyChoice = privacyFieldState,
            workRightsChoice = workRightsFieldState,
            jobTypeChoice = jobTypeFieldState,
            highestEducation = highestEducationFieldState,
            gender = genderFieldState,
            currentDate = preFilledRoleDate,
            jobLocationResId = workRightsCountryResId,
            resumeOptional = resumeOptional,
            resumeViewState = resumeUploadViewState,
            onSubmitTapped = onSubmitClick,
            onCancelTapped = onBackClick,
            phoneNumberCountryList = countries,
            defaultPhoneNumberCountry = preFilledCountryCode,
            isRoleTitleValid = isRoleValid,
            shiftAvailabilityViewState = shiftAvailabilityViewState,
            showAboutMe = isAboutMeEnabled,
            aboutMe = aboutMeFieldState,
            onRoleDateChange = onRoleDateChange,
            dobView = dobViewState,
            citizenshipView = citizenshipFieldState,
            workExperiences = workExperienceFieldState,
            showWorkExperience = showWorkExperienceSection,
            rolePreferencesSearchFieldViewState = rolePreferencesSearchFieldViewState,
            showRolePreferences = shouldShowRoleSelection,
            primaryButtonText = titleRes,
        )
    }

    /**
     * Delegates wholly to the shared error mapper and wraps its result in the error state.
     */
    fun createErrorState(
        cause: JoraException,
        refreshAction: () -> Unit,
        secondaryAction: (() -> Unit)?,
    ): ProfileState.Error {
        return ProfileState.Error(errorViewStateMapper.mapError(cause, refreshAction, secondaryAction))
    }

    /**
     * Only replaces the resume view state when the screen is already showing the form; any other
     * state is returned as it is.
     */
    fun updateResumeUploadPrompt(
        viewModel: CreateEditProfileViewModel,
        formData: ValdaTiaFormData,
    ): ProfileState {
        val state = viewModel.uiState
        return if (state is ProfileState.CreateEditProfile) {
            // The retry lambda captures the uri from the formData passed in here, not a later one.
            state.copy(
                resumeViewState = FileUploadState.AttemptedFileUpload(
                    formData.resumeUploaded.fileName,
                    { viewModel.uploadResumeWhenReady(formData.resumeUploaded.uri) },
                    viewModel::onChooseResumeClicked,
                    2131952444,
                )
            )
        } else {
            state
        }
    }

    /**
     * Moves the resume view through the upload lifecycle: Error gives a retry plus an error
     * message, Loading gives progress with a cancel action, and Success gives the finished file
     * name with only a choose-new-file action. States other than the form are returned unchanged.
     */
    fun updateResumeUploadState(
        viewModel: CreateEditProfileViewModel,
        resource: Resource<*>,
        formData: ValdaTiaFormData,
    ): ProfileState {
        var state = viewModel.uiState
        if (state is ProfileState.CreateEditProfile) {
            state = when (resource) {
                is Resource.Error -> {
                    // Each branch casts resource.data to the message type it expects for that
                    // stage, so callers must send an Error with a MessageResource, Loading with a
                    // MessageText and Success with a ProcessingMessage, or the cast throws.
                    val uploadError = resource.data as UiMessage.MessageResource
                    state.copy(
                        resumeViewState = FileUploadState.AttemptedFileUpload(
                            formData.resumeUploaded.fileName,
                            { viewModel.uploadResumeWhenReady(formData.resumeUploaded.uri) },
                            viewModel::onChooseResumeClicked,
                            uploadError.messageStringId,
                        )
                    )
                }

                is Resource.Loading -> {
                    val uploadStarted = resource.data as UiMessage.MessageText
                    state.copy(
                        resumeViewState = FileUploadState.UploadingInProgress(
                            uploadStarted.text,
                            viewModel::cancelResumeUpload,
                        )
                    )
                }

                is Resource.Success -> {
                    // On success the displayed filename comes from the processing message text,
                    // not from formData.
                    val uploadCompleted = resource.data as UiMessage.ProcessingMessage
                    state.copy(
                        resumeViewState = FileUploadState.AttemptedFileUpload(
                            filename = uploadCompleted.text,
                            uploadNewFile = viewModel::onChooseResumeClicked,
                        )
                    )
                }
            }
        }
        return state
    }

    /**
     * Builds a two-option choice group; its error appears only after submit. The selection is the
     * privacySelection index that mapFormToProfile later reads, where 0 means standard visibility.
     */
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
            currentSelected = selected,
            selectableItems = choices,
            onSelectionChange = viewModel::onPrivacySelectionChanged,
            noOptionSelectedError = error
        )
    }

    /**
     * Both options carry the current work-rights country as sub text, so the choice is always
     * about the single country held in the country field.
     */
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
            currentSelected = selected,
            selectableItems = choices,
            onSelectionChange = viewModel::onWorkRightsSelectionChanged,
            noOptionSelectedError = errorMessageResId
        )
    }

    /**
     * Offers one pill per JobType entry in declaration order; tapping a pill converts it back to a
     * JobTypePreference before calling the toggle callback.
     */
    private fun buildJobTypeSection(
        initialSelectedJobTypes: Set<JobType>,
        newFeatures: List<NewFieldInfo>,
        onPreferenceSelected: (JobTypePreference) -> Unit
    ): JobTypeViewState {

        return JobTypeViewState(
            isNew = newFeatures.filter { it.field == ProfileFeature.JOB_TYPE }.map { it.isNew }
                .firstOrDefault(false),
            show = deepenProfileEnabledFeatures.isJobTypeEnabled,
            jobTypes = jobTypeOptions.map {
                IdPillViewState(
                    description = profileResourceProvider.getJobTypeRes(it),
                    isSelected = initialSelectedJobTypes.contains(it),
                ) { onPreferenceSelected(JobTypePreference.fromJobType(it)) }
            },
        )
    }

    /**
     * genderSelection is a position in DomainGender.entries; each option's callback reports its
     * own position, so the form stores positions, not enum values.
     */
    private fun buildGenderFieldState(
        newFeatures: List<NewFieldInfo>,
        formData: ValdaTiaFormData,
        viewModel: CreateEditProfileViewModel
    ): GenderViewState {
        val isNewGender = newFeatures.filter { it.field == ProfileFeature.GENDER }
            .map { it.isNew }.firstOrDefault(false)

        // Out-of-range positions, including the unset -1, give null here, and the selected title
        // then falls back to -1.
        val selectedIndex = genderOptions.getOrNull(formData.genderSelection)
        val genderTitle =
            if (selectedIndex != null)
                profileResourceProvider.getGenderRes(selectedIndex)
            else -1

        // A list entry is produced for every gender value even when the section is hidden, since
        // only show depends on the flag.
        return GenderViewState(
            isNew = isNewGender,
            show = deepenProfileEnabledFeatures.isGenderEnabled,
            genderTypes = genderOptions.mapIndexed { index, gender ->
                GenderViewState.GenderType(
                    id = profileResourceProvider.getGenderRes(gender),
                ) { viewModel.onGenderSelected(index) }
            },
            selectedGender = genderTitle,
        )
    }

    /**
     * Mirrors the gender section with positions in DomainEducation.entries, but an unset selection
     * leaves selectedEducation null instead of -1, and the error waits for submit.
     */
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

        val genderTitle =
            educationOptions.getOrNull(formData.highestEducationSelection)?.let { profileResourceProvider.getEducationRes(it) }

        return HighestEducationViewState(
            isNew = isNewHighestEducation,
            show = deepenProfileEnabledFeatures.isHighestEducationEnabled,
            educationList = educationOptions.mapIndexed { index, highestEducation ->
                HighestEducationViewState.EducationLevel(
                    profileResourceProvider.getEducationRes(highestEducation),
                    onEducationSelected = {
                        viewModel.onEducationSelectionChanged(index)
                    },
                )
            },
            selectedEducation = genderTitle,
            errorMsg = genderHintError
        )
    }

    /**
     * Looks up the phone country for the current country field; it throws if no phone country
     * matches.
     */
    private fun findSelectedCountry(): PhoneNumberCountry {
        return countryOptions.first {
            it.countryCode == country.code
        }
    }

    /**
     * The error is hidden until the first-name field has lost focus at least once, as tracked by
     * the view model.
     */
    private fun buildFirstNameField(
        viewModel: CreateEditProfileViewModel,
        formData: ValdaTiaFormData,
        formValidation: ProfileValidationResult,
        fieldFocusState: CreateEditProfileViewModel.FieldInteractionState
    ): TextField {
        val firstNameError = formValidation.firstNameErrorMessage.takeIf {
            fieldFocusState.firstNameHasBeenFocused
        }
        return TextField(
            state = TextField.TextFieldState(formData.firstName, firstNameError),
            callbacks = TextField.TextFieldCallbacks(
                onValueChanged = viewModel::onFirstNameChanged,
                onFocus = viewModel::trackFirstNameFocus,
                onFocusLost = viewModel::markFirstNameFocused
            )
        )
    }

    /**
     * Same pattern as the first name, gated on lastNameHasBeenFocused.
     */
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
                    fieldFocusState.lastNameHasBeenFocused
                },
            ),
            callbacks = TextField.TextFieldCallbacks(
                onValueChanged = viewModel::onLastNameChanged,
                onFocus = viewModel::trackLastNameFocus,
                onFocusLost = viewModel::markLastNameFocused
            )
        )
    }

    /**
     * Same pattern, gated on aboutMeHasBeenFocused.
     */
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
                    fieldFocusState.aboutMeHasBeenFocused
                },
            ),
            callbacks = TextField.TextFieldCallbacks(
                onValueChanged = viewModel::onAboutMeChanged,
                onFocus = viewModel::trackAboutMeFocus,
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
        // Loading reflects the view model's location search flag. Suggestions disappear once a
        // location has been chosen, and a picked suggestion is cast to a Match before reaching the
        // view model, so only Match entries may reach onValueSelected.
        return TextField(
            state = TextField.TextFieldState(
                value = formData.address,
                errorMessageResId = formValidation.addressErrorMessage.takeIf {
                    fieldFocusState.addressHasBeenFocused
                },
                loading = viewModel.isSearchingLocation
            ),
            callbacks = TextField.TextFieldCallbacks(
                onValueChanged = viewModel::onLocationQueryChanged,
                onFocus = viewModel::onLocationFieldFocused,
                onFocusLost = viewModel::onLocationFieldBlurred,
                onValueSelected = { suggestion ->
                    viewModel.onLocationMatchSelected(suggestion as LocationSuggestion.Match)
                }
            ),
            suggestions = if (formData.isSelectedLocation) emptyList() else buildLocationSuggestions(viewModel)
        )
    }

    /**
     * Same pattern, gated on roleHasBeenFocused.
     */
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
                    fieldFocusState.roleHasBeenFocused
                },
            ),
            callbacks = TextField.TextFieldCallbacks(
                onValueChanged = viewModel::onRoleChanged,
                onFocus = viewModel::onRoleFocus,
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
        // A country picked from the phone dropdown is cast to PhoneNumberCountry before being
        // passed on.
        return TextField(
            state = TextField.TextFieldState(
                value = formData.phoneNumber,
                errorMessageResId = formValidation.phoneErrorMessage.takeIf {
                    fieldFocusState.phoneHasBeenFocused
                },
            ),
            callbacks = TextField.TextFieldCallbacks(
                onValueChanged = viewModel::onPhoneChanged,
                onFocus = viewModel::trackPhoneFocus,
                onFocusLost = viewModel::markPhoneFocused,
                onItemSelected = { phoneNumberCountry ->
                    viewModel.onPhoneCountryChanged(phoneNumberCountry as PhoneNumberCountry)
                }
            ),
        )
    }

    /**
     * Keeps the form's existing experiences and only replaces their error, which shows after
     * submit.
     */
    private fun buildWorkExperienceField(
        formData: ValdaTiaFormData,
        formValidation: ProfileValidationResult,
        fieldFocusState: CreateEditProfileViewModel.FieldInteractionState,
    ): WorkExperiences {
        return formData.workExperiences.copy(
            errorMsgId = formValidation.workExperienceErrorMessage.takeIf {
                fieldFocusState.isSubmitted
            }
        )
    }

    /**
     * Passes the form's shift choices through unchanged and adds the submit-gated error.
     */
    private fun buildShiftField(
        viewModel: CreateEditProfileViewModel,
        formData: ValdaTiaFormData,
        formValidation: ProfileValidationResult,
        fieldFocusState: CreateEditProfileViewModel.FieldInteractionState
    ): ShiftAvailabilityViewState {
        return ShiftAvailabilityViewState(
            anytimeSelected = formData.anyTimeShiftSelected,
            specificShiftTime = formData.specificShiftTime,
            onSpecificTimesUpdated = viewModel::onShiftTimeChanged,
            onAnytimeSelected = viewModel::onAnytimeSelected,
            errorMsgId = formValidation.shiftAvailabilityErrorMessage
                .takeIf { fieldFocusState.isSubmitted },
        )
    }

    /**
     * A non-empty file name means a resume is already attached, so no error is shown; only the
     * empty case can carry the submit-gated resume error.
     */
    private fun buildResumeField(
        viewModel: CreateEditProfileViewModel,
        formData: ValdaTiaFormData,
        formValidation: ProfileValidationResult,
        fieldFocusState: CreateEditProfileViewModel.FieldInteractionState
    ): FileUploadState {
        return if (formData.resumeUploaded.fileName.isNotEmpty()) {
            FileUploadState.AttemptedFileUpload(
                filename = formData.resumeUploaded.fileName,
                uploadNewFile = viewModel::onChooseResumeClicked
            )
        } else {
            FileUploadState.NoFileUploaded(
                onUploadFile = viewModel::onChooseResumeClicked,
                errorMsgId = formValidation.resumeUploaded.takeIf { fieldFocusState.isSubmitted }
            )
        }
    }

    // The current-location entry always comes first, ahead of the view model's suggestions.
    private fun buildLocationSuggestions(viewModel: CreateEditProfileViewModel): List<LocationSuggestion> {
        // The suggestions are copied into a new list, so inserting at position 0 does not change
        // the view model's list.
        return viewModel.locationSuggestions.toMutableList<LocationSuggestion>()
            .apply {
                add(
                    0,
                    LocationSuggestion.AndroidCurrentLocation(
                        viewModel::onPlaceSelected,
                        viewModel::onMyLocationClicked,
                    )
                )
            }
    }

    // Epoch milliseconds of today's date minus the given number of years.
    private fun getMinDate(years: Long): Long {
        // Converts the epoch day to milliseconds at midnight UTC; for example, epoch day 10 gives
        // 10 × 86,400,000 = 864,000,000.
        return LocalDate.now().minusYears(years).toEpochDay() * 24 * 60 * 60 * 1000
    }

    /**
     * Builds the Profile to save. Every feature-flagged field becomes null when its flag is off,
     * so disabled sections are sent as absent rather than empty.
     */
    fun mapFormToProfile(
        formData: ValdaTiaFormData,
        existingProfile: Profile?,
        citizenshipCountries: List<CitizenshipCountry>,
    ): Profile {

        // takeIf yields null when the about-me flag is off, even if text was typed.
        val aboutMe = formData.aboutMe.takeIf { deepenProfileEnabledFeatures.isAboutMeEnabled }
        val firstName = formData.firstName
        val lastName = formData.lastName
        // The phone number is sent in three parts as entered, without formatting.
        val phoneNumber = Profile.PhoneNumber(
            countryCode = formData.countryCode,
            countryDiallingCode = formData.dialingCode,
            number = formData.phoneNumber,
        )
        val address = formData.address
        // Address components exist only after a location match; otherwise this stays null.
        val addressComponents =
            formData.addressComponents?.let { components ->
                Profile.LocationComponents(
                    components.countryCode,
                    components.municipality,
                    components.subMunicipality,
                    components.neighbourhood,
                    components.region,
                    components.subRegion
                )
            }
        val location = formData.addressCoordinate
        // A blank or whitespace-only role title gives no role at all. A non-blank start date is
        // parsed with the role formatter, and java.time throws if the text does not fit it.
        val role = formData.role.trim()
            .takeIf { it.isNotBlank() }
            ?.let {
                Profile.Role(
                    title = it,
                    startDate = formData.startDate
                        .takeIf { r -> r.isNotBlank() }
                        ?.let { experience -> LocalDate.parse(experience, ProfileTextUtils.roleDateFormatter()) }
                )
            }

        // The file name is copied even when it is empty.
        val resume = Profile.Resume(
            filename = formData.resumeUploaded.fileName,
        )
        // Work rights are merged with the existing profile instead of replacing them; see
        // buildWorkRightsMap.
        val workRights = buildWorkRightsMap(existingProfile, formData)
        // Only selection 0 is standard; 1, and also the unset -1, give hidden.
        val visibility =
            if (formData.privacySelection == 0) Profile.Visibility.STANDARD else Profile.Visibility.HIDDEN
        // The shift mapping runs first and is then dropped if the flag is off.
        val shiftTiming = shiftsMapper.toShiftTiming(formData)
            .takeIf { deepenProfileEnabledFeatures.isShiftAvailabilityEnabled }
        val workHistory = formData.toWorkExperienceDtos()
            .takeIf { deepenProfileEnabledFeatures.isWorkExperienceEnabled }
        val preferences = formData.selectedRoles.map {
            Profile.RolePreference(
                role = it.role,
                industry = it.industry,
            )
        }.takeIf { deepenProfileEnabledFeatures.isRolePreferencesEnabled }

        // takeIf acts on the nullable result, so a missing date or a disabled flag both give null.
        val dob = formData.dobDate?.toInstant().takeIf { deepenProfileEnabledFeatures.isDobEnabled }

        // Citizenship is sent only when a code is set, the flag is on and a country list was
        // supplied; an empty list gives null instead of failing the lookup.
        val citizenship = formData.citizenshipCountryCode.takeIf {
            it.isNotEmpty() && deepenProfileEnabledFeatures.isCitizenshipEnabled
        }?.takeIf {
            citizenshipCountries.isNotEmpty()
        }?.let { code ->
            val country = citizenshipCountries.first {
                it.code == code
            }
            return@let CitizenshipCountry(
                name = country.name,
                code = code
            )
        }

        // Positions outside the entries array give null, so an unset -1 selection sends no
        // education; gender works the same way.
        val education = educationOptions.getOrNull(formData.highestEducationSelection).takeIf {
            deepenProfileEnabledFeatures.isHighestEducationEnabled
        }

        val gender = genderOptions.getOrNull(formData.genderSelection).takeIf {
            deepenProfileEnabledFeatures.isGenderEnabled
        }

        // With the flag on, an empty selection sends an empty list, not null.
        val jobTypes = formData.selectedJobTypes.map {
            JobTypePreference.toJobType(it)
        }.takeIf {
            deepenProfileEnabledFeatures.isJobTypeEnabled
        }

        val profile = Profile(
            aboutMe = aboutMe,
            firstName = firstName,
            lastName = lastName,
            phoneNumber = phoneNumber,
            location = address,
            locationComponents = addressComponents,
            locationCoordinates = location,
            dob = dob,
            citizenship = citizenship,
            currentRole = role,
            highestEducation = education,
            gender = gender,
            resume = resume,
            workRights = workRights,
            visibility = visibility,
            shiftAvailability = shiftTiming,
            workHistories = workHistory,
            jobTypes = jobTypes,
            selectedRoles = preferences
        )
        return profile
    }

    /**
     * Copies any existing entries in their original order, then sets or overwrites only the
     * current country's entry. For example, existing {A: ELIGIBLE, B: ELIGIBLE} with country B and
     * selection 1 gives {A: ELIGIBLE, B: REQUIRE_SPONSORSHIP}.
     */
    private fun buildWorkRightsMap(
        profile: Profile?,
        formData: ValdaTiaFormData
    ): Map<String, Profile.WorkRights> {
        val workRights = LinkedHashMap<String, Profile.WorkRights>().apply {
            profile?.workRights?.entries?.forEach {
                put(it.key, it.value)
            }
        }

        val countryCode = country.code
        // Selection 1 maps to needing sponsorship. Any other value, including the unset -1, maps
        // to eligible.
        val workEligibility = if (formData.workRightsSelection == 1) {
            Profile.WorkRights.REQUIRE_SPONSORSHIP
        } else {
            Profile.WorkRights.ELIGIBLE
        }
        // Writing after the copy makes the form's choice win over any stored value for this
        // country.
        workRights[countryCode] = workEligibility
        return workRights
    }

    /**
     * Rebuilds editable form data from a saved profile, reversing the codes used by
     * mapFormToProfile. Feature-flagged fields fall back to empty or -1 when their flag is off,
     * which matches the form's unset values.
     */
    fun mapProfileToForm(profile: Profile): ValdaTiaFormData {

        // Only the entry for the current country is read, so selectCountry must be called first if
        // another country's rights should be shown.
        val workRights = profile.workRights[country.code]

        val aboutMe = profile.aboutMe.takeIf {
            deepenProfileEnabledFeatures.isAboutMeEnabled
        } ?: ""

        // indexOf returns -1 for a null or unknown gender; when the flag is off the takeIf gives
        // null, which also falls back to -1.
        val genderSelection = genderOptions.indexOf(profile.gender)
            .takeIf { deepenProfileEnabledFeatures.isGenderEnabled } ?: -1

        // The address text is kept only when coordinates exist, because isSelectedLocation depends
        // on them and addressComponents are always reset to null here.
        return ValdaTiaFormData(
            firstName = profile.firstName,
            lastName = profile.lastName,
            aboutMe = aboutMe,
            countryCode = profile.phoneNumber.countryCode,
            dialingCode = profile.phoneNumber.countryDiallingCode,
            phoneNumber = profile.phoneNumber.number,
            isSelectedLocation = profile.locationCoordinates != null,
            addressCoordinate = profile.locationCoordinates,
            addressComponents = null,
            address = profile.location.takeIf { profile.locationCoordinates != null } ?: "",
            role = profile.currentRole?.title ?: "",
            startDate = profile.currentRole?.startDate?.format(ProfileTextUtils.roleDateFormatter()) ?: "",
            dobDate = profile.dob
                ?.toLocalDate()
                .takeIf { deepenProfileEnabledFeatures.isDobEnabled },
            privacySelection = when (profile.visibility) {
                // Inverse of the mapping in mapFormToProfile: STANDARD is 0 and HIDDEN is 1.
                Profile.Visibility.STANDARD -> 0
                Profile.Visibility.HIDDEN -> 1
            },
            workRightsSelection = when (workRights) {
                // A missing entry for this country gives -1, shown as no selection, while saving
                // -1 later writes ELIGIBLE.
                Profile.WorkRights.REQUIRE_SPONSORSHIP -> 1
                Profile.WorkRights.ELIGIBLE -> 0
                else -> -1
            },
            highestEducationSelection = profile.highestEducation
                ?.let { educationOptions.indexOf(it) }
                .takeIf { deepenProfileEnabledFeatures.isHighestEducationEnabled } ?: -1,
            genderSelection = genderSelection,
            citizenshipCountryCode = profile.citizenship?.code ?: "",
            workRightsCountryResId = country.nameRes,
            resumeUploaded = ProfileUploadFieldDetails(fileName = profile.resume.filename),
            anyTimeShiftSelected = profile.shiftAvailability is ShiftTiming.AnyTime,
            specificShiftTime = shiftsMapper.toShiftAvailability(profile.shiftAvailability) ?: SpecificShiftTime(),
            workExperiences = profile.toWorkExperienceSection(),
            selectedRoles = profile.mapIndustryRoles(),
            selectedJobTypes = profile.jobTypes?.map { JobTypePreference.fromJobType(it) }
                .takeIf {
                    deepenProfileEnabledFeatures.isJobTypeEnabled
                } ?: emptyList(),
        )
    }

    /**
     * The same entries arrays are used in both directions, so positions stored in form data stay
     * consistent as long as the enum order does not change.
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

    /**
     * Seeds a blank form with the phone country and work-rights country that match the current
     * country field.
     */
    fun createDefaultFormData(): ValdaTiaFormData {
        val selectedCountry = findSelectedCountry()
        val countryNameResKey = country.nameRes
        return ValdaTiaFormData(
            countryCode = selectedCountry.countryCode,
            dialingCode = selectedCountry.diallingCode.toString(),
            workRightsCountryResId = countryNameResKey
        )
    }

    /**
     * Built once on first use from every region that the phone library supports, then sorted by
     * the display name in the device's default language.
     */
    private val countryOptions by lazy {
        ArrayList<PhoneNumberCountry>().apply {
            phoneNumberUtil.supportedRegions.toTypedArray()
                .forEach { countryCode ->
                    val callingCode = phoneNumberUtil.getCountryCodeForRegion(countryCode)
                    // The locale is built from the current default language and the region code,
                    // so country names follow the device language as it was when this list was
                    // first built.
                    val locale = Locale(Locale.getDefault().language, countryCode)
                    val displayCountryName = locale.displayCountry
                    val value = countryCode.lowercase()
                    // valueOf throws if a supported region has no CountryCodeEnum entry, so the
                    // enum must cover every region the library returns.
                    val country = CountryCodeEnum.valueOf(locale.country.uppercase())
                    val phoneNumberCountry =
                        PhoneNumberCountry(displayCountryName, value, callingCode, country.flag)
                    add(phoneNumberCountry)
                }
        }.sortedBy {
            it.countryName
        }
    }

    /**
     * A missing work summary is sent as an empty string; the other fields are copied as they are.
     */
    private fun ValdaTiaFormData.toWorkExperienceDtos(): List<Profile.WorkHistory> {
        return workExperiences.experiences.map {
            Profile.WorkHistory(
                businessName = it.companyName,
                endDate = it.endDate,
                jobTitle = it.selectedJobTitle,
                industryId = it.selectedIndustryId,
                summary = it.workSummary ?: "",
                startDate = it.startDate,
                roleId = it.selectedRoleId,
            )
        }
    }

    /**
     * isLookingForFirstJob is true only when the profile has an empty, non-null history; a null
     * history gives false and no experiences. An entry with no end date is treated as the current
     * job.
     */
    private fun Profile.toWorkExperienceSection(): WorkExperiences {
        return WorkExperiences(
            isLookingForFirstJob = workHistories?.isEmpty() == true,
            experiences = workHistories?.map {
                WorkExperiences.Experience(
                    selectedIndustryId = it.industryId,
                    selectedJobTitle = it.jobTitle,
                    workSummary = it.summary,
                    companyName = it.businessName,
                    startDate = it.startDate,
                    isCurrentJob = it.endDate == null,
                    endDate = it.endDate,
                    selectedRoleId = it.roleId,
                )
            } ?: emptyList(),
        )
    }

    /**
     * Converts stored role preferences back to form selections, giving an empty list when none are
     * stored or the role-preferences flag is off.
     */
    private fun Profile.mapIndustryRoles(): List<SelectedRoles> {

        val experiences = selectedRoles?.map {
            SelectedRoles(
                role = it.role,
                industry = it.industry
            )
        }

        val roles = experiences.takeIf {
            deepenProfileEnabledFeatures.isRolePreferencesEnabled
        }

        return roles.orEmpty()
    }

}
