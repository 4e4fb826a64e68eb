/*
 * Renders a full-screen role picker with four parts: a header, a search field with an optional
 * error line, a scrolling list of role suggestions (or an empty-results view), and a Done button
 * pinned to the bottom. The header title depends on the start destination and, in multi-select
 * mode, is followed by a count of selected roles. The view holds no selection or filter state of
 * its own; every list, count and error is redrawn from RoleCategoryViewState on each
 * recomposition. User actions go back through that state's callbacks: typing reaches
 * onRoleTextChange, row taps call each suggestion's onSelection with categoryIndex, and the close
 * and Done buttons call onDismiss and onDone. Only the search field keeps local state, which is
 * its own text.
 */
package profile.view

import com.dorvodex.android.R
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import app.profile.career.RoleCategoryViewState
import app.profile.career.RoleSuggestions
import app.ui.callout.PrimaryButton
import theme.error
import theme.secondaryIconColor
import theme.secondaryText
import com.dorvodex.android.features.myprofile.presentation.DialogStartDestination

/**
 * categoryIndex is used twice: as a format argument for the header and error strings, and as the
 * argument each row passes to its suggestion's onSelection.
 */
@Composable
internal fun RoleCategoriesView(
    viewState: RoleCategoryViewState,
    startDestination: DialogStartDestination,
    categoryIndex: Int,
) {
    // Remembering the list state keeps the scroll position across recompositions when the
    // suggestions change.
    val listState = rememberLazyListState()
    // The Box lets the bottom Surface overlay the Column, so list content scrolls underneath the
    // Done button.
    Box(Modifier.fillMaxSize()) {
        Column(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .fillMaxSize()
                .padding(horizontal = 16.dp),
        ) {
            Spacer(Modifier.height(24.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Absolute.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                val headerText = buildAnnotatedString {
                    val text = stringResource(
                        id = when (startDestination) {
                            DialogStartDestination.CreateEditProfile -> R.string.workExperience_currentRole
                            DialogStartDestination.WorkExperience -> R.string.workExperience_currentRole
                            DialogStartDestination.Onboarding -> R.string.addWorkExperienceDialog_label
                        }
                    )
                    append(text)
                    // The bold span covers exactly the title, from 0 to text.length, so it ends
                    // before the selected-count text is appended.
                    addStyle(
                        style = SpanStyle(fontWeight = FontWeight.Bold),
                        start = 0,
                        end = text.length,
                    )
                    if (viewState.isMultiSelect) {
                        // Counts only the suggestions currently in the list; with five shown and
                        // two selected, the count is 2.
                        val selectedCount = viewState.roleSuggestions.roles.count { it.isSelected }
                        // The two leading spaces separate the count from the title, and the
                        // resource receives selectedCount and categoryIndex as its format
                        // arguments.
                        val selectedText = "  " + stringResource(
                            R.string.roleSelector_selectedRoles,
                            selectedCount,
                            categoryIndex,
                        )
                        append(selectedText)
                        // The span starts where the title ends. With a 12-character title and a
                        // 15-character count text, it styles 12 to 27 and leaves the title's bold
                        // untouched.
                        addStyle(
                            style = SpanStyle(
                                fontStyle = MaterialTheme.typography.secondaryText.fontStyle,
                                fontSize = MaterialTheme.typography.secondaryText.fontSize,
                            ),
                            start = text.length,
                            end = text.length + selectedText.length,
                        )
                    }
                }
                Text(
                    text = headerText,
                    style = MaterialTheme.typography.button,
                )
                IconButton(
                    onClick = { viewState.onDismiss() },
                    content = {
                        Icon(
                            painter = painterResource(id = R.drawable.ic_cross_fine),
                            contentDescription = null,
                        )
                    },
                )
            }
            Spacer(Modifier.height(28.dp))
            // The field owns its text and only forwards each change. Its error styling depends
            // solely on whether errorMessageResId is set.
            SearchFormField(
                modifier = Modifier.fillMaxWidth(),
                onTextChanged = viewState.onRoleTextChange,
                isError = viewState.errorMessageResId != null,
                iconResId = R.drawable.ic_search,
                keyboardOptions = KeyboardOptions.Default.copy(
                    capitalization = KeyboardCapitalization.Sentences,
                    keyboardType = KeyboardType.Text
                ),
                keyboardActions = KeyboardActions.Default,
            )
            // The error text appears only when errorMessageResId is non-null, and it is formatted
            // with categoryIndex.
            viewState.errorMessageResId?.let { errorMessageResId ->
                Spacer(
                    modifier = Modifier.height(8.dp),
                )
                Text(
                    style = MaterialTheme.typography.caption.error,
                    color = MaterialTheme.colors.onError,
                    text = stringResource(errorMessageResId, categoryIndex),
                )
            }

            LazyColumn(
                modifier = Modifier
                    .padding(top = 8.dp)
                    .fillMaxWidth(),
                state = listState,
                content = {
                    if (viewState.roleSuggestions.roles.isNotEmpty()) {
                        // Each suggestion becomes its own item without a key, so items are matched
                        // by position when the list changes.
                        viewState.roleSuggestions.roles.forEach { roleSuggestion: RoleSuggestions.RoleSuggestion ->
                            item {
                                RoleCategoryRow(roleSuggestion, categoryIndex)
                            }
                        }
                    } else {
                        item {
                            // When there are no suggestions, the placeholder fills 40% of the
                            // list's height in place of any rows.
                            LazyVerticalEmptyView(
                                Modifier.fillParentMaxHeight(.4f),
                                painterResource(R.drawable.content_empty_no_result),
                                "Sorry, no matches found.",
                            )
                        }
                    }
                    item {
                        // This 80dp spacer equals the bottom Surface's maximum height, so the last
                        // row can scroll clear of the Done button.
                        Spacer(modifier = Modifier.height(80.dp))
                    }
                },
            )
        }
        // The Surface is capped at 80dp tall and aligned to the bottom, drawn over the end of the
        // list.
        Surface(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .sizeIn(maxHeight = 80.dp)
                .fillMaxWidth(),
        ) {
            // The button fills the Surface inside 16dp of padding and keeps at least 48dp of
            // height. Its "doneButton" test tag lets UI tests find it.
            PrimaryButton(
                modifier = Modifier
                    .defaultMinSize(minHeight = 48.dp)
                    .padding(16.dp)
                    .fillMaxSize(),
                onClick = viewState.onDone,
                testTag = "doneButton",
                content = {
                    Text(text = stringResource(R.string.modal_done))
                },
            )
        }
    }
}

/**
 * A tap anywhere on the row calls onSelection(categoryIndex). The row never changes isSelected
 * itself, so the tick only changes when the caller supplies an updated suggestion.
 */
@Composable
fun RoleCategoryRow(
    roleSuggestion: RoleSuggestions.RoleSuggestion,
    categoryIndex: Int,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { roleSuggestion.onSelection(categoryIndex) },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The tick image is added only for selected rows, so a selected row's title is shifted
        // right by the 24dp image.
        if (roleSuggestion.isSelected) {
            Image(
                painter = painterResource(id = R.drawable.ic_tick),
                contentDescription = null,
                modifier = Modifier
                    .size(24.dp)
                    .padding(end = 8.dp),
                colorFilter = ColorFilter.tint(MaterialTheme.colors.secondaryIconColor)
            )
        }
        val roleTitle = buildAnnotatedString {
            append(roleSuggestion.name)
            // When matchingRange is null the name is drawn with no bold highlight.
            roleSuggestion.matchingRange?.let { matchingRange ->
                addStyle(
                    SpanStyle(fontWeight = FontWeight.Bold),
                    matchingRange.first,
                    matchingRange.last,
                )
            }
        }
        Text(
            text = roleTitle,
            modifier = Modifier.padding(vertical = 12.dp),
            style = MaterialTheme.typography.button,
        )
    }
    // The divider sits after the Row rather than inside it, so it is not part of the clickable
    // area, and it is inset 8dp on each side.
    Divider(modifier = Modifier.padding(horizontal = 8.dp))
}

