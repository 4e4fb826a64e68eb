/*
 * Renders the profile create/edit form and picks between it, an error screen and a loading screen
 * from the view model's UI state. The form is one lazy list whose rows follow state.fieldsOrder,
 * with each ProfileSection drawing its own fields, dropdowns, pickers, dividers and buttons. Input
 * reaches the state through the field objects and callbacks it holds, and work-experience clicks
 * reach the nested work-experience view model. One list state is shared by the list and two
 * effects that scroll to the row holding an error. The submit button is disabled and a loading
 * overlay is shown while a submit is in progress.
 */
package profile.view

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import com.dorvodex.android.R
import com.dorvodex.android.analytics.behaviour.trackScreenView
import app.profile.WorkExperiences
import app.profile.ProfileTextUtils
import com.dorvodex.android.features.myprofile.presentation.CreateEditProfileViewModel
import app.inapp.trackLifecycle
import app.ui.callout.CalloutTextData
import app.ui.callout.CalloutText
import app.snackbar.FormField
import app.snackbar.CharacterCountFormField
import app.ui.callout.PrimaryButton
import app.ui.callout.SecondaryButton
import Oe.ErrorScreen
import Oe.LoadingScreen
import theme.MaterialColors
import theme.captionStyle
import theme.cardColor
import theme.labelStyle
import theme.workRightsColor
import kotlinx.coroutines.flow.Flow
import java.util.Locale

/**
 * Picks the screen from viewModel.uiState: the form for CreateEditProfile, ErrorScreen with the
 * state's error data for Error, and LoadingScreen for Loading. The callout data is passed through
 * unchanged and only shows if the section order contains CallOut.
 */
@Composable
fun CreateEditProfileContent(
    viewModel: CreateEditProfileViewModel,
    calloutData: CalloutTextData? = null
) {
    // The smart cast on the bound state is what lets the branches below read the form fields and
    // the error data without casting again.
    when (val state = viewModel.uiState) {
        is ProfileState.CreateEditProfile ->
            CreateEditProfileView(
                state = state,
                calloutData = calloutData,
                workExperienceViewState = viewModel.workExperienceViewModel.getUiState(),
                onToggleLookingForFirstJob = viewModel::onToggleLookingForFirstJob,
                onAddExperienceClicked = viewModel.workExperienceViewModel::onLocaleChanged,
                onEditExperienceClicked = viewModel.workExperienceViewModel::editExperience,
                effects = viewModel.workExperienceViewModel.eventChannel
            )

        is ProfileState.Error -> ErrorScreen(state.errorState)
        ProfileState.Loading -> LoadingScreen()
    }
}

/**
 * Entry point that adds screen-view tracking around CreateEditProfileContent; callers that skip it
 * get the same form with no tracking.
 */
@Composable
fun CreateEditProfileScreen(
    viewModel: CreateEditProfileViewModel,
    calloutData: CalloutTextData? = null
) {
    // Runs on each resume, and tracks a screen view only when currentScreen is not null, so a null
    // screen tracks nothing.
    trackLifecycle(onResume = { viewModel.currentScreen?.let { trackScreenView(it, true) } })
    CreateEditProfileContent(viewModel, calloutData)
}

/**
 * Draws one row per entry of state.fieldsOrder, so reordering or dropping a section is done in the
 * state, not here. Sections whose show flag is false still take a row index, but some emit
 * nothing. That keeps positions equal to fieldsOrder indices, which the error-scroll effect
 * depends on.
 */
