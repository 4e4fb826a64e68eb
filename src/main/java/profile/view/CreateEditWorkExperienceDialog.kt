/*
 * Builds a scrollable form for creating or editing a work experience entry. Field values are read
 * from a CreateEditWorkExperienceViewState, and every user action goes back to it through small
 * private helpers. WorkExperienceScreen lays the form out from top to bottom: industry selection,
 * an optional role selection, company, a current-job checkbox, start and end dates, a summary and
 * the action buttons. SingleSelectionField draws both selection fields as bordered buttons. Save
 * and update clear focus, call the view state and then hide the keyboard. Delete calls the view
 * state, frees focus and then hides the keyboard.
 */
package profile.view

import com.dorvodex.android.R
import androidx.annotation.StringRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Checkbox
import androidx.compose.material.ContentAlpha
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ui.callout.CalloutStyle
import app.ui.callout.CalloutTitled
import app.ui.callout.PrimaryButton
import app.snackbar.CharacterCountFormField
import app.snackbar.FormField
import theme.surfaceBaseColor
import theme.withRegularWeight
import java.time.Instant

/**
 * Hides the software keyboard when a controller is present and does nothing when it is null.
 * WorkExperienceScreen passes it as the onDone step of save, update and delete, so each of those
 * actions ends with the keyboard closed.
 */
private fun invokeBackHandler(
    backDispatcher: SoftwareKeyboardController?,
) {
    backDispatcher?.hide()
}

/**
 * Requests focus on the given requester before running onClick. The field's interaction source
 * then reports focused, so SingleSelectionField switches to the thicker border before the click
 * action runs.
 */
private fun clearFocusAndInvoke(
    focusRequester: FocusRequester,
    onClick: () -> Unit
) {
    focusRequester.requestFocus()
    onClick()
}

/**
 * Moves focus to the next focusable element below the current one. It backs IME Next on the
 * company field and onDone on the summary field.
 */
private fun requestFocusReset(focusManager: FocusManager) {
    focusManager.moveFocus(FocusDirection.Down)
}

/**
 * Forwards the checkbox state to the view state. While it is true, WorkExperienceScreen removes
 * the end-date picker from the date row.
 */
private fun setCurrentlyWorking(viewState: CreateEditWorkExperienceViewState,isCurrentlyWorking:Boolean){
    viewState.onIsCurrentJobToggle(isCurrentlyWorking)
}

/**
 * The end date set here becomes the maxDate of the start-date picker. While it is null, the start
 * date is capped at the current instant instead.
 */
private fun setEndDate(viewState: CreateEditWorkExperienceViewState,instant :Instant){
    viewState.onEndDateChange(instant)
}

/**
 * The start date set here becomes the minDate of the end-date picker.
 */
private fun setStartDate(viewState: CreateEditWorkExperienceViewState,instant :Instant){
    viewState.onStartDateChange(instant)
}
private fun noOp() {
    // Intentionally do nothing
}

/**
 * Clears focus first, then asks the view state to save, then runs onDone, which in
 * WorkExperienceScreen hides the keyboard. It is wired only to the button shown when
 * isEditingExperience is false.
 */
private fun onSaveClick(
    focusManager: FocusManager,
    viewState: CreateEditWorkExperienceViewState,
    onDone: () -> Unit
) {

    focusManager.clearFocus()
    viewState.onSaveExperienceClick()
    onDone()

}

/**
 * Follows the same order as onSaveClick but calls the edit action. It is wired only to the button
 * shown when isEditingExperience is true.
 */
private fun onUpdateClick(
    focusManager: FocusManager,
    viewState: CreateEditWorkExperienceViewState,
    onDone: () -> Unit
) {
    focusManager.clearFocus()
    viewState.onEditExperienceClick()
    onDone()
}
/**
 * Runs the delete action, then releases the focus held through the Delete text's requester, then
 * runs onDone. The Delete text appears only in edit mode.
 */
private fun onFieldClick(
    viewState: CreateEditWorkExperienceViewState,
    focusRequester: FocusRequester,
    onDone: () -> Unit
) {
    viewState.onDeleteExperienceClick()
    focusRequester.freeFocus()
    onDone()
}

