/*
 * Supplies ready-made Compose content for the profile screens. One slot fills the create/edit
 * profile view with a complete set of fixed sample values, and the other renders a text label for
 * a button row. Neither slot reads app data or keeps state between calls. All values are literals,
 * resource ids or dates built inline. The form's event flow emits nothing, and all its action
 * lambdas ignore their input, so tapping, typing or selecting in it changes nothing.
 */
package profile.view

import com.dorvodex.android.R
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.languages.LanguagesViewState
import app.shifts.ShiftAvailabilityViewState
import app.shifts.WorkExperienceFormData
import app.snackbar.TextField
import app.time.toInstant
import app.ui.callout.CalloutStyle
import app.ui.callout.CalloutTextData
import java.time.LocalDate
import java.time.Month
import kotlinx.coroutines.flow.emptyFlow

/**
 * Holds the two content lambdas as properties of a singleton, so each lambda is created once, when
 * the object is initialised, and every caller reuses it. The form state is built inside the lambda
 * body and is not remembered, so each composition of formContent constructs new state objects and
 * nothing persists from one composition to the next. The date-of-birth bounds are UTC midnights in
 * epoch milliseconds. 1900-01-01 is epoch day -25567, which gives -2,208,988,800,000 ms, and
 * 2023-01-01 is day 19358, which gives 1,672,531,200,000 ms. Multiplying the day count by
 * 86,400,000 takes no time zone into account.
 */
