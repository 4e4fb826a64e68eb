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
import com.dorvodex.android.features.myprofile.domain.dobFormatter
import com.dorvodex.android.features.myprofile.presentation.CreateEditProfileViewModel
import app.inapp.trackLifecycle
import app.ui.callout.CalloutTextData
import app.ui.callout.CalloutText
import app.snackbar.FormField
import app.snackbar.CharacterCountFormField
import app.ui.callout.PrimaryButton
import app.ui.callout.SecondaryButton
import app.ui.state.ErrorScreenState
import Oe.LoadingScreen
import theme.MaterialColors
import theme.captionStyle
import theme.cardColor
import theme.labelStyle
import theme.workRightsColor
import kotlinx.coroutines.flow.Flow
import java.util.Locale

@Composable
fun CreateEditProfileContent(
    viewModel: CreateEditProfileViewModel,
    calloutData: CalloutTextData? = null
) {
    // Chooses the whole screen from the view model's UI state: form, error or loader. Each branch
    // reads only the state its screen needs.
    when (val state = viewModel.uiState) {
        is ProfileState.CreateEditProfile ->
            CreateEditProfileView(
                state = state,
                calloutData = calloutData,
                workExperienceViewState = viewModel.workExperienceViewModel.uiState,
                onToggleLookingForFirstJob = viewModel::onToggleLookingForFirstJob,
                onAddExperienceClicked = viewModel.workExperienceViewModel::onAddExperienceClicked,
                onEditExperienceClicked = viewModel.workExperienceViewModel::onEditWorkExperienceClick,
                effects = viewModel.workExperienceViewModel.eventChannel
            )

        is ProfileState.ErrorState -> ErrorScreenState(state.errorState)
        ProfileState.LoadingState -> LoadingScreen()
    }
}

@Composable
fun CreateEditProfileScreen(
    viewModel: CreateEditProfileViewModel,
    calloutData: CalloutTextData? = null
) {
    // Reports a screen view on each resume, not just the first composition. When currentScreen is
    // null nothing is tracked.
    trackLifecycle(onResume = { viewModel.currentScreen?.trackScreenView(true) })
    CreateEditProfileContent(viewModel, calloutData)
}

