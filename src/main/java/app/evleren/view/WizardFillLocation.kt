/*
 * Draws the location step of a wizard: a top bar with back navigation and a progress bar, then a
 * scrolling body with a title, an optional country line, a text field, a loading spinner, a hint
 * and a suggestion list. Everything shown and every callback comes from a LocationViewState. The
 * field keeps its own TextFieldValue, seeded once from state.value. Each edit is reported through
 * onValueChanged, and picking a suggestion overwrites the field. Focus is requested once after the
 * first composition so the field starts focused.
 */
package app.evleren.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import app.inapp.trackLifecycle
import app.snackbar.JoraTopAppBar
import app.snackbar.SuggestionsView
import app.snackbar.TextWithHyperlinks
import theme.cardColor
import theme.surfaceBaseColor
import theme.withBoldWeight
import com.dorvodex.android.R
import com.dorvodex.android.analytics.behaviour.trackScreenView
import com.dorvodex.android.features.evleren.presentation.WizardLocationFragment
import com.dorvodex.android.ng.domain.Screen

@Composable
fun WizardFillLocation(state: LocationViewState) {
    // Reports the screen view from the lifecycle callback rather than on every recomposition
    trackLifecycle(onResume = {
        trackScreenView(WizardLocationFragment::class.java, Screen.EvleRenLocation)
    })
    Scaffold(
        topBar = {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                JoraTopAppBar(
                    onBackClick = state.onGoBack,
                ) {
                    kotlin.run {
                        Text(
                            text = stringResource(R.string.wizardFillSummaryTitle),
                            style = MaterialTheme.typography.subtitle2.withBoldWeight()
                        )
                    }
                }
                // The progress is a fixed fraction, so a third of the bar is filled whatever the
                // state holds.
                LinearProgressIndicator(
                    progress = 1f / 3f,
                    modifier = Modifier.fillMaxWidth()
                )
            }
        }
    ) { paddingValues ->
        FillLocationBody(state, paddingValues)
    }
}

/**
 * Lays out the screen body inside the Scaffold's content padding. The FocusRequester and the field
 * value live here, so they last as long as this composable stays in the composition.
 */
@Composable
fun FillLocationBody(state: LocationViewState, paddingValues: PaddingValues) {
    // Remembered so that the instance attached to the TextField is the same one that the
    // LaunchedEffect below asks for focus.
    val focusRequester = remember { FocusRequester() }
    // remember has no key, so state.value is read only on the first composition; later changes to
    // state.value do not reset the field. Keeping the full TextFieldValue preserves the cursor and
    // selection between edits.
    var fieldState by remember { mutableStateOf(TextFieldValue(state.value)) }

    // Padding comes before verticalScroll, so the scrolling area starts below the top bar instead
    // of scrolling under it.
    Column(
        modifier = Modifier
            .padding(paddingValues)
            .verticalScroll(rememberScrollState())
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.height(44.dp))
        Text(
            text = stringResource(id = R.string.wizardFillLocationTitle),
            style = MaterialTheme.typography.h4.withBoldWeight(),
            modifier = Modifier.padding(horizontal = 24.dp)
        )

        Spacer(modifier = Modifier.height(24.dp))

        // state.location is later used as a string resource id; a negative value hides the country
        // line.
        if (state.location >= 0) {
            CountrySelector(state)
        }

        Spacer(modifier = Modifier.height(32.dp))

        // onValueChange stores the whole value locally first, then passes only the text upward, so
        // the selection never leaves this composable.
        TextField(
            value = fieldState,
            onValueChange = {
                fieldState = it
                state.onValueChanged(it.text)
            },
            modifier = Modifier
                .focusRequester(focusRequester)
                .fillMaxWidth()
                .padding(horizontal = 24.dp),
            placeholder = { Text(stringResource(id = R.string.wizardFillLocationPlaceholder)) },
            leadingIcon = { Icon(Icons.Filled.LocationOn, contentDescription = null) },
            trailingIcon = {
                if (state.isLoadingSuggestions) {
                    CircularProgressIndicator(modifier = Modifier.size(24.dp, 24.dp))
                }
            },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Next)
        )

        // Both children align to the top start of this Box, so they share one position instead of
        // stacking vertically.
        Box(Modifier.wrapContentWidth()) {
            // state.hint is inserted into the formatted hint resource, and the line is skipped
            // when the hint is empty.
            if (state.hint.isNotEmpty()) {
                Text(
                    stringResource(id = R.string.wizardFillLocationHint, state.hint),
                    Modifier
                        .align(Alignment.TopStart)
                        .padding(start = 24.dp, top = 16.dp, end = 24.dp),
                    color = MaterialTheme.colors.cardColor(),
                    style = MaterialTheme.typography.caption
                )
            }

            if (state.suggestions.isNotEmpty()) {
                SuggestionsView(
                    modifier = Modifier
                        .align(Alignment.TopStart)
                        .padding(start = 24.dp, top = 0.dp, end = 24.dp, bottom = 24.dp),
                    suggestions = state.suggestions
                ) {
                    // The selection callback runs first. Then the field is replaced without
                    // calling onValueChanged. For a suggestion "Berlin" this gives TextRange(6),
                    // which puts the cursor after the last character.
                    state.onValueSelected(it)
                    fieldState = TextFieldValue(it.suggestion, TextRange(it.suggestion.length))
                }
            }
        }
    }

    // Keyed on Unit, so this runs once when the body enters the composition. By then the modifier
    // has attached the requester.
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
    }
}

/**
 * Shows the subtitle with the location name, either as a link or as plain caption text.
 */
@Composable
private fun CountrySelector(state: LocationViewState) {
    // The int in state.location is resolved as a string resource id, and its text fills the
    // subtitle.
    val location = stringResource(id = state.location)
    // When a change callback exists, the pair passed below ties the location text to that callback
    // inside the subtitle. Otherwise the same subtitle is drawn as plain styled text.
    if (state.onChangeLocation != null) {
        TextWithHyperlinks(
            fullText = stringResource(id = R.string.wizardFillSubtitle, location),
            modifier = Modifier.padding(horizontal = 24.dp),
            hyperlinks = *arrayOf(location to state.onChangeLocation)
        )
    } else {
        Text(
            text = stringResource(id = R.string.wizardFillSubtitle, location),
            style = MaterialTheme.typography.caption,
            modifier = Modifier.padding(horizontal = 24.dp),
            color = MaterialTheme.colors.surfaceBaseColor()
        )
    }
}
