/*
 * Drives a create-or-edit profile form. All field values live in one mutable formState object:
 * each handler changes it and then calls publishState, which writes it to the SavedStateHandle,
 * validates a trimmed copy and has the mapper rebuild uiState. initialize starts the load routine,
 * which ends in initializeProfile; formState, existingProfile and currentScreen are set there, so
 * handlers that dereference formState with !! must run after it (or after a restore from saved
 * state). Location text goes through a debounced search flow, and picked places are resolved
 * asynchronously. submitForm validates, maps the form to a Profile and collects the update flow,
 * and one-shot Effects reach the UI through eventChannel.
 */
package com.dorvodex.android.features.myprofile.presentation

import app.profile.tracking.ProfileTracker
import android.location.Location
import android.net.Uri
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import location.aws.AwsLocationClientProvider
import com.dorvodex.android.R
import com.dorvodex.android.ng.domain.Screen
import com.dorvodex.android.ng.domain.SourcePage
import geocode.GeocodeResult
import app.network.FeatureManager
import app.shifts.DeepenProfileEnabledFeatures
import app.shifts.SpecificShiftTime
import app.location2.LatLng
import app.location3.LocationLookupResult
import app.profile.career.ProfileSource
import app.profile.career.RoleCategorySelection
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import app.places.search.AddressLookupUseCase
import app.places.search.PlaceSearchUseCase
import app.places.search.ReverseGeocodeUseCase
import app.myprofile.form.ProfileFormMapper
import app.profile3.LocationResult2 as PlaceDetailResult
import app.profile3.Profile
import app.profile.AddressComponents
import app.profile.AllCitizenshipCountries
import app.profile.DocumentUploader
import app.profile.JobListLoader
import app.profile.JobTypePreference as JobPreference
import app.profile.LocalizedRoleProvider
import app.profile.ValdaTiaFormData
import app.profile.ProfileLoader
import app.profile.longDateFormatter
import app.profile.sortEntries
import app.profile.NewFieldInfo
import app.profile3.JobRole
import com.dorvodex.android.features.myprofile.domain.IndustryRoleData
import app.profile.ProfileUpdater
import app.profile.ProfileValidationResult
import app.profile.ProfileValidator
import app.profile.RoleSorter
import app.profile.SaveResult
import app.profile.ScreenRoleLoader
import app.profile.SelectedRoles
import app.profile.SortedRoleLoader
import app.profile.WorkExperiences
import profile.view.PhoneNumberCountry
import profile.view.ProfileState
import profile.view.ProfileSection
import app.location.LocationAction as LocationSuggestion
import app.location.toMatches
import resource.Resource
import app.jobs.UserRepository
import util.textLength
import app.util2.toggle
import java.time.LocalDate
import java.util.Locale

/**
 * Collaborators are injected, and init attaches workExperienceViewModel to this instance and the
 * same SavedStateHandle. Several are exposed as internal so the load routine and upload collector
 * can reach them.
 */