/**
 * Starts the job title matching action on the view state. WorkExperienceScreen uses it as the
 * industry field's button action.
 */
private fun onCancelClick(
    viewState: CreateEditWorkExperienceViewState
) {
    viewState.onSelectMatchingJobTitleClick()
}

/**
 * Role counterpart of onCancelClick. The role field that uses it is visible only while
 * fallbackToRoleSelection is true.
 */
private fun onRoleFieldClick(
    viewState: CreateEditWorkExperienceViewState
) {
    viewState.onSelectMatchingRoleClick()
}

/**
 * Draws a label above a full-width outlined button that shows selectedItem. When that text is
 * non-empty, the button also shows a clear icon that calls onClearSelection. isSelected is treated
 * as an error flag: callers pass true when the matching error message is set, and true forces the
 * error border colour. Tapping the button requests focus on the field and then calls
 * onButtonClick.
 */
@Composable
fun SingleSelectionField(
    @StringRes label:Int,
    selectedItem: String,
    isSelected :Boolean,
    onClearSelection: () -> Unit,
    onButtonClick: () -> Unit
){
    // Observe focus for the root field and update the border accordingly.
    val focusRequester = FocusRequester()
    // The remembered interaction source tracks focus for the focusable modifier. Reading its
    // focused state makes the border width and colour recompute whenever focus changes.
    val interactionSource = remember { MutableInteractionSource() }
    val focused = interactionSource.collectIsFocusedAsState().value


    Text(
        text = stringResource(label),
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 4.dp),
        style = MaterialTheme.typography.body1.withRegularWeight()
    )

    // focusRequester and focusable sit on one chain, so a requestFocus on tap marks this field as
    // focused. sizeIn gives the button the same minimum size as a text field.
    val fieldRoot = Modifier
        .focusRequester(focusRequester)
        .focusable(interactionSource = interactionSource)
        .fillMaxWidth()
        .sizeIn(
            minWidth = TextFieldDefaults.MinWidth,
            minHeight = TextFieldDefaults.MinHeight
        )

    // A focused field gets a 2dp border and any other field gets 1dp.
    val borderWidth = (if (focused) 2 else 1).dp
    // Order matters here. The error check comes first, so a focused field with an error still
    // shows the error colour. Primary is used only when the field is focused and has a selection.
    // For example, a focused field with empty text falls through to the faint onSurface colour.
    val borderColor = when {
        isSelected -> MaterialTheme.colors.error.copy(alpha = ContentAlpha.high)
        focused && selectedItem.isNotEmpty() -> MaterialTheme.colors.primary.copy(alpha = ContentAlpha.high)
        else -> MaterialTheme.colors.onSurface.copy(alpha = ContentAlpha.disabled)
    }

    val borderShape = MaterialTheme.shapes.small
    // The border is drawn through the modifier, and the button's own border is set to null below,
    // so only this border is visible.
    val borderModifier = fieldRoot.border(width = borderWidth, color = borderColor, shape = borderShape)

    // The lambda is keyed on the requester and the callback, so it is rebuilt whenever either of
    // them changes.
    val onUserInteraction = remember(focusRequester, onButtonClick) {
        {
            clearFocusAndInvoke(focusRequester, onButtonClick)
        }
    }

    OutlinedButton(
        onClick = onUserInteraction,
        modifier = borderModifier,
        border = null,
        colors = ButtonDefaults.outlinedButtonColors(
            backgroundColor = MaterialTheme.colors.background,
            contentColor = MaterialTheme.colors.surfaceBaseColor
        )
    ) {
        // The text takes a 0.9 weight so it fills most of the row and pushes the clear icon to the
        // end.
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = selectedItem,
                modifier = Modifier.weight(0.9f),
                style = MaterialTheme.typography.body1.withRegularWeight()
            )
            // With no selection there is nothing to clear, so the icon is left out.
            if (selectedItem.isNotEmpty()){
                IconButton(
                    onClick = onClearSelection
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_clear_selection),
                        contentDescription = null,
                        modifier = Modifier.weight(0.1f),
                        tint = MaterialTheme.colors.onSurface.copy(alpha = 0.54f)
                    )
                }
            }

        }
    }

}

