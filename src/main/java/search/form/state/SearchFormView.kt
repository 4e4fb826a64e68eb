/*
 * Renders a search form screen with a keyword field, a location field, a top bar with back and
 * search buttons, and a suggestion list whose content depends on the current state. SearchFormView
 * reads everything from a SearchFormViewState and sends user actions back through lambdas that
 * state holds. A separate effects flow drives the outer onSearch and onBack callbacks. Each text
 * field keeps a local TextFieldValue that is rebuilt whenever the state's text or selection
 * changes, and it reports edits as text plus an IntRange selection. Focus follows
 * state.focusField, and the list switches between recent searches, keyword autocomplete and
 * location autocomplete.
 */
package search.form.state

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dorvodex.android.analytics.behaviour.trackScreenView
import app.snackbar.AndroidLocationRowItemView as LocationRowItem
import com.dorvodex.android.features.search.presentation.SearchFormActivity
import com.dorvodex.android.ng.domain.Screen
import java.util.Locale
import kotlinx.coroutines.flow.Flow
import lifecycle.LifecycleEffects
import search.form.effect.SearchEffect
import com.dorvodex.android.features.searchresults.domain.model.SearchInputs
import home.ui.displayText
import theme.toLabelStyle
import theme.toSuggestionStyle

/**
 * Reports a screen view for the search form; SearchFormView runs it as the resume callback of
 * LifecycleEffects.
 */
private fun trackSearchFormScreen() {
    trackScreenView(SearchFormActivity::class.java, Screen.SearchForm, true)
}

/**
 * One tappable autocomplete row that shows the keyword, bolds it over item.matchRange when that
 * range is present, and sends taps to item.onTap.
 */
@Composable
private fun AutocompleteSuggestionItem(item: SearchSuggestions.AutocompleteItem) {
    // The matched part of the suggestion is highlighted.
    val text = buildAnnotatedString {
        append(item.keyword)
        // With a null matchRange the keyword is shown without any bold span.
        item.matchRange?.let { range ->
            addStyle(SpanStyle(fontWeight = FontWeight.Bold), range.first, range.last)
        }
    }
    Text(
        text = text,
        modifier = Modifier
            .clickable { item.onTap() }
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 16.dp),
        style = MaterialTheme.typography.body1.toSuggestionStyle()
    )
}

/**
 * One tappable recent-search row, at least 48dp tall, that shows the keyword and location text
 * and, when the count is not zero, a job count label.
 */
@Composable
private fun RecentSearchItem(item: SearchSuggestions.RecentSearches.RecentSearchSuggestionItem) {
    Column(
        modifier = Modifier
            .padding(horizontal = 12.dp)
            .fillMaxSize()
            .sizeIn(minHeight = 48.dp)
            .clickable { item.onTap() },
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = displayText(item.keyword, item.location),
                style = MaterialTheme.typography.body1.copy(lineHeight = 24.sp)
            )
            // Only a zero job count hides both the spacer and the label; any other value shows
            // them.
            if (item.jobCount != 0) {
                Spacer(modifier = Modifier.width(8.dp))
                // The count is formatted into a string resource and then uppercased using the
                // device's default locale.
                Text(
                    text = stringResource(2131951954, item.jobCount).uppercase(Locale.getDefault()),
                    color = MaterialTheme.colors.primary,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.body1.toLabelStyle()
                )
            }
        }
    }
}

/**
 * Single-line text field that takes its label and leading icon from resource ids. It reports each
 * edit to onTextChanged as the new text and its selection range, and calls onFocus when it gains
 * focus. A clear button appears while the field is focused and not empty.
 */
@Composable
fun RefineSearchFormField(
    modifier: Modifier = Modifier,
    icon: Int,
    label: Int,
    keyboardOptions: KeyboardOptions,
    keyboardActions: KeyboardActions,
    onTextChanged: (String, IntRange) -> Unit,
    onFocus: () -> Unit,
    selectedValue: String,
    selectedRange: IntRange,
) {
    // Focus is tracked locally because the trailing clear button depends on it.
    var isSelected by remember { mutableStateOf(false) }
    // Keyed on the incoming value and range. While they stay equal, local edits persist across
    // recompositions. When the caller passes a different value or range, the field is rebuilt from
    // them and the local TextFieldValue is discarded.
    var textValue by remember(selectedValue, selectedRange) {
        // The IntRange maps back to a TextRange as first..last, which mirrors how onValueChange
        // builds it from min..max. A caret at 5 travels out as 5..5 and comes back as TextRange(5,
        // 5).
        var selection = TextRange(selectedRange.first, selectedRange.last)
        mutableStateOf(TextFieldValue(selectedValue, selection))
    }
    TextField(
        value = textValue,
        onValueChange = { newValue ->
            textValue = newValue
            onTextChanged(newValue.text, newValue.selection.run {
                // Using min and max turns a reversed selection into an ascending range; a
                // selection dragged from 7 back to 3 is reported as 3..7.
                this.min..this.max
            })
        },
        modifier = modifier
            .onFocusChanged { fs ->
                isSelected = fs.isFocused
                // onFocus fires each time the field gains focus, never when it loses focus.
                if (isSelected) {
                    onFocus()
                }
            },
        label = {
            Text(text = stringResource(label), overflow = TextOverflow.Ellipsis, maxLines = 1)
        },
        leadingIcon = {
            Icon(painter = painterResource(icon), contentDescription = null)
        },
        trailingIcon = {
            if (textValue.text.isNotEmpty() && isSelected) {
                // Clearing resets the local value and reports empty text with 0..0, the same shape
                // a caret at position 0 produces.
                IconButton(onClick = {
                    textValue = TextFieldValue("", TextRange(0))
                    onTextChanged("", 0..0)
                }) {
                    Icon(
                        imageVector = Icons.Default.Close,
                        contentDescription = null
                    )
                }
            }
        },
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = true
    )
}