class CreateEditProfileViewModel(
    internal val feature: DeepenProfileEnabledFeatures,
    private val getProfile: ProfileLoader,
    private val uploadProfileResume: DocumentUploader,
    private val updateUserProfileUseCase: ProfileUpdater,
    private val userRepository: UserRepository,
    private val getAwsLocationSuggestionUseCase: PlaceSearchUseCase,
    private val getAwsPlaceDetailUseCase: AddressLookupUseCase,
    private val awsReverseGeocodingUseCase: ReverseGeocodeUseCase,
    private val getIndustriesAndRolesUseCase: LocalizedRoleProvider,
    private val getNewFieldsUseCase: ScreenRoleLoader,
    internal val citizenshipCountriesUseCase: SortedRoleLoader,
    internal val filterAndOrderIndustriesAndRolesUseCase: RoleSorter,
    private val getJobTitlesUseCase: JobListLoader,
    private val validator: ProfileValidator,
    internal val mapper: ProfileFormMapper,
    private val analyticsHandler: ProfileTracker,
    private val savedStateHandle: SavedStateHandle,
    val workExperienceViewModel: WorkExperienceViewModel,
    internal val awsLocationProvider: AwsLocationClientProvider,
    internal val featureManager: FeatureManager,
) : ViewModel() {

    /**
     * One-shot events sent through eventChannel with tryEmit. They are never kept as state, so an
     * event the UI misses is gone for good.
     */
    sealed class Effect {
        data class SelectJobInterest(val items: List<RoleCategorySelection>) : Effect()
        data object ChooseResume : Effect()
        data class LoadSuggestions(val filteredIndustries: List<IndustryRoleData>, val jobTitleSuggestions: List<JobRole>) : Effect()
        data class FinishWithResult(val result: CreateEditProfileActivity.Result) : Effect()
    }

    /**
     * Stays -1 until initializeProfile or setCurrentDestinationFor sets a string resource. As
     * Compose state, it recomposes readers when it changes.
     */
    var titleResId by mutableIntStateOf(-1)

    /**
     * Starts as Loading and is replaced by the mapper's output on every publishState.
     * updateUiState edits it only once it is a CreateEditProfile state.
     */
    var uiState: ProfileState by mutableStateOf<ProfileState>(ProfileState.Loading)

    /**
     * Null means create mode. isEdit, eventResultOperation, the analytics branch in submitForm and
     * the location restore on blur all depend on it. Set once in initializeProfile.
     */
    private var existingProfile: Profile? = null

    /**
     * Filled by the load routine through setCountries. It is passed to the mapper for uiState, and
     * submitForm passes its list (or an empty list while null) to mapFormToProfile.
     */
    private var countries: AllCitizenshipCountries? = null
    /**
     * Loaded in initializeProfile for the current screen and handed to the mapper on every
     * publish.
     */
    private var newFields: List<NewFieldInfo> = emptyList()

    /**
     * Set by the load routine through setRoleSuggestions and passed to createFormState on each
     * publish.
     */
    private var roleSuggestions: List<IndustryRoleData> = emptyList()
    internal var jobTitleSuggestions: List<JobRole> = emptyList()
        private set
    /**
     * Set true when a search of five or more characters starts or a place is being reverse
     * geocoded. Cleared when results or a geocode outcome arrive.
     */
    var isSearchingLocation = false
        private set

    var locationSuggestions: List<LocationSuggestion.Match> = emptyList()
        private set

    var currentScreen: Screen? by mutableStateOf<Screen?>(null)
    /**
     * Holds the display address of the last resolved place. Every new typed query of one or more
     * characters clears it. If it is non-empty at submit, it replaces the visible address text.
     */
    private var lastAddressQuery: String = ""
    private var currentDestination: CreateEditDestination? = null
    /**
     * Only onFirstNameChanged records input, so this stays null until the first name is edited. It
     * then holds TYPED, PASTED or BOTH.
     */
    var inputMethod: ProfileSource? = null
        private set
    var sourcePage: SourcePage = SourcePage.Unknown
        private set
    /**
     * A resume upload requested before formState exists is parked here. runPendingAction runs it
     * once after initializeProfile.
     */
    private var pendingAction: (() -> Unit)? = null
    /**
     * Despite the name, this holds the resume upload job, so cancelResumeUpload can stop it.
     */
    private var saveJob: Job? = null

    /**
     * Immutable touch flags passed to the mapper. Each change makes a new copy, and allTrue
     * replaces them when submitting or when editing an existing profile.
     */
    data class FieldInteractionState(
        val firstNameHasBeenFocused: Boolean = false,
        val lastNameHasBeenFocused: Boolean = false,
        val phoneHasBeenFocused: Boolean = false,
        val coverLetterFocused: Boolean = false,
        val addressHasBeenFocused: Boolean = false,
        val roleHasBeenFocused: Boolean = false,
        val aboutMeHasBeenFocused: Boolean = false,
        val formSubmitted: Boolean = false,
    ) {
        val isSubmitted: Boolean get() = formSubmitted

        companion object {
            fun allTrue(): FieldInteractionState = FieldInteractionState(
                firstNameHasBeenFocused = true,
                lastNameHasBeenFocused = true,
                phoneHasBeenFocused = true,
                coverLetterFocused = true,
                addressHasBeenFocused = true,
                roleHasBeenFocused = true,
                aboutMeHasBeenFocused = true,
                formSubmitted = true,
            )
        }
    }

    /**
     * Starts all false for a new profile. initializeProfile switches to allTrue when a profile
     * exists.
     */
    private var interactionState = FieldInteractionState()

    /**
     * There is no replay, so tryEmit with no active collector drops the effect. With one extra
     * buffer slot and DROP_OLDEST, tryEmit never fails: if the collector lags, an older pending
     * effect is discarded for the newer one.
     */
    val eventChannel =
        MutableSharedFlow<Effect>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    /**
     * Carries location search text into the pipeline built in init. The initial null is filtered
     * out there.
     */
    private val roleQueryFlow = MutableStateFlow<String?>(null)

    /**
     * Restored form data after process recreation, otherwise null until initializeProfile.
     * publishState writes it back under the same key.
     */
    internal var formState: ValdaTiaFormData? = savedStateHandle.get<ValdaTiaFormData>("profile_form_data")

    /**
     * The pipeline runs for the lifetime of viewModelScope. onLocationQueryChanged feeds it
     * through roleQueryFlow.
     */
    init {
        workExperienceViewModel.attach(this, savedStateHandle)

        viewModelScope.launch {
            // debounce(500) passes on only text that stays unchanged for 500 ms. For example,
            // "Main S" then "Main St" typed within 500 ms leads to a single search for "Main St".
            // distinctUntilChanged skips a repeat of the previous query, and flatMapLatest drops a
            // slower earlier search once a newer query arrives.
            roleQueryFlow
                .debounce(500)
                .filterNotNull()
                .distinctUntilChanged()
                .flatMapLatest { query -> fetchLocationSuggestions(query) }
                .collectLatest { suggestions ->
                    locationSuggestions = suggestions
                    // The searching flag is cleared here, when a result list is delivered for the
                    // latest query.
                    isSearchingLocation = false
                    publishState()
                }
        }
    }

    /**
     * Must be called to start loading. The mapper gets the country first, because
     * fetchLocationSuggestions asks the mapper for the country to search in. The country code
     * defaults to the user's site country.
     */
    fun initialize(
        sourcePage: SourcePage,
        countryCode: String = userRepository.getSiteCountry().code,
        locale: Locale = Locale.getDefault(),
    ) {
        mapper.selectCountry(countryCode)
        this.sourcePage = sourcePage
        loadIndustriesAndRoles(locale)
    }

    /**
     * The mark*Focused methods each set one touch flag and republish, so the mapper can take the
     * touched field into account.
     */
    fun markFirstNameFocused() {
        interactionState = interactionState.copy(firstNameHasBeenFocused = true)
        publishState()
    }

    fun markLastNameFocused() {
        interactionState = interactionState.copy(lastNameHasBeenFocused = true)
        publishState()
    }

    fun markPhoneFocused() {
        interactionState = interactionState.copy(phoneHasBeenFocused = true)
        publishState()
    }

    fun markRoleFocused() {
        interactionState = interactionState.copy(roleHasBeenFocused = true)
        publishState()
    }

    fun markAboutMeFocused() {
        interactionState = interactionState.copy(aboutMeHasBeenFocused = true)
        publishState()
    }

    /**
     * recordInputMethod must read the old first name before it is overwritten, because the length
     * jump between old and new text decides TYPED or PASTED.
     */
    fun onFirstNameChanged(newValue: String) {
        recordInputMethod(formState!!.firstName, newValue)
        formState!!.firstName = newValue
        publishState()
    }

    fun onLastNameChanged(newValue: String) {
        formState!!.lastName = newValue
        publishState()
    }

    fun onRoleChanged(newValue: String) {
        formState!!.role = newValue
        publishState()
    }

    fun onPhoneChanged(newValue: String) {
        formState!!.phoneNumber = newValue
        publishState()
    }

    fun onCitizenshipChanged(code: String) {
        val formData = formState!!
        // Picking a citizenship other than the site's country presets the work rights answer
        if (formData.workRightsSelection == -1 && formData.citizenshipCountryCode != userRepository.getSiteCountry().code) {
            // Reached only while no work rights answer is stored (-1) and the citizenship code
            // stored before this call differs from the site country. The new code is written only
            // after this check.
            formData.workRightsSelection = 1
        }
        formData.citizenshipCountryCode = code
        publishState()
    }

    /**
     * Text equal to the current address is ignored, so setting the address from a selected match
     * does not start a new search.
     */
    fun onLocationQueryChanged(newValue: String) {
        if (newValue == formState?.address) return

        // An empty field clears the suggestions but leaves the stored address and coordinate as
        // they were.
        if (newValue.isEmpty()) {
            locationSuggestions = emptyList()
            publishState()
        } else if (newValue.length < 5) {
            formState?.let {
                lastAddressQuery = ""
                it.addressCoordinate = null
                it.isSelectedLocation = false
            }
            publishState()
        } else {
            formState?.let {
                lastAddressQuery = ""
                it.addressCoordinate = null
                it.isSelectedLocation = false
                it.address = newValue
            }
            isSearchingLocation = true
            publishState()
            roleQueryFlow.value = newValue
        }
    }

    /**
     * The address text and selected flag are published at once. fetchPlaceDetails fills the
     * coordinate later without republishing, so the mapped uiState picks it up on the next
     * publish.
     */
    fun onLocationMatchSelected(match: LocationSuggestion.Match) {
        formState!!.address = match.suggestion
        formState!!.isSelectedLocation = true
        locationSuggestions = emptyList()
        viewModelScope.launch {
            fetchPlaceDetails(match.id)
        }
        publishState()
    }

    fun onToggleLookingForFirstJob(isChecked: Boolean) {
        formState?.let {
            it.workExperiences = it.workExperiences.copy(isLookingForFirstJob = isChecked)
        }
        publishState()
    }

    /**
     * Tracking runs only after initializeProfile has set currentScreen. If the field still shows
     * the saved profile location, it is emptied so the user starts typing fresh.
     */
    fun onLocationFieldFocused() {
        val screen = currentScreen
        if (screen != null) {
            analyticsHandler.trackAddressFocus(screen, formState!!.address.isEmpty())
        }
        if (existingProfile?.location == formState?.address) {
            formState?.address = ""
            publishState()
        }
    }

    /**
     * Leaving the field with text marks it touched. Leaving it empty puts back the saved location,
     * or "" in create mode; a non-empty restore counts as a selected place and clears the touch
     * flag.
     */
    fun onLocationFieldBlurred() {
        locationSuggestions = emptyList()
        if (!formState?.address.isNullOrEmpty()) {
            interactionState = interactionState.copy(addressHasBeenFocused = true)
        } else {
            val previousAddress = existingProfile?.location ?: ""
            formState?.address = previousAddress
            if (previousAddress.isNotEmpty()) {
                formState?.isSelectedLocation = true
                interactionState = interactionState.copy(addressHasBeenFocused = false)
            }
        }
        publishState()
    }

    /**
     * The field is blanked and shown as searching while the device location is resolved. A failure
     * puts the previous text back immediately.
     */
    fun onPlaceSelected(result: GeocodeResult) {
        val formData = formState!!
        val previousAddress = formData.address
        formState!!.address = ""
        isSearchingLocation = true
        publishState()
        when (result) {
            is GeocodeResult.Failure -> {
                formState!!.address = previousAddress
                isSearchingLocation = false
                publishState()
            }
            is GeocodeResult.Success -> {
                applyReverseGeocodedLocation(result.location, previousAddress)
            }
        }
    }

    /**
     * On a match, the label is shown when present, but lastAddressQuery keeps displayAddress, and
     * submit sends that value. For example, label "Home" with displayAddress "1 Main St" shows
     * "Home" and submits "1 Main St". Any other result restores the previous text.
     */
    private fun applyReverseGeocodedLocation(location: Location, previousAddress: String) {
        viewModelScope.launch {
            val result = awsReverseGeocodingUseCase.reverseGeocode(location.latitude, location.longitude)
            if (result is LocationLookupResult.LocationFound) {
                lastAddressQuery = result.displayAddress
                formState!!.address = result.label ?: result.displayAddress
                formState!!.addressCoordinate = LatLng(location.latitude, location.longitude)
                formState!!.addressComponents = AddressComponents(
                    countryCode = result.countryCode,
                    municipality = result.municipality,
                    subMunicipality = result.subMunicipality,
                    neighbourhood = result.neighbourhood,
                    region = result.region,
                    subRegion = result.subRegion,
                )
                formState!!.isSelectedLocation = true
            } else {
                formState!!.address = previousAddress
            }
            isSearchingLocation = false
            publishState()
        }
    }

    fun onDateOfBirthChanged(date: LocalDate?) {
        formState!!.dobDate = date
        publishState()
    }

    fun onEducationSelectionChanged(selection: Int) {
        formState!!.highestEducationSelection = selection
        publishState()
    }

    fun onWorkRightsSelectionChanged(selection: Int) {
        formState!!.workRightsSelection = selection
        publishState()
    }

    fun onPrivacySelectionChanged(selection: Int) {
        formState!!.privacySelection = selection
        publishState()
    }

    fun onShiftTimeChanged(specificShiftTime: SpecificShiftTime) {
        formState!!.specificShiftTime = specificShiftTime
        publishState()
    }

    /**
     * toMutableSet keeps first-seen order and drops duplicates, so the stored list keeps its
     * existing order after the toggle.
     */
    fun togglePreference(preference: JobPreference) {
        val formData = formState!!
        val selected = formState!!.selectedJobTypes.toMutableSet()
        selected.toggle(preference)
        formData.selectedJobTypes = selected.toList()
        publishState()
    }

    fun onAnytimeSelected(selected: Boolean) {
        formState!!.anyTimeShiftSelected = selected
        publishState()
    }

    /**
     * Stored as text formatted with longDateFormatter, and a null date becomes an empty string.
     */
    fun onDateSelected(date: LocalDate?) {
        formState!!.startDate = date?.format(longDateFormatter) ?: ""
        publishState()
    }

    fun onGenderSelected(id: Int) {
        formState!!.genderSelection = id
        publishState()
    }

    /**
     * A new form object replaces formState instead of mutating the list in place. Entries are
     * re-sorted with sortEntries, so indices passed to update and remove refer to the sorted
     * order.
     */
    fun addWorkExperience(experience: WorkExperiences.Experience) {
        formState?.let {
            val updatedEntries = (it.workExperiences.experiences + experience).sortEntries()
            formState = it.copy(
                workExperiences = it.workExperiences.copy(
                    experiences = updatedEntries,
                ),
            )
        }
        publishState()
    }

    /**
     * The index must be valid for the current sorted list, otherwise the list write throws.
     * Re-sorting afterwards can move the edited entry to another position.
     */
    fun updateWorkExperience(index: Int, experience: WorkExperiences.Experience) {
        formState?.let {
            val updatedExperiences = it.workExperiences.experiences.toMutableList()
            updatedExperiences[index] = experience
            formState = it.copy(
                workExperiences = it.workExperiences.copy(
                    experiences = updatedExperiences.sortEntries(),
                ),
            )
            publishState()
        }
    }

    /**
     * Removing by index shifts later entries down before the list is re-sorted.
     */
    fun removeWorkExperience(index: Int) {
        formState?.let {
            val updatedExperiences = it.workExperiences.experiences.toMutableList()
            updatedExperiences.removeAt(index)
            formState = it.copy(
                workExperiences = it.workExperiences.copy(
                    experiences = updatedExperiences.sortEntries(),
                ),
            )
            publishState()
        }
    }

    /**
     * The focus trackers below all send nothing until currentScreen is set. They pass whether the
     * field is empty at focus time.
     */
    fun onRoleFocus() {
        val screen = currentScreen
        if (screen != null) {
            analyticsHandler.trackCurrentRoleFocus(screen, formState!!.role.isEmpty())
        }
    }

    fun trackAboutMeFocus() {
        val screen = currentScreen
        if (screen != null) {
            analyticsHandler.trackAboutMeFocus(screen, formState!!.aboutMe.isEmpty())
        }
    }

    fun trackFirstNameFocus() {
        val screen = currentScreen
        if (screen != null) {
            analyticsHandler.trackFirstNameFocus(screen, formState!!.firstName.isEmpty())
        }
    }

    fun trackLastNameFocus() {
        val screen = currentScreen
        if (screen != null) {
            analyticsHandler.trackLastNameFocus(screen, formState!!.lastName.isEmpty())
        }
    }

    fun trackPhoneFocus() {
        val screen = currentScreen
        if (screen != null) {
            analyticsHandler.trackPhoneNumberFocus(screen, formState!!.phoneNumber.isEmpty())
        }
    }

    fun onMyLocationClicked() {
        val screen = currentScreen
        if (screen != null) {
            analyticsHandler.trackMyLocationButton(screen)
        }
    }

    /**
     * The UI must be collecting eventChannel for ChooseResume to arrive, because tryEmit drops it
     * otherwise.
     */
    fun onChooseResumeClicked() {
        val screen = currentScreen
        if (screen != null) {
            analyticsHandler.trackUploadResumeButton(screen)
        }
        eventChannel.tryEmit(Effect.ChooseResume)
    }

    /**
     * Goes through uploadResumeWhenReady, so a resume picked before the form is loaded is uploaded
     * once initializeProfile has run.
     */
    fun onResumeSelected(uri: Uri) {
        val screen = currentScreen
        if (screen != null) {
            analyticsHandler.trackUploadResumeAgainButton(screen)
        }
        uploadResumeWhenReady(uri)
    }

    /**
     * The main form title follows create or edit mode, and work experience has its own title.
     * Roles and JobTitles keep whatever title is already shown.
     */
    fun setCurrentDestinationFor(currentDestination: CreateEditDestination) {
        titleResId = when (currentDestination) {
            is CreateEditDestination.CreateEditProfile ->
                when (eventResultOperation()) {
                    CreateEditProfileActivity.Result.Operation.CREATE -> R.string.profile_title_create_profile
                    CreateEditProfileActivity.Result.Operation.EDIT -> R.string.profile_title_edit_profile
                }
            is CreateEditDestination.WorkExperience -> R.string.profile_title_edit_work_experience
            is CreateEditDestination.Roles, CreateEditDestination.JobTitles -> titleResId
        }
        this.currentDestination = currentDestination
    }

    /**
     * Replaces the whole selection with the given role and industry pairs.
     */
    fun saveJobInterests(selected: List<RoleCategorySelection>) {
        val formData = formState ?: throw IllegalArgumentException("Required value was null.")
        formData.selectedRoles = selected.map {
            SelectedRoles(role = it.roleId, industry = it.industryId)
        }
        publishState()
    }

    /**
     * Drops every entry matching both ids. With no match, the list is unchanged but still
     * republished.
     */
    fun removeRole(roleId: String, industryId: String) {
        val formData = formState ?: throw IllegalArgumentException("Required value was null.")
        formData.selectedRoles = formData.selectedRoles.filterNot {
            it.role == roleId && it.industry == industryId
        }
        publishState()
    }

    fun onCloseClicked() {
        val screen = currentScreen
        if (screen != null) {
            analyticsHandler.trackCancelButton(screen)
        }
        eventChannel.tryEmit(
            Effect.FinishWithResult(
                CreateEditProfileActivity.Result.Cancelled(operation = eventResultOperation()),
            ),
        )
    }

    /**
     * On the work experience page, back is handed to that view model. Everywhere else it finishes
     * with a cancelled result for the current operation.
     */
    fun onBackClicked() {
        if (currentDestination is CreateEditDestination.WorkExperience) {
            workExperienceViewModel.onCancel()
        } else {
            eventChannel.tryEmit(
                Effect.FinishWithResult(
                    CreateEditProfileActivity.Result.Cancelled(operation = eventResultOperation()),
                ),
            )
        }
    }

    /**
     * Rebuilds uiState through updateResumeUploadPrompt rather than publishState, so this path
     * does not write the saved form state.
     */
    fun cancelResumeUpload() {
        saveJob?.cancel()
        uiState = mapper.updateResumeUploadPrompt(this, formState!!)
    }

    /**
     * Sends the current selection so the UI can open the job interest picker with it preselected.
     */
    fun emitJobInterests() {
        val formData = formState ?: throw IllegalArgumentException("Required value was null.")
        val selectedRoles = formData.selectedRoles.map { role ->
            RoleCategorySelection(role.role, role.industry)
        }
        eventChannel.tryEmit(Effect.SelectJobInterest(selectedRoles))
    }

    /**
     * All touch flags are set before validating, so the republished state reflects a submitted
     * form.
     */
    fun submitForm() {
        val formData = formState!!
        interactionState = FieldInteractionState.allTrue()
        publishState()
        viewModelScope.launch {
            // A resolved place overrides the visible address text before validation. The progress
            // flag is raised only in this case.
            if (lastAddressQuery.isNotEmpty()) {
                updateUiState { it.copy(isSubmitInProgress = true) }
                formData.address = lastAddressQuery
            }
            val validationResult = buildProfileParams()
            if (!validationResult.noErrors) {
                // The error section is cleared now and set again after 100 ms, so it changes value
                // even when the same section fails on two submits in a row.
                updateUiState { it.copy(isSubmitInProgress = false, errorAtFieldType = null) }
                scheduleUiUpdate(validationResult)
                return@launch
            }
            // The trimmed copy is mapped together with the existing profile, so edit mode can
            // carry over fields the form does not hold.
            val profile = mapper.mapFormToProfile(
                formData.trimmedCopy(),
                existingProfile,
                countries?.countries ?: emptyList(),
            )
            if (existingProfile == null) {
                val screen = currentScreen
                if (screen != null) {
                    analyticsHandler.trackCreateProfile(screen, sourcePage)
                }
                if (profile.resume.filename.isEmpty()) {
                    val resumeScreen = currentScreen
                    if (resumeScreen != null) {
                        analyticsHandler.trackCreateProfileWithoutResume(resumeScreen)
                    }
                }
            } else {
                val screen = currentScreen
                if (screen != null) {
                    analyticsHandler.trackUpdateProfile(screen, sourcePage)
                }
                if (profile.resume.filename.isEmpty()) {
                    val resumeScreen = currentScreen
                    if (resumeScreen != null) {
                        analyticsHandler.trackUpdateProfileWithoutResume(resumeScreen)
                    }
                }
            }
            // Sent only with the about-me feature on and after an input method has been recorded
            // from the first name field.
            if (feature.isAboutMeEnabled && inputMethod != null) {
                val screen = currentScreen
                if (screen != null) {
                    analyticsHandler.trackAboutMeUserInputType(screen, screen.value.lowercase(Locale.ROOT))
                }
            }
            collectSaveResult(profile)
        }
    }

    /**
     * Before the form exists, only the latest requested uri is kept, because a new request
     * overwrites the parked action.
     */
    fun uploadResumeWhenReady(uri: Uri) {
        if (formState != null) {
            uploadResume(uri)
        } else {
            pendingAction = { uploadResume(uri) }
        }
    }

    fun onAboutMeChanged(newValue: String) {
        formState!!.aboutMe = newValue
        publishState()
    }

    /**
     * This handler does not republish, so the new codes reach uiState on the next publish.
     */
    fun onPhoneCountryChanged(phoneNumberCountry: PhoneNumberCountry) {
        formState!!.countryCode = phoneNumberCountry.countryCode
        formState!!.dialingCode = phoneNumberCountry.diallingCode.toString()
    }

    /**
     * Order matters: title and screen come first, then new fields are loaded for that screen.
     * Saved form data takes precedence over the profile, so edits survive recreation.
     * existingProfile is set before the first publish, so isEdit is correct. In edit mode,
     * validation errors are surfaced straight away.
     */
    private suspend fun initializeProfile(profile: Profile?) {
        titleResId = if (profile == null) R.string.profile_title_create_profile else R.string.profile_title_edit_profile
        val screen = if (profile == null) Screen.CreateProfile else Screen.EditProfile
        currentScreen = screen
        newFields = getNewFieldsUseCase.loadRolesForScreen(screen).first()
        if (profile != null) {
            interactionState = FieldInteractionState.allTrue()
        }

        formState = savedStateHandle.get<ValdaTiaFormData>("profile_form_data")
            ?: if (profile != null) mapper.mapProfileToForm(profile) else mapper.createDefaultFormData()
        existingProfile = profile
        publishState()

        runPendingAction()
        if (profile != null) {
            scheduleUiUpdate(buildProfileParams())
        }
    }

    /**
     * The action is cleared before it is invoked, so it runs at most once even if this is called
     * again.
     */
    private fun runPendingAction() {
        val action = pendingAction
        pendingAction = null
        action?.invoke()
    }

    /**
     * Suggestions are needed when either role preferences or work experience is enabled.
     */
    private fun loadIndustriesAndRoles(locale: Locale) {
        val suggestionsEnabled = feature.isRolePreferencesEnabled || feature.isWorkExperienceEnabled
        viewModelScope.launch {
            // Countries and suggestions are fetched together by the load routine, which then
            // follows the profile and initializes the form from it.
            ProfileLoadRoutine(suggestionsEnabled, this@CreateEditProfileViewModel, locale)(this)
        }
    }

    internal fun loadLocalized(locale: Locale) = loadIndustriesAndRoles(locale)

    /**
     * These internal accessors and setters let the load routine and the upload collector read the
     * use cases and write state. refreshUiState republishes after their changes.
     */
    internal val getProfileUseCase get() = getProfile

    internal val jobTitlesUseCase get() = getJobTitlesUseCase

    internal val industriesAndRolesUseCase get() = getIndustriesAndRolesUseCase

    internal fun setRoleSuggestions(value: List<IndustryRoleData>) {
        roleSuggestions = value
    }

    internal fun setJobTitleSuggestions(value: List<JobRole>) {
        jobTitleSuggestions = value
    }

    internal fun setCountries(value: AllCitizenshipCountries) {
        countries = value
    }

    internal fun setUiState(value: ProfileState) {
        uiState = value
    }

    internal suspend fun initializeProfileAsync(profile: Profile?) = initializeProfile(profile)

    internal fun setLocationSuggestions(value: List<LocationSuggestion.Match>) {
        locationSuggestions = value
    }

    internal fun setSearchingLocation(value: Boolean) {
        isSearchingLocation = value
    }

    internal fun refreshUiState() = publishState()

    internal fun getLocationSuggestions(query: String) = fetchLocationSuggestions(query)

    /**
     * Asks for at most 5 places in the mapper's country and converts the results to selectable
     * matches.
     */
    private fun fetchLocationSuggestions(query: String): Flow<List<LocationSuggestion.Match>> =
        getAwsLocationSuggestionUseCase.searchPlaces(
            term = query,
            limit = 5,
            country = mapper.getCountry(),
        ).map { it.toMatches() }

    /**
     * A found place stores its display address for submit, plus the coordinate and address parts.
     * Any other result clears the coordinate and parts but keeps the typed text.
     */
    private suspend fun fetchPlaceDetails(placeId: String) {
        val result = getAwsPlaceDetailUseCase.lookupAddress(placeId)
        if (result is PlaceDetailResult.Found) {
            lastAddressQuery = result.displayAddress
            formState!!.addressCoordinate = result.geoLocation
            formState!!.addressComponents = AddressComponents(
                countryCode = result.countryCode,
                municipality = result.municipality,
                subMunicipality = result.subMunicipality,
                neighbourhood = result.neighbourhood,
                region = result.region,
                subRegion = result.subRegion,
            )
        } else {
            formState!!.addressCoordinate = null
            formState!!.addressComponents = null
        }
    }

    /**
     * The uri is stored on the form before the upload starts. Upload progress is collected into
     * UploadStateCollector, which gets this view model to update its state.
     */
    private fun uploadResume(uri: Uri) {
        formState!!.resumeUploaded.uri = uri
        saveJob = viewModelScope.launch {
            uploadProfileResume.upload(uri).collect(UploadStateCollector(this@CreateEditProfileViewModel))
        }
    }

    /**
     * Loading shows progress, and an error sets the failure flag and stops progress. Success
     * finishes the screen, with profileChanged true only for UPDATED or CREATED; any other save
     * result reports false.
     */
    private suspend fun collectSaveResult(profile: Profile) {
        val changeFlow = updateUserProfileUseCase.updateProfile(profile)
        changeFlow.collect { state ->
            when (state) {
                is Resource.Loading -> {
                    updateUiState {
                        it.copy(isSubmitInProgress = true)
                    }
                }
                is Resource.Error -> {
                    updateUiState {
                        it.copy(isProfileFailed = true, isSubmitInProgress = false)
                    }
                }
                is Resource.Success -> {
                    updateUiState {
                        it.copy(isSubmitInProgress = false)
                    }
                    val wasUpdated = state.data == SaveResult.UPDATED || state.data == SaveResult.CREATED
                    val success = CreateEditProfileActivity.Result.Success(
                        operation = eventResultOperation(),
                        profileChanged = wasUpdated,
                    )
                    eventChannel.tryEmit(Effect.FinishWithResult(success))
                }
            }
        }
    }

    /**
     * Every publish saves the form first, then rebuilds uiState from fresh validation. It requires
     * formState to be non-null.
     */
    private fun publishState() {
        savedStateHandle["profile_form_data"] = formState
        val isEdit = existingProfile != null
        val params = buildProfileParams()
        uiState = mapper.createFormState(
            this,
            isEdit,
            params,
            interactionState,
            formState!!,
            roleSuggestions,
            newFields,
            countries,
        )
    }

    /**
     * The first source is taken as is. A different later source turns it into BOTH, which then
     * never changes. For example, TYPED followed by PASTED gives BOTH.
     */
    private fun recordInputMethod(source: ProfileSource) {
        val current = inputMethod
        if (current == null) {
            inputMethod = source
        } else if (current != source && current != ProfileSource.BOTH) {
            inputMethod = ProfileSource.BOTH
        }
    }

    /**
     * Validation runs on a trimmed copy, so surrounding spaces do not affect the result and the
     * form text itself is left untouched.
     */
    private fun buildProfileParams(): ProfileValidationResult = validator.validate(formState!!.trimmedCopy())

    private fun eventResultOperation(): CreateEditProfileActivity.Result.Operation =
        if (existingProfile == null) CreateEditProfileActivity.Result.Operation.CREATE else CreateEditProfileActivity.Result.Operation.EDIT

    /**
     * Does nothing while uiState is Loading or any other non-form state, so updates that arrive
     * early are dropped.
     */
    private fun updateUiState(transform: (ProfileState.CreateEditProfile) -> ProfileState) {
        val current = uiState
        if (current is ProfileState.CreateEditProfile) {
            uiState = transform(current)
        }
    }

    /**
     * Launched separately and delayed by 100 ms, so the section is set after the earlier reset of
     * errorAtFieldType.
     */
    private fun scheduleUiUpdate(params: ProfileValidationResult) {
        viewModelScope.launch {
            delay(100)
            updateUiState { it.copy(errorAtFieldType = ProfileSection.sectionOf(params)) }
        }
    }

    /**
     * Compares textLength of the new and old value. For example, going from "" to a 20-character
     * name gives 20, which is PASTED. Deletions give a negative difference and count as TYPED.
     */
    private fun recordInputMethod(oldValue: String, newValue: String) {
        // A jump of 15 or more characters in one change is treated as a paste
        if (newValue.textLength() - oldValue.textLength() >= 15) {
            recordInputMethod(ProfileSource.PASTED)
        } else {
            recordInputMethod(ProfileSource.TYPED)
        }
    }
}
