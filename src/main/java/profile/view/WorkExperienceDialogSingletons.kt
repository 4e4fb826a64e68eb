/*
 * Holds composable lambdas for the work experience dialog as vals of a single object, so every
 * read returns the same lambda instance rather than a new one. Two lambdas render button labels by
 * bringing a private object's RowScope extension into scope. The third builds a fixed
 * CreateEditWorkExperienceViewState and passes it to WorkExperienceScreen. Each callback in that
 * state forwards to an empty private function, so input on the rendered screen never changes the
 * state it shows.
 */
package profile.view

import com.dorvodex.android.R
import app.dates.toInstant
import app.shifts.WorkExperienceFormData
import app.snackbar.TextField
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import java.time.Instant
import java.time.LocalDate
import java.time.Month

/**
 * Composable lambdas shared by the create/edit work experience dialog.
 */
internal object WorkExperienceDialogSingletons {
    
    /**
     * Label of the first primary button.
     */
    private object PrimaryButtonTextOne {
        /**
         * Renders the button text from R.string.save.
         */
        @Composable
        fun RowScope.Content() {
            // stringResource resolves the label during composition, so it follows the current
            // locale and configuration.
            Text(text = stringResource(R.string.save))
        }
    }

    /**
     * Label of the second primary button.
     */
    private object PrimaryButtonTextTwo {
        /**
         * Renders the button text from R.string.add_work_experience.
         */
        @Composable
        fun RowScope.Content() {
            Text(text = stringResource(R.string.add_work_experience))
        }
    }

    /**
     * Dialog content filled with sample data and no-op callbacks.
     */
    private object DialogPreviewContent {
        /**
         * The state is built on every composition from constants only. It is not in edit mode and
         * falls back to role selection. It holds one industry with three roles, and both
         * selections are empty SelectionItem values. The industry selection error id is set, so
         * that message is shown. Both text fields start empty. Start and end dates are the same
         * LocalDate converted with toInstant.
         */
        @Composable
        fun Content() {
            // Creating a fake ViewState to render the screen
            WorkExperienceScreen(
                CreateEditWorkExperienceViewState(
                    isEditingExperience = false,
                    fallbackToRoleSelection = true,
                    jobTitle = SelectionItem(
                        id = "id",
                        displayName = "Job Title",
                    ),
                    industries = listOf(
                        WorkExperienceFormData.Industry(
                            id = "1",
                            displayName = "Accounting",
                            roles = listOf(
                                WorkExperienceFormData.Role(
                                    id = "1",
                                    displayName = "Accounting"
                                ),
                                WorkExperienceFormData.Role(
                                    id = "2",
                                    displayName = "Accounting Manager"
                                ),
                                WorkExperienceFormData.Role(
                                    id = "3",
                                    displayName = "Accounting Supervisor"
                                )
                            )
                        )
                    ),
                    selectedIndustry = SelectionItem(),
                    selectedRole = SelectionItem(),
                    selectedIndustryErrorMessage = R.string.error_please_select,
                    isCurrentJob = false,
                    companyName = TextField(value = "", TextField.TextFieldCallbacks({ onJobTitleChanged(it) })),
                    startExperienceDate = LocalDate.of(2021, Month.AUGUST, 12)
                        .toInstant(),
                    endExperienceDate = LocalDate.of(2021, Month.AUGUST, 12)
                        .toInstant(),
                    onStartDateChange = { onStartDateChanged(it) },
                    onEndDateChange = { onEndDateChanged(it) },
                    workSummary = TextField(value = "", TextField.TextFieldCallbacks({ onTitleChanged(it) })),
                    onSaveExperienceClick = { noOpAction() },
                    onEditExperienceClick = { noOpSecondary() },
                    onDeleteExperienceClick = { noOpTertiary() },
                    onIndustrySelected = { onSubtitleChanged(it.displayName) },
                    onJobTitleSelected = { onCompanyNameChanged(it.displayName) },
                    onIsCurrentJobToggle = { onCurrentRoleToggled(it) },
                    onSelectMatchingRoleClick = { noOpQuaternary() },
                    onSelectMatchingJobTitleClick = { noOpQuinary() },
                    onClearRoleSelectionClick = { noOpSenary() },
                    onClearJobTitleSelectionClick = { noOpSeptenary() },
                ),
            )
        }

        // region Dialog callbacks (all no-op)
        private fun noOpAction() {}
        private fun noOpSecondary() {}
        private fun noOpTertiary() {}
        private fun noOpQuaternary() {}
        private fun noOpQuinary() {}
        private fun noOpSenary() {}
        private fun noOpSeptenary() {}
        /**
         * The handlers that take a value ignore it; the selection lambdas above pass only
         * displayName from the selected item.
         */
        private fun onTitleChanged(title: String) {}
        private fun onSubtitleChanged(subtitle: String) {}
        private fun onCompanyNameChanged(companyName: String) {}
        private fun onCurrentRoleToggled(isCurrent: Boolean) {}
        private fun onJobTitleChanged(jobTitle: String) {}
        private fun onStartDateChanged(startDate: Instant) {}
        private fun onEndDateChanged(endDate: Instant) {}
        // endregion
    }

    /**
     * with(PrimaryButtonTextOne) is needed because Content is a member extension of that object,
     * so it can only be called on the lambda's RowScope receiver while the object is in scope.
     */
    val primaryButtonTextOne: @Composable RowScope.() -> Unit =
        { with(PrimaryButtonTextOne) { Content() } }

    /**
     * Same pattern as primaryButtonTextOne, but it renders the add_work_experience label.
     */
    val primaryButtonTextTwo: @Composable RowScope.() -> Unit =
        { with(PrimaryButtonTextTwo) { Content() } }

    /**
     * No with block is needed here because this Content is a plain member function, not a RowScope
     * extension, and the lambda has no receiver.
     */
    val dialogPreviewContent: @Composable () -> Unit =
        { DialogPreviewContent.Content() }
}