/**
 * Keeps a TextFieldValue, which holds the text plus the cursor and selection, in remembered state
 * starting empty. Callers receive only the plain text through onTextChanged.
 */
@Composable
fun SearchFormField(
    modifier: Modifier = Modifier,
    @DrawableRes iconResId: Int,
    keyboardOptions: KeyboardOptions,
    keyboardActions: KeyboardActions,
    isError: Boolean,
    onTextChanged: (String) -> Unit,
) {
    // Because the state is remembered locally, a caller cannot set or clear the text from outside;
    // only typing or the clear button change it.
    var searchState: TextFieldValue by remember { mutableStateOf(TextFieldValue()) }
    TextField(
        value = searchState,
        onValueChange = {
            searchState = it
            onTextChanged(it.text)
        },
        modifier = modifier,
        isError = isError,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = true,
        trailingIcon = {
            if (searchState.text.isNotEmpty()) {
                // The clear button appears only while there is text. It resets the local value and
                // reports an empty string so the caller's filtering resets too.
                IconButton(
                    onClick = {
                        searchState = TextFieldValue()
                        onTextChanged("")
                    },
                    content = {
                        Icon(
                            painter = painterResource(id = R.drawable.ic_cross_fine),
                            contentDescription = null,
                        )
                    },
                )
            } else {
                // With empty text, the trailing slot shows the caller's static icon, which is not
                // clickable.
                Icon(
                    painter = painterResource(id = iconResId),
                    contentDescription = null,
                )
            }
        },
    )
}