@Composable
fun WorkExperienceScreen(
    viewState:CreateEditWorkExperienceViewState
) {
    val scrollState = rememberScrollState()
    val focusManager = LocalFocusManager.current
    // Holds the nullable software keyboard controller; invokeBackHandler accepts null.
    val backDispatcher =  LocalSoftwareKeyboardController.current

    // Remembered per focus manager, so the form fields receive a stable callback that moves focus
    // down.
    val onTabPress = remember<() -> Unit>(focusManager) {
        {
          requestFocusReset(focusManager)
        }
    }


    // Remembered so the Delete text keeps one requester across recompositions; onFieldClick frees
    // focus through it.
    val focusRequester = remember { FocusRequester() }
    val backClick =  remember<() -> Unit>(backDispatcher) {
        {
            invokeBackHandler(backDispatcher)
        }

    }


    Column(
        modifier = Modifier
            .verticalScroll(scrollState)
            .padding(horizontal = 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(
            modifier = Modifier.height(32.dp)
        )

        // The industry field displays the job title. Both its error border and the message below
        // it come from jobTitleErrorMessage.
        SingleSelectionField(
            label = R.string.industry,
            selectedItem = viewState.jobTitle.displayName,
            isSelected = viewState.jobTitleErrorMessage != null,
            onClearSelection = viewState.onClearJobTitleSelectionClick,
            onButtonClick = { onCancelClick(viewState) }

        )
        // The null check guards the !! below. The error message is a string resource id.
        if (viewState.jobTitleErrorMessage != null) Text(
            text = stringResource(viewState.jobTitleErrorMessage!!),
            modifier = Modifier.fillMaxWidth(),
            color = MaterialTheme.colors.error,
            textAlign = TextAlign.Start,
            style = MaterialTheme.typography.body2
        )
        // The role field animates in only when the view state turns on fallbackToRoleSelection.
        // Its error handling mirrors the industry field.
        AnimatedVisibility(
            visible = viewState.fallbackToRoleSelection
        ){
            Column(
                modifier = Modifier
            ) {
                Spacer(
                    modifier = Modifier
                        .height(16.dp),
                )

                SingleSelectionField(
                    label = R.string.select_role,
                    selectedItem = viewState.selectedRole.displayName,
                    isSelected = viewState.selectedRoleErrorMessage != null,
                    onClearSelection = viewState.onClearRoleSelectionClick,
                    onButtonClick = { onRoleFieldClick(viewState) }

                )
                if (viewState.selectedRoleErrorMessage != null) Text(
                    text = stringResource(viewState.selectedRoleErrorMessage!!),
                    modifier = Modifier.fillMaxWidth(),
                    color = MaterialTheme.colors.error,
                    textAlign = TextAlign.Start,
                    style = MaterialTheme.typography.body2
                )
            }
        }

        // An info callout with the no-matching-titles message appears while selectedRoleIsOther is
        // true.
        if (viewState.selectedRoleIsOther ){
            CalloutTitled(
                style = CalloutStyle.Info,
                description = stringResource(R.string.no_matching_job_titles_callout_message),
                modifier = Modifier.padding(top = 16.dp)
            )
        }

        Spacer(
            modifier = Modifier
                .height(16.dp)
        )


        // IME Next on the company field runs onTabPress, which moves focus to the next field
        // below.
        FormField(
            modifier = Modifier
                .fillMaxWidth(),
            label = stringResource(R.string.company),
            field = viewState.companyName,
            false,
            imeAction = ImeAction.Next,
            keyboardType = KeyboardType.Text,
            onNext = onTabPress
        )

        Spacer(
            modifier = Modifier
                .height(16.dp)
        )

        Text(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.experience_date_label),
            style = MaterialTheme.typography.body1.withRegularWeight()
        )


        Spacer(
            modifier = Modifier
                .height(16.dp)
        )
        Row(
            modifier = Modifier.padding(4.dp)
        ) {
            // Checking the box removes the end-date picker from the date row further down.
            Checkbox(
                checked = viewState.isCurrentJob,
                onCheckedChange = {setCurrentlyWorking(viewState, it)},
                modifier = Modifier
                    .height(24.dp)
                    .width(24.dp)
                    .padding(5.dp)
                    .clickable { noOp() },
            )
            Text(
                text = stringResource(R.string.working_here),
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 8.dp),
                style = MaterialTheme.typography.body2

            )
        }



        Spacer(
            modifier = Modifier
                .height(16.dp)
        )

        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                modifier = Modifier
                    .padding(end = 22.dp),
                text = stringResource(R.string.select_date),
                style = MaterialTheme.typography.body1
            )

            // The start date cannot be later than the end date. With no end date it is capped at
            // the current instant, so for a job that is still ongoing the start date cannot lie in
            // the future.
            WorkExperienceDateTextField(
                modifier = Modifier
                    .weight(1f),
                maxDate = viewState.endExperienceDate ?: Instant.now(),
                value = viewState.startExperienceDate,
                onValueChange = {setStartDate(viewState, it)}
            )


            // The end date is offered only when the job is not marked as current. Its minDate is
            // the start date, so the two pickers cannot produce a reversed range.
            if (!viewState.isCurrentJob) {
                Text(
                    modifier = Modifier
                        .padding(horizontal = 22.dp),
                    text = stringResource(R.string.work_end_date),
                    style = MaterialTheme.typography.body1
                )
                WorkExperienceDateTextField(
                    modifier = Modifier
                        .weight(1f),
                    minDate = viewState.startExperienceDate,
                    value = viewState.endExperienceDate,
                    onValueChange = {setEndDate(viewState, it)}
                )

            }
        }


        // The date error appears under the date row.
        if (viewState.dateErrorMessage != null) Text(
            text = stringResource(viewState.dateErrorMessage!!),
            modifier = Modifier.fillMaxWidth(),
            color = MaterialTheme.colors.error,
            textAlign = TextAlign.Start,
            style = MaterialTheme.typography.body2
        )

        Spacer(
            modifier = Modifier
                .height(16.dp)
        )


        // onDone here also moves focus down instead of hiding the keyboard.
        CharacterCountFormField(
            modifier = Modifier
                .fillMaxWidth(),
            label = stringResource(R.string.summary),
            field = viewState.workSummary,
            imeAction = ImeAction.Next,
            onDone = onTabPress,
        )

        Spacer(
            modifier = Modifier
                .height(24.dp)
        )

        // Create mode shows only Save, while edit mode shows Update followed by a Delete text.
        // Every one of these actions passes backClick, so the keyboard hides after the view state
        // call.
        if (!viewState.isEditingExperience) {
            // Save Button
            PrimaryButton(
                onClick = { onSaveClick(focusManager, viewState, backClick) },
                modifier = Modifier
                    .padding(

                        vertical = 14.dp
                    )
                    .widthIn(min = 128.dp),
                testTag = "saveButton",
                content = WorkExperienceDialogSingletons.primaryButtonTextOne,
            )
        }
        else {
            // Update Button
            PrimaryButton(
                onClick = { onUpdateClick(focusManager, viewState, backClick) },
                modifier = Modifier
                    .padding(

                        horizontal = 24.dp,
                        vertical = 14.dp
                    )
                    .widthIn(min = 128.dp),
                testTag = "updateButton",
                content = WorkExperienceDialogSingletons.primaryButtonTextTwo,
            )

            // Delete is a clickable text with its own focus requester. Tapping it deletes the
            // entry, frees that focus and hides the keyboard.
            Text(
                modifier = Modifier
                    .focusRequester(focusRequester)
                    .clickable { onFieldClick(viewState, focusRequester, backClick) }
                    .padding(
                        horizontal = 24.dp,
                        vertical = 14.dp
                    )
                    .widthIn(min = 128.dp),
                text = stringResource(R.string.delete),
                color = MaterialTheme.colors.error,
                style = MaterialTheme.typography.body1,
                textAlign = TextAlign.Center
            )

        }

        Spacer(
            modifier = Modifier
                .height(32.dp)
        )
    }
}