@Composable
fun CreateEditProfileView(
    state: ProfileState.CreateEditProfile,
    calloutData: CalloutTextData? = null,
    workExperienceViewState: CreateEditWorkExperienceViewState,
    onToggleLookingForFirstJob: (Boolean) -> Unit,
    onAddExperienceClicked: (Locale) -> Unit,
    onEditExperienceClicked: (Locale, Int, WorkExperiences.Experience) -> Unit,
    effects: Flow<*>
) {
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current
    // Shared IME handler for the text fields: Next or Done moves focus to the next focusable
    // element instead of closing the keyboard.
    val request: () -> Unit = { focusManager.moveFocus(FocusDirection.Next) }
    val clear: () -> Unit = { keyboardController?.hide() }
    // Attached only to the first-name field below.
    val focusRequester = FocusRequester()
    val sheetState = remember { mutableStateOf(ModalBottomSheetValue.Hidden) }
    // Shared by the LazyColumn and both LaunchedEffects below, so the effects can scroll the same
    // list the user sees.
    val lazyListState = rememberLazyListState()
    LazyColumn(
        modifier = Modifier
            .testTag(tag = "profile_create_edit_lazy_column")
            .padding(horizontal = 24.dp),
        state = lazyListState
    ) {
        // The index is the section's position in fieldsOrder, and FormError uses it to scroll
        // itself into view.
        itemsIndexed(items = state.fieldsOrder) { index, profileSection ->
            when (profileSection) {
                // When calloutData is null the row stays in the list but draws nothing.
                ProfileSection.CallOut -> calloutData?.let { calloutText ->
                    CalloutText(
                        data = calloutText,
                        modifier = Modifier.padding(top = 16.dp, bottom = 8.dp),
                    )
                }

                // Each text section puts a 16dp spacer above its field, so the gap belongs to the
                // row and moves with it when fieldsOrder changes.
                ProfileSection.FirstName -> {
                    Spacer(modifier = Modifier.height(16.dp))
                    FormField(
                        modifier = Modifier.focusRequester(focusRequester = focusRequester),
                        label = stringResource(id = R.string.profile_create_first_name),
                        field = state.firstName,
                        multiline = false,
                        keyboardType = KeyboardType.Text,
                        imeAction = ImeAction.Next,
                        onNext = request
                    )
                }

                ProfileSection.LastName -> {
                    Spacer(modifier = Modifier.height(16.dp))
                    FormField(
                        modifier = Modifier,
                        label = stringResource(id = R.string.profile_create_last_name),
                        field = state.lastName,
                        multiline = false,
                        keyboardType = KeyboardType.Text,
                        imeAction = ImeAction.Next,
                        onNext = request
                    )
                }

                // The leading country picker gets the default country, the selectable countries
                // and the same phone field the text input edits.
                ProfileSection.Phone -> {
                    Spacer(modifier = Modifier.height(16.dp))
                    FormField(
                        modifier = Modifier,
                        label = stringResource(id = R.string.profile_main_phone),
                        field = state.phone,
                        multiline = false,
                        keyboardType = KeyboardType.Text,
                        imeAction = ImeAction.Done,
                        onDone = request,
                        leadingIcon = {
                            CountryPickerView(state.defaultPhoneNumberCountry, state.phoneNumberCountryList, state.phone)
                        }
                    )
                }

                // The caption under the address field is drawn whatever the field's content.
                ProfileSection.Address -> {
                    Spacer(modifier = Modifier.height(16.dp))
                    FormField(
                        modifier = Modifier,
                        label = stringResource(R.string.profile_address),
                        field = state.address,
                        multiline = false,
                        keyboardType = KeyboardType.Text,
                        imeAction = ImeAction.Next,
                        onNext = request
                    )
                    Text(
                        text = stringResource(R.string.profile_address_caption),
                        style = MaterialTheme.typography.captionStyle,
                        color = MaterialTheme.colors.cardColor
                    )
                }

                // The search field and its divider appear together only when showRolePreferences
                // is true; otherwise the row is empty.
                ProfileSection.RolePreferences -> {

                    if (state.showRolePreferences) {
                        RolePreferencesSearchFieldView(state.rolePreferencesSearchFieldViewState)
                        Divider(
                            modifier = Modifier.padding(
                                start = 20.dp, top = 32.dp, end = 20.dp, bottom = 32.dp
                            )
                        )
                    }
                }

                // The about-me field is gated by showAboutMe, but the divider after it is drawn
                // either way, so the section boundary stays visible when the field is hidden.
                ProfileSection.AboutMe -> {

                    if (state.showAboutMe) {
                        Spacer(modifier = Modifier.height(24.dp))
                        CharacterCountFormField(
                            modifier = Modifier,
                            label = stringResource(R.string.profile_about_me),
                            field = state.aboutMe,
                            imeAction = ImeAction.Done,
                            onDone = request
                        )
                    }
                    // Its semantics test tag lets UI tests find this divider.
                    Divider(
                        modifier = Modifier
                            .padding(horizontal = 20.dp, vertical = 32.dp)
                            .semantics { testTag = "work_eligibility_bottom_divider" }
                    )
                }

                // The whole dropdown is skipped when the citizenship view is not enabled. A
                // selection is passed straight to onCitizenshipSelect with the chosen item's code.
                ProfileSection.Citizenship -> {
                    val data = state.citizenshipView

                    if (data.isEnabled) {
                        Spacer(modifier = Modifier.height(16.dp))

                        DropDownSeparatorView(
                            labelRes = R.string.profile_citizenship,
                            placeholderRes = R.string.profile_citizenship_hint,
                            dividerIndex = data.defaultValue,
                            defaultItem = data.title,
                            items = data.citizenshipOptions,
                            valueRes = data.errorMessageResId,
                            isEnabled = data.isNew,
                            onItemSelected = { code -> state.citizenshipView.onCitizenshipSelect(code) }
                        )
                    }
                }

                ProfileSection.WorkRights -> {

                    // The question string is formatted with the localized job-location name, so
                    // the wording follows state.jobLocationResId.
                    Text(
                        text = stringResource(
                            R.string.profile_work_rights_question,
                            stringResource(id = state.jobLocationResId)
                        ),
                        style = MaterialTheme.typography.labelStyle,
                        color = MaterialTheme.colors.workRightsColor,
                        modifier = Modifier.padding(vertical = 24.dp)
                    )
                    // The work-rights answer is held and updated by the choice group inside
                    // state.workRightsChoice.
                    ChoiceGroup(
                        group = state.workRightsChoice
                    )
                }

                ProfileSection.HighestEducation -> {
                    // selectedEducation is turned into an Int resource id and resolved. With
                    // nothing selected the result is empty, and that empty value is what turns on
                    // the error message below.
                    val selectedHighEducation = state.highestEducation.selectedEducation?.run {
                        stringResource(id = toInt())
                    }.orEmpty()

                    // The selected label is computed before this check, so with show false it is
                    // resolved and then never used.
                    if (state.highestEducation.show) {
                        Spacer(modifier = Modifier.height(24.dp))
                        // Dropdown keys are list indices as strings. For example, the third option
                        // has key "2", and selecting it calls
                        // educationList[2].onEducationSelected. The keys must stay plain indices
                        // for the toInt lookup in onItemSelected to reach the right entry.
                        DropDownSeparatorView(
                            labelRes = R.string.profile_highest_education_title,
                            placeholderRes = R.string.profile_highest_education_label,
                            defaultItem = selectedHighEducation,
                            isEnabled = state.highestEducation.isNew,
                            items = state.highestEducation.educationList
                                .mapIndexed { index, option ->
                                    DropDownItem(
                                        value = stringResource(id = option.id),
                                        key = index.toString()
                                    )
                                },
                            valueRes = state.highestEducation.errorMsg
                                    .takeIf { selectedHighEducation.isEmpty() },
                            onItemSelected = { idx ->
                                state.highestEducation.educationList[idx.toInt()].onEducationSelected.invoke()
                            }
                        )
                    }
                }

                // Hidden unless dobView.show. The date picker is bounded by minDate and maxDate
                // and reports changes through onDobDateChange, so range rules live in the state,
                // not here.
                ProfileSection.DateOfBirth -> {
                    if (state.dobView.show) {
                        Spacer(modifier = Modifier.height(24.dp))
                        DatePickerWithRange(
                            value = state.dobView.dob,
                            label = stringResource(id = R.string.profile_dob),
                            modifier = Modifier.fillMaxWidth(),
                            enabled = true,
                            minDate = state.dobView.minDate,
                            formatter = ProfileTextUtils.dobFormatter(),
                            onDateChange = state.dobView.onDobDateChange,
                            maxDate = state.dobView.maxDate
                        )
                        Text(
                            text = stringResource(id = R.string.profile_dob_label),
                            style = MaterialTheme.typography.captionStyle,
                            color = MaterialTheme.colors.cardColor
                        )
                    }
                }

                // A negative selectedGender means no choice: for example, -1 gives an empty
                // default item, and any other value is resolved as a string resource id.
                ProfileSection.Gender -> {
                    if (state.gender.show) {
                        val selectedGender =
                            if (state.gender.selectedGender < 0) "" else stringResource(id = state.gender.selectedGender)

                        Spacer(modifier = Modifier.height(24.dp))
                        // As with education, the key is the option's index, so key "1" maps back
                        // to genderTypes[1].onGenderSelected.
                        DropDownSeparatorView(
                            labelRes = R.string.profile_gender_title,
                            placeholderRes = R.string.profile_gender_label,
                            isEnabled = state.gender.isNew,
                            defaultItem = selectedGender,
                            items = state.gender.genderTypes.mapIndexed { index, option ->
                                DropDownItem(
                                    key = index.toString(),
                                    value = stringResource(id = option.id)
                                )
                            },
                            onItemSelected = { index ->
                                state.gender.genderTypes[index.toInt()].onGenderSelected.invoke()
                            }
                        )
                    }
                }

                // With showWorkExperience the experience list is shown. Otherwise a single
                // role-title field is shown, followed by a start-date picker.
                ProfileSection.WorkExperience -> {
                    if (state.showWorkExperience) {
                        // Both click handlers pass Locale.getDefault() at click time, so the
                        // locale is read when tapped, not when the row is composed. Edit clicks
                        // also pass the experience's index and value.
                        workExperienceView(
                            workExperiences = state.workExperiences,
                            onToggleLookingForFirstJob = onToggleLookingForFirstJob,
                            onAddExperienceClick = {
                                onAddExperienceClicked.invoke(Locale.getDefault())
                            },
                            onEditWorkExperienceClick = { index, experience ->
                                onEditExperienceClicked.invoke(
                                    Locale.getDefault(), index, experience
                                )
                            },
                        )
                    } else {
                        // Role titles are limited to 100 characters here.
                        FormField(
                            modifier = Modifier,
                            label = stringResource(id = R.string.profile_create_role),
                            field = state.role,
                            multiline = false,
                            keyboardType = KeyboardType.Text,
                            imeAction = ImeAction.Next,
                            maxLength = 100,
                            onNext = request
                        )
                        // The date picker animates in only once the role text is non-empty and
                        // state.isRoleTitleValid is true, and it animates out if either turns
                        // false.
                        AnimatedVisibility(
                            visible = state.role.state.value.isNotEmpty() && state.isRoleTitleValid,
                            content = {
                                Column(modifier = Modifier.padding(top = 16.dp)) {
                                    DatePicker(
                                        modifier = Modifier.wrapContentHeight(),
                                        label = stringResource(id = R.string.profile_create_role_category),
                                        value = state.currentDate,
                                        enabled = true,
                                        onDateChange = state.onRoleDateChange,
                                        formatter = ProfileTextUtils.roleDateFormatter()
                                    )
                                }
                            }
                        )
                    }
                    // Drawn after both variants, so the work-experience row always ends with a
                    // divider.
                    Divider(modifier = Modifier.padding(horizontal = 20.dp, vertical = 32.dp))
                }

                // The label, hint, options and divider all depend on jobTypeChoice.show; when it
                // is false the row is empty.
                ProfileSection.JobType -> {
                    if (state.jobTypeChoice.show) {
                        // The label is built as a bold part, a normal space and a normal part, so
                        // only the first string is emphasized.
                        val description = buildAnnotatedString {
                            withStyle(style = SpanStyle(fontWeight = FontWeight.Bold)) {
                                append(stringResource(id = R.string.profile_job_type_label))
                            }
                            withStyle(style = SpanStyle(fontWeight = FontWeight.Normal)) {
                                append(" ")
                            }
                            withStyle(style = SpanStyle(fontWeight = FontWeight.Normal)) {
                                append(stringResource(id = R.string.profile_job_type_select))
                            }
                        }
                        // The "New" badge follows jobTypeChoice.isNew.
                        JobTypeLabel(
                            label = description,
                            showBadge = state.jobTypeChoice.isNew,
                            color = MaterialTheme.colors.workRightsColor
                        )
                        Spacer(modifier = Modifier.height(8.dp))
                        Text(
                            text = stringResource(id = R.string.profile_job_type_hint),
                            style = MaterialTheme.typography.labelStyle,
                            color = MaterialTheme.colors.cardColor
                        )
                        Spacer(modifier = Modifier.height(24.dp))
                        // The job-type options and their selection state come from
                        // state.jobTypeChoice.jobTypes.
                        SelectableIdItemView(group = state.jobTypeChoice.jobTypes)
                        Divider(modifier = Modifier.padding(horizontal = 20.dp, vertical = 32.dp))
                    }
                }

                // The ending depends on the selection: a divider when anytime is selected,
                // otherwise a 40dp spacer.
                ProfileSection.ShiftAvailability -> {
                    if (state.showShiftAvailability) {
                        ShiftAvailabilityView(state.shiftAvailabilityViewState)
                        if (state.shiftAvailabilityViewState.anytimeSelected) {
                            Divider(modifier = Modifier.padding(horizontal = 20.dp, vertical = 32.dp))
                        } else {
                            Spacer(modifier = Modifier.height(40.dp))
                        }
                    }
                }

                // Unlike most sections, privacy has no show flag and draws whenever it is in
                // fieldsOrder.
                ProfileSection.Privacy -> {
                    Text(
                        text = stringResource(id = R.string.profile_privacy),
                        style = MaterialTheme.typography.labelStyle,
                        color = MaterialTheme.colors.workRightsColor,
                        modifier = Modifier.padding(bottom = 16.dp)
                    )

                    ChoiceGroup(group = state.privacyChoice)
                    Divider(modifier = Modifier.padding(horizontal = 20.dp, vertical = 32.dp))
                }

                // resumeOptional is passed as autoAppliedShown, so the resume view receives it
                // under that name.
                ProfileSection.Resume -> {
                    ResumeSectionView(
                        modifier = Modifier,
                        resumeViewState = state.resumeViewState,
                        autoAppliedShown = state.resumeOptional
                    )
                }

                // Cancel and submit share the row width equally through weight(1f), with 8dp on
                // each side of the gap between them.
                ProfileSection.FormControl -> {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 40.dp, bottom = 40.dp)
                    ) {
                        SecondaryButton(
                            onClick = state.onCancelTapped,
                            content = { Text(text = stringResource(id = R.string.profile_cancel)) },
                            testTag = "cancelProfileEditButton",
                            modifier = Modifier
                                .padding(end = 8.dp)
                                .weight(1f),
                        )

                        // Disabled while a submit is in progress, so repeated taps cannot start a
                        // second submit until the state clears the flag.
                        PrimaryButton(
                            onClick = state.onSubmitTapped,
                            enabled = !state.isSubmitInProgress,
                            content = { Text(text = stringResource(id = state.primaryButtonText)) },
                            testTag = "profile_create_edit_button",
                            modifier = Modifier
                                .padding(start = 8.dp)
                                .weight(1f),
                        )
                    }
                }

                // The message and its scroll effect exist only while isProfileFailed is true.
                ProfileSection.FormError -> {
                    if (state.isProfileFailed) {
                        Text(
                            text = stringResource(R.string.profile_form_error),
                            style = MaterialTheme.typography.body2,
                            color = MaterialTheme.colors.error,
                            modifier = Modifier.padding(bottom = 32.dp)
                        )
                        // Keyed on Unit, so it scrolls once each time this row enters composition.
                        // It runs again only if the row leaves and re-enters composition, for
                        // example after isProfileFailed turns false and then true.
                        LaunchedEffect(Unit) {
                            lazyListState.animateScrollToItem(index)
                        }
                    }
                }
            }
        }
    }
    // Emitted after the list in the same parent and tinted with MaterialColors.shade30 while the
    // submit runs.
    if (state.isSubmitInProgress) {
        LoadingScreen(MaterialColors.shade30)
    }
    // Keyed on errorAtFieldType, so it reruns whenever the field in error changes, and does
    // nothing when it is null.
    LaunchedEffect(key1 = state.errorAtFieldType) {
        state.errorAtFieldType?.let {
            // Row positions equal fieldsOrder positions. For example, with order [CallOut,
            // FirstName, LastName] and an error at LastName, the index is 2 and the list scrolls
            // to the third row.
            val index = state.fieldsOrder.indexOf(it)
            lazyListState.animateScrollToItem(index)
        }
    }
}

/** The job-type section's label, followed by the "New" badge while the section is new to the user. */
@Composable
private fun JobTypeLabel(label: AnnotatedString, showBadge: Boolean, color: Color) {
    // Centering keeps the badge level with the label text when the two have different heights.
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(text = label, color = color, style = MaterialTheme.typography.body1)
        // The badge is added only while showBadge is true; otherwise the row holds just the label.
        if (showBadge) {
            FieldLabelWithBadge(label = "", showBadge = true)
        }
    }
}