/**
 * Screen entry point. UI events go to lambdas held by state. The outer onSearch and onBack run
 * only when the effects flow emits Search or Back.
 */
@Composable
fun SearchFormView(
    state: SearchFormViewState,
    effects: Flow<SearchEffect>,
    onSearch: (SearchInputs) -> Unit,
    onBack: () -> Unit
) {
    // The system back gesture calls state.onBack rather than the onBack parameter, so it takes the
    // same route as the top bar back button.
    BackHandler { state.onBack() }

    // Keyed on Unit, so collection starts once and runs until SearchFormView leaves the
    // composition; a different effects flow passed in later is not collected.
    LaunchedEffect(Unit) {
        effects.collect { effect ->
            when (effect) {
                is SearchEffect.Search -> onSearch(effect.params)
                SearchEffect.Back -> onBack()
            }
        }
    }

    // Passes trackSearchFormScreen as the resume callback.
    LifecycleEffects(onResume = { trackSearchFormScreen() })

    Scaffold(
        topBar = {
            Column {
                // These two requesters link the fields to each other and to the focus effect
                // below. They are created during composition without remember.
                val (keywordFocusRequester, locationFocusRequester) = FocusRequester.createRefs()

                // Runs again whenever a state unequal to the previous one arrives, and moves focus
                // to the field that focusField names.
                LaunchedEffect(state) {
                    when (state.focusField) {
                        SearchFormViewState.FocusField.Keyword -> keywordFocusRequester.requestFocus()
                        SearchFormViewState.FocusField.Location -> locationFocusRequester.requestFocus()
                    }
                }

                // The back button sits on the left, and the weighted spacer pushes the search
                // button to the right.
                Row {
                    IconButton(onClick = state.onBack) {
                        Icon(imageVector = Icons.Default.ArrowBack, contentDescription = null)
                    }
                    Spacer(modifier = Modifier.weight(1.0f))
                    // Both this button and the location field's IME Search action call
                    // state.onSearch.
                    TextButton(
                        onClick = state.onSearch,
                        modifier = Modifier.padding(horizontal = 8.dp)
                    ) {
                        Icon(imageVector = Icons.Default.Search, contentDescription = null)
                    }
                }

                // Keyword field: focus traversal moves next to the location field. Its IME Next
                // action calls state.location.onFocus and no focus requester.
                RefineSearchFormField(
                    modifier = Modifier
                        .focusRequester(keywordFocusRequester)
                        .focusProperties { next = locationFocusRequester }
                        .padding(start = 12.dp, top = 8.dp, end = 12.dp)
                        .fillMaxWidth(),
                    icon = 2131231143,
                    label = 2131952498,
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
                    keyboardActions = KeyboardActions(onNext = { state.location.onFocus() }),
                    onTextChanged = state.keyword.onTextChanged,
                    onFocus = state.keyword.onFocus,
                    selectedValue = state.keyword.text,
                    selectedRange = state.keyword.selection
                )
                // Location field: focus traversal moves back to the keyword field. Its IME action
                // is Search, which calls state.onSearch.
                RefineSearchFormField(
                    modifier = Modifier
                        .focusRequester(locationFocusRequester)
                        .focusProperties { previous = keywordFocusRequester }
                        .padding(start = 12.dp, top = 8.dp, end = 12.dp)
                        .fillMaxWidth(),
                    icon = 2131231101,
                    label = 2131952499,
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                    keyboardActions = KeyboardActions(onSearch = { state.onSearch() }),
                    onTextChanged = state.location.onTextChanged,
                    onFocus = state.location.onFocus,
                    selectedValue = state.location.text,
                    selectedRange = state.location.selection
                )
            }
        }
    ) { paddingValues ->
        LazyColumn(
            modifier = Modifier
                .padding(paddingValues)
                .padding(start = 12.dp, top = 12.dp, end = 12.dp)
        ) {
            // The suggestions type decides the list content. Each branch adds one lazy item per
            // entry without keys, so items are identified by position.
            when (val suggestions = state.suggestions) {
                is SearchSuggestions.RecentSearches -> {
                    // The 8dp top spacer is added only when there is at least one recent search,
                    // so an empty list renders nothing.
                    if (suggestions.recentSearchSuggestions.isNotEmpty()) {
                        item { Spacer(modifier = Modifier.height(8.dp)) }
                    }
                    for (recentSearch in suggestions.recentSearchSuggestions) {
                        item { RecentSearchItem(item = recentSearch) }
                    }
                }
                is SearchSuggestions.KeywordSuggestions -> {
                    // Keyword suggestions are plain autocomplete rows with no header.
                    for (suggestion in suggestions.autocompleteItems) {
                        item { AutocompleteSuggestionItem(item = suggestion) }
                    }
                }
                is SearchSuggestions.LocationSuggestions -> {
                    // Location suggestions start with a header row, followed by the autocomplete
                    // rows.
                    item {
                        // A null address from this row is dropped, and a non-null one is passed to
                        // currentLocationHeader.onResult. The click callback does nothing.
                        LocationRowItem(
                            Modifier.padding(horizontal = 16.dp),
                            { address -> address?.let(suggestions.currentLocationHeader.onResult) },
                            onCurrentLocationClicked = {}
                        )
                    }
                    for (suggestion in suggestions.autocompleteItems) {
                        item { AutocompleteSuggestionItem(item = suggestion) }
                    }
                }
            }
        }
    }
}