object ProfileComposables {
    // Sample content for the create/edit profile screen; every callback is a no-op.
    val formContent: @Composable () -> Unit = {
        CreateEditProfileView(
            state = ProfileState.CreateEditProfile(
                userLocation = "February 08, 2023",
                availableSection = listOf(
                    ProfileSection.CallOut,
                    ProfileSection.FirstName,
                    ProfileSection.LastName,
                    ProfileSection.Phone,
                    ProfileSection.Address,
                    ProfileSection.AboutMe,
                    ProfileSection.Citizenship,
                    ProfileSection.WorkRights,
                    ProfileSection.HighestEducation,
                    ProfileSection.DateOfBirth,
                    ProfileSection.WorkExperience,
                    ProfileSection.JobType,
                    ProfileSection.RolePreferences,
                    ProfileSection.ShiftAvailability,
                    ProfileSection.Privacy,
                    ProfileSection.Resume,
                    ProfileSection.FormControl,
                    ProfileSection.FormError
                ),
                firstName = TextField(
                    state = TextField.TextFieldState(text = "Jack"),
                    callbacks = TextField.TextFieldCallbacks(onTextChanged = {}, onClearClicked = {})
                ),
                lastName = TextField(
                    state = TextField.TextFieldState(text = "Fruit"),
                    callbacks = TextField.TextFieldCallbacks(onTextChanged = {}, onClearClicked = {})
                ),
                phone = TextField(
                    state = TextField.TextFieldState(text = "0046872678296"),
                    callbacks = TextField.TextFieldCallbacks(onTextChanged = {}, onClearClicked = {})
                ),
                address = TextField(
                    state = TextField.TextFieldState(text = "New York, NY"),
                    callbacks = TextField.TextFieldCallbacks(onTextChanged = {}, onClearClicked = {})
                ),
                jobTitle = TextField(
                    state = TextField.TextFieldState(text = "Software Engineer"),
                    callbacks = TextField.TextFieldCallbacks(onTextChanged = {}, onClearClicked = {})
                ),
                isEditMode = true,
                citizenship = RadioGroupViewState(
                    selected = R.string.create_profile_citizenship_citizen,
                    options = listOf(
                        RadioOptionViewState(
                            title = R.string.create_profile_citizenship_citizen,
                            subtitle = R.string.create_profile_citizenship_citizen_subtitle,
                            description = R.string.create_profile_citizenship_citizen_description,
                            viewId = R.id.citizenship_citizen_option
                        ),
                        RadioOptionViewState(
                            title = R.string.create_profile_citizenship_other,
                            description = R.string.create_profile_citizenship_other_description,
                            viewId = R.id.citizenship_other_option
                        )
                    ),
                    onOptionSelected = {}
                ),
                workRights = RadioGroupViewState(
                    selected = R.string.create_profile_work_rights_unrestricted,
                    options = listOf(
                        RadioOptionViewState(
                            title = R.string.create_profile_work_rights_unrestricted,
                            titleArgs = listOf(R.string.country_name),
                            viewId = R.id.work_rights_unrestricted_option
                        ),
                        RadioOptionViewState(
                            title = R.string.create_profile_work_rights_restricted,
                            titleArgs = listOf(R.string.country_name),
                            viewId = R.id.work_rights_restricted_option
                        )
                    ),
                    onOptionSelected = {}
                ),
                countryName = R.string.country_name,
                isSaving = false,
                abotMe = TextField(
                    state = TextField.TextFieldState("I am a software engineer with 5 years of experience in Android development."),
                    callbacks = TextField.TextFieldCallbacks(onTextChanged = {}, onClearClicked = {})
                ),
                citizenshipViewState = CitizenshipViewState(
                    agree = true,
                    citizenship = true,
                    countries = listOf(
                        DropDownItem(
                            id = "au",
                            title = "Australia"
                        ),
                        DropDownItem(
                            id = "us",
                            title = "United States"
                        )
                    ),
                    selectedCountryCode = "Australia",
                    onCountrySelected = {}
                ),
                shiftAvailability = ShiftAvailabilityViewState(
                    onShiftTimeSelected = {},
                    onAnytimeChanged = {}
                ),
                jobType = JobTypeViewState(
                    citizenship = true,
                    education = true,
                    jobs = listOf(
                        PillViewState2(R.string.create_profile_jobs_part_time, true) {},
                        PillViewState2(R.string.create_profile_jobs_full_time, false) {},
                        PillViewState2(R.string.create_profile_jobs_casual, false) {}
                    )
                ),
                resumeViewState = FileUploadState.AttemptedFileUpload(
                    resumeName = "JackFruit Resume.pdf",
                    downloadAction = {},
                    removeAction = {},
                    iconId = R.drawable.ic_pdf
                ),
                previousAction = {},
                nextAction = {},
                showWorkHistory = true,
                workHistory = emptyList(),
                citizenshipCountry = PhoneNumberCountry("Australia", "au", 61, CountryCode.AU.flag),
                agreeToShareWorkInfo = true,
                showShiftAvailability = true,
                showError = true,
                showDiscardDialog = false,
                errorMsg = R.string.create_profile_version_error,
                languages = LanguagesViewState(false, ArrayList(), null),
                onDateSelected = {},
                highestEducation = HighestEducationViewState(
                    showSubtitle = true,
                    doctorateSelected = true,
                    doctorate = listOf(
                        HighestEducationViewState.EducationLevel(
                            educationLevel = R.string.create_profile_highest_education_doctorate,
                            action = {}
                        ),
                        HighestEducationViewState.EducationLevel(
                            educationLevel = R.string.create_profile_highest_education_masters,
                            action = {}
                        )
                    ),
                    selected = R.string.create_profile_highest_education_doctorate
                ),
                gender = GenderViewState(
                    showSubtitle = true,
                    genderSelected = true,
                    male = listOf(
                        GenderViewState.GenderType(
                            genderSelected = R.string.create_profile_gender_male,
                            action = {}

                        ),
                        GenderViewState.GenderType(
                            genderSelected = R.string.create_profile_gender_female,
                            action = {}
                        ),
                        GenderViewState.GenderType(
                            genderSelected = R.string.create_profile_gender_non_binary,
                            action = {}
                        )
                    ),
                    selected = R.string.create_profile_gender_male

                ),
                dobState = DobViewState(
                    formattedDob = "24 Feb, 2020",
                    dialog = false,
                    datePicker = true,
                    // Bounds are epoch milliseconds at the start of each day.
                    minDate = LocalDate.of(1900, Month.JANUARY, 1).toEpochDay() * 24 * 60 * 60 * 1000,
                    maxDate = LocalDate.of(2023, Month.JANUARY, 1).toEpochDay() * 24 * 60 * 60 * 1000,
                    onDateChanged = {}
                ),
                rolePreferences = RolePreferencesSearchFieldViewState(
                    null,
                    roles = listOf(
                        SelectedRoleState("Software Engineer") {},
                        SelectedRoleState("Software Developer") {}
                    ),
                    onAddClicked = {}
                )
            ),
            errorCallout = CalloutTextData(
                message = R.string.create_profile_callout_message,
                style = CalloutStyle.Info
            ),
            createWorkExperience = CreateEditWorkExperienceViewState(
                isEdit = false,
                showRole = true,
                detailsHeader = SelectionItem(id = "1", name = "Software Engineer"),
                description = TextField(
                    "",
                    TextField.TextFieldCallbacks(onTextChanged = {})
                ),
                fromDate = LocalDate.of(2021, Month.AUGUST, 12).toInstant(),
                toDate = LocalDate.of(2023, Month.JULY, 23).toInstant(),
                industryState = listOf(
                    WorkExperienceFormData.Industry(
                        id = "1",
                        name = "Software",
                        roles = listOf(
                            WorkExperienceFormData.Role(
                                id = "1",
                                name = "Software Engineer"
                            ),
                            WorkExperienceFormData.Role(
                                id = "2",
                                name = "Software Developer"
                            )
                        )
                    ),
                    WorkExperienceFormData.Industry(
                        id = "2",
                        name = "Hardware",
                        roles = listOf(
                            WorkExperienceFormData.Role(
                                id = "1",
                                name = "Hardware Engineer"
                            ),
                            WorkExperienceFormData.Role(
                                id = "2",
                                name = "Hardware Developer"
                            )
                        )
                    )
                ),
                company = TextField(
                    "",
                    TextField.TextFieldCallbacks(onTextChanged = {})
                ),
                currentShift = {},
                onCurrentRoleChanged = {},
                isCurrent = false,
                onIndustryChanged = {},
                onFromDateChanged = {},
                onToDateChanged = {},
                onCancel = {},
                primaryAction = {},
                onSave = {},
                onDelete = {},
                onEdit = {},
                secondaryAction = {},
                tertiaryAction = {}
            ),
            primaryAction = {},
            secondaryAction = {},
            onFormatChanged = { _, _, _ -> },
            events = emptyFlow()
        )
    }

    /**
     * Supplies button content that shows the progress-indicator string. The RowScope receiver
     * means it can only be invoked where a RowScope is available, such as the content slot of a
     * Material Button, which places the Text inside its row. The label is resolved with
     * stringResource during composition, so it follows the current configuration's locale and must
     * run inside a composition, not from ordinary code.
     */
    val secondaryButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.general_progress_indicator_text)
        )
    }


}