/**
 * Draws the profile form as one lazy list item per ProfileSection in fieldsOrder2. This lets error
 * scrolling map a section to its item index one-to-one.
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
    // Shared by every text field: the IME action moves focus to the next focusable element, not to
    // a fixed field. Reordering fieldsOrder2 therefore changes where focus goes.
    val request: () -> Unit = { focusManager.moveFocus(FocusDirection.Next) }
    // keyboardController can be null when no software keyboard is available; the safe call then
    // does nothing.
    val clear: () -> Unit = { keyboardController?.hide() }
    // Created without remember, so each recomposition makes a new requester. It is attached only
    // to the first-name field and is never asked for focus here.
    val focusRequester = FocusRequester()
    // Remembered bottom-sheet state starting hidden; nothing in this function reads or changes it.
    val sheetState = remember { mutableStateOf(ModalBottomSheetValue.Hidden) }
    val lazyListState = rememberLazyListState()
    LazyColumn(
        modifier = Modifier
            .testTag(tag = "profile_create_edit_lazy_column")
            .padding(horizontal = 24.dp),
        state = lazyListState
    ) {
        // Sections render in the order given by fieldsOrder2. A section absent from that list is
        // never shown, whatever its visibility flag says.
        itemsIndexed(items = state.fieldsOrder2) { index, profileSection ->
            when (profileSection) {
                // With no callout data this item stays in the list but draws nothing, so later
                // indexes do not shift.
                ProfileSection.CallOut -> calloutData?.let { calloutText ->
                    CalloutText(
                        text = calloutText,
                        modifier = Modifier.padding(top = 16.dp, bottom = 8.dp),
                    )
                }

                ProfileSection.FirstName -> {
                    Spacer(modifier = Modifier.height(16.dp))
                    FormField(
                        modifier = Modifier.focusRequester(focusRequester = focusRequester),
                        label = stringResource(id = R.string.profile_create_first_name),
                        data = state.firstName2,
                        readOnly = false,
                        keyboardType = KeyboardType.Text,
                        imeAction = ImeAction.Next,
                        onImeActionPerformed = request
                    )
                }

                ProfileSection.LastName -> {
                    Spacer(modifier = Modifier.height(16.dp))
                    FormField(
                        modifier = Modifier,
                        label = stringResource(id = R.string.profile_create_last_name),
                        data = state.lastName,
                        readOnly = false,
                        keyboardType = KeyboardType.Text,
                        imeAction = ImeAction.Next,
                        onImeActionPerformed = request
                    )
                }

                ProfileSection.Phone -> {
                    Spacer(modifier = Modifier.height(16.dp))
                    FormField(
                        modifier = Modifier,
                        label = stringResource(id = R.string.profile_main_phone),
                        data = state.phone,
                        readOnly = false,
                        keyboardType = KeyboardType.Text,
                        imeAction = ImeAction.Done,
                        onImeActionPerformed = request,
                        leadingIcon = {
                            PhoneFieldContent(state.phoneCountryCode, state.phoneCountryCodes, state.phone)
                        }
                    )
                }

                ProfileSection.Address -> {
                    Spacer(modifier = Modifier.height(16.dp))
                    FormField(
                        modifier = Modifier,
                        label = stringResource(R.string.profile_address),
                        data = state.address,
                        readOnly = false,
                        keyboardType = KeyboardType.Text,
                        imeAction = ImeAction.Next,
                        onImeActionPerformed = request
                    )
                    Text(
                        text = stringResource(R.string.profile_address_caption),
                        style = MaterialTheme.typography.captionStyle,
                        color = MaterialTheme.colors.cardColor
                    )
                }

                ProfileSection.RolePreferences -> {

                    // When hidden, the divider is skipped as well, so no stray separator is drawn.
                    if (state.showRolePreferences) {
                        RolePreferencesSearchFieldView(state.rolePreferencesSearchFieldViewState)
                        Divider(
                            modifier = Modifier.padding(
                                start = 20.dp, top = 32.dp, end = 20.dp, bottom = 32.dp
                            )
                        )
                    }
                }

                ProfileSection.AboutMe -> {

                    if (state.showAboutMe) {
                        Spacer(modifier = Modifier.height(24.dp))
                        CharacterCountFormField(
                            modifier = Modifier,
                            title = stringResource(R.string.profile_about_me),
                            data = state.aboutMe,
                            keyboardType = KeyboardType.Text,
                            onImeActionPerformed = request
                        )
                    }
                    // Drawn even when About Me is hidden, so the divider above the
                    // work-eligibility block always appears.
                    Divider(
                        modifier = Modifier
                            .padding(horizontal = 20.dp, vertical = 32.dp)
                            .semantics { testTag = "work_eligibility_bottom_divider" }
                    )
                }

                ProfileSection.Citizenship -> {
                    val data = state.citizenshipView

                    if (data.isVisible) {
                        Spacer(modifier = Modifier.height(16.dp))

                        DropDownField(
                            title = R.string.profile_citizenship,
                            label = R.string.profile_citizenship_hint,
                            code = data.code,
                            selection = data.selection,
                            items = data.items,
                            error = data.showError && data.selection.isEmpty(),
                            helpText = data.helpText,
                            setSelection = { code -> state.citizenshipView.onSelected(code) }
                        )
                    }
                }

                ProfileSection.WorkRights -> {

                    Text(
                        text = stringResource(
                            R.string.profile_work_rights_question,
                            stringResource(id = state.jobLocationResId)
                        ),
                        style = MaterialTheme.typography.body1.labelStyle,
                        color = MaterialTheme.colors.workRightsColor,
                        modifier = Modifier.padding(vertical = 24.dp)
                    )
                    RadioGroupPlainNoHint(
                        choice = state.workRightsChoice
                    )
                }

                ProfileSection.HighestEducation -> {
                    // A null selectedResId becomes an empty string, which both the selection text
                    // and the error check below rely on.
                    val selectedHighEducation = state.highestEducation.selectedResId?.run {
                        stringResource(id = toInt())
                    }.orEmpty()

                    if (state.highestEducation.isVisible) {
                        Spacer(modifier = Modifier.height(24.dp))
                        DropDownField(
                            title = R.string.profile_highest_education_title,
                            label = R.string.profile_highest_education_label,
                            selection = selectedHighEducation,
                            code = state.highestEducation.code,
                            items = state.highestEducation.options
                                .mapIndexed { index, option ->
                                    DropDownItem(
                                        displayName = stringResource(id = option.labelResId),
                                        value = index.toString()
                                    )
                                },
                            error = state.highestEducation.showError
                                    && selectedHighEducation.isEmpty(),
                            setSelection = { idx ->
                                state.highestEducation.options[idx.toInt()].onSelect.invoke()
                            }
                        )
                    }
                }

                ProfileSection.DateOfBirth -> {
                    if (state.dobView.isVisible) {
                        Spacer(modifier = Modifier.height(24.dp))
                        DatePicker(
                            data = state.dobView.date,
                            label = stringResource(id = R.string.profile_dob),
                            modifier = Modifier.fillMaxWidth(),
                            onShowDatePicker = state.dobView.onShowDatePicker,
                            isError = state.dobView.showError && state.dobView.date.isEmpty(),
                            formatter = dobFormatter,
                            setSelection = state.dobView.setSelection,
                            onDismiss = state.dobView.onDismiss
                        )
                        Text(
                            text = stringResource(id = R.string.profile_dob_label),
                            style = MaterialTheme.typography.captionStyle,
                            color = MaterialTheme.colors.cardColor
                        )
                    }
                }

                ProfileSection.Gender -> {
                    if (state.gender.isVisible) {
                        val selectedGender =
                            if (state.gender.selectedResId < 0) "" else stringResource(id = state.gender.selectedResId)

                        Spacer(modifier = Modifier.height(24.dp))
                        DropDownField(
                            title = R.string.profile_gender_title,
                            label = R.string.profile_gender_label,
                            code = null,
                            selection = selectedGender,
                            items = state.gender.options.mapIndexed { index, option ->
                                DropDownItem(
                                    value = index.toString(),
                                    displayName = stringResource(id = option.labelResId)
                                )
                            },
                            error = state.gender.showError && selectedGender.isEmpty(),
                            setSelection = { index ->
                                state.gender.options[index.toInt()].onSelect.invoke()
                            }
                        )
                    }
                }

                ProfileSection.WorkExperience -> {
                    // When work experience is hidden, a free-text role field takes its place. Both
                    // branches end with the same divider.
                    if (state.showWorkExperience) {
                        WorkExperienceView(
                            workExperiences = state.workExperiences,
                            onToggleLookingForFirstJob = onToggleLookingForFirstJob,
                            onAddExperienceClicked = {
                                onAddExperienceClicked.invoke(Locale.getDefault())
                            },
                            onEditExperienceClicked = { index, experience ->
                                onEditExperienceClicked.invoke(
                                    Locale.getDefault(), index, experience
                                )
                            },
                        )
                    } else {
                        FormField(
                            modifier = Modifier,
                            label = stringResource(id = R.string.profile_create_role),
                            data = state.role,
                            readOnly = false,
                            keyboardType = KeyboardType.Text,
                            imeAction = ImeAction.Next,
                            maxLength = 100,
                            onImeActionPerformed = request
                        )
                        AnimatedVisibility(
                            visible = state.role.value.text.isNotEmpty() && state.isRoleTitleValid,
                            content = {
                                Column(modifier = Modifier.padding(top = 16.dp)) {
                                    TitleDescription(
                                        modifier = Modifier.wrapContentHeight(),
                                        label = stringResource(id = R.string.profile_create_role_category),
                                        value = state.roleCategory,
                                        onClick = state.onRoleCategoryClick
                                    )
                                }
                            }
                        )
                    }
                    Divider(modifier = Modifier.padding(horizontal = 20.dp, vertical = 32.dp))
                }

                ProfileSection.JobType -> {
                    if (state.jobTypeChoice.isVisible) {
                        val description = buildAnnotatedString {
                            withStyle(style = SpanStyle(fontWeight = FontWeight.Bold)) {
                                append(stringResource(id = R.string.profile_job_type_label))
                            }
                            // The space gets its own normal-weight span so it does not take the
                            // bold style of the label before it.
                            withStyle(style = SpanStyle(fontWeight = FontWeight.Normal)) {
                                append(" ")
                            }
                            withStyle(style = SpanStyle(fontWeight = FontWeight.Normal)) {
                                append(stringResource(id = R.string.profile_job_type_select))
                            }
                        }
                        ChoiceGroup(
                            label = description,
                            checked = state.jobTypeChoice.isChecked,
                            color = MaterialTheme.colors.workRightsColor
                        )
                        Spacer(modifier = Modifier.height(8.dp))
                        Text(
                            text = stringResource(id = R.string.profile_job_type_hint),
                            style = MaterialTheme.typography.body2.labelStyle,
                            color = MaterialTheme.colors.cardColor
                        )
                        Spacer(modifier = Modifier.height(24.dp))
                        JobTypeChoices(choices = state.jobTypeChoice.choices)
                        Divider(modifier = Modifier.padding(horizontal = 20.dp, vertical = 32.dp))
                    }
                }

                ProfileSection.ShiftAvailability -> {
                    if (state.showShiftAvailability) {
                        ShiftAvailabilityView(state.shiftAvailabilityViewState)
                        // An expanded shift panel ends with a taller spacer in place of the
                        // divider.
                        if (!state.shiftAvailabilityViewState.isExpanded) {
                            Divider(modifier = Modifier.padding(horizontal = 20.dp, vertical = 32.dp))
                        } else {
                            Spacer(modifier = Modifier.height(40.dp))
                        }
                    }
                }

                ProfileSection.Privacy -> {
                    Text(
                        text = stringResource(id = R.string.profile_privacy),
                        style = MaterialTheme.typography.body1.labelStyle,
                        color = MaterialTheme.colors.workRightsColor,
                        modifier = Modifier.padding(bottom = 16.dp)
                    )

                    RadioGroupPlainNoHint(choice = state.privacyChoice)
                    Divider(modifier = Modifier.padding(horizontal = 20.dp, vertical = 32.dp))
                }

                ProfileSection.Resume -> {
                    ResumeSectionView(
                        modifier = Modifier,
                        resumeViewState = state.resumeViewState,
                        isResumeOptional = state.resumeOptional
                    )
                }

                ProfileSection.FormControl -> {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 40.dp, bottom = 40.dp)
                    ) {
                        SecondaryButton(
                            onClick = state.onCancelTapped,
                            text = { Text(text = stringResource(id = R.string.profile_cancel)) },
                            testTag = "cancelProfileEditButton",
                            modifier = Modifier
                                .padding(end = 8.dp)
                                .weight(1f),
                        )

                        PrimaryButton(
                            onClick = state.onSubmitTapped,
                            enabled = !state.isSubmitInProgress,
                            text = { Text(text = stringResource(id = state.submitButtonTextRes)) },
                            testTag = "profile_create_edit_button",
                            modifier = Modifier
                                .padding(start = 8.dp)
                                .weight(1f),
                        )
                    }
                }

                ProfileSection.FormError -> {
                    if (state.isProfileFailed) {
                        Text(
                            text = stringResource(R.string.profile_form_error),
                            style = MaterialTheme.typography.body2,
                            color = MaterialTheme.colors.error,
                            modifier = Modifier.padding(bottom = 32.dp)
                        )
                        // Keyed on Unit, so the scroll to the error banner runs once when this
                        // item enters composition with isProfileFailed set. It does not repeat
                        // while the item stays composed, even if the failure is reported again.
                        LaunchedEffect(Unit) {
                            // index is the position of this section in fieldsOrder2, which is also
                            // the LazyColumn item index, because every section occupies exactly
                            // one item even when it draws nothing.
                            lazyListState.animateScrollToItem(index)
                        }
                    }
                }
            }
        }
    }
    // Drawn after the LazyColumn, so in a stacking parent the loader sits over the form during
    // submission.
    if (state.isSubmitInProgress) {
        LoadingScreen(MaterialColors.shade30)
    }
    // Re-runs only when errorAtFieldType changes, so the list scrolls once per newly reported
    // field rather than on every recomposition. If the section is not in fieldsOrder2, indexOf
    // returns -1 and that value is passed to animateScrollToItem unchanged; a null key skips the
    // scroll entirely.
    LaunchedEffect(key1 = state.errorAtFieldType) {
        state.errorAtFieldType?.let {
            val index = state.fieldsOrder2.indexOf(it)
            lazyListState.animateScrollToItem(index)
        }
    }
}
