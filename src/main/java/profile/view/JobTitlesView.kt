/*
 * Draws a job-title picker from a JobTitleViewState: a header with a close button, an optional
 * search field, an optional error line and a lazy list of suggestions. Data flows one way. The
 * state supplies the query, error and suggestion objects, and user actions go back only through
 * the callbacks it carries: onDismiss, onJobTitleTextChange and each suggestion's onSelection. The
 * search field seeds its own text state once from the default query and then owns it. Plain
 * suggestions can show a bold matched range, while the custom row colours the typed query inside a
 * localized sentence.
 */
package profile.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Close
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
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import com.dorvodex.android.R
import app.profile.career.JobTitleSuggestionsViewState.CustomJobTitleSuggestion
import app.profile.career.JobTitleSuggestionsViewState.EmptySuggestion
import app.profile.career.JobTitleSuggestionsViewState.JobTitleSuggestion
import app.profile.career.JobTitleViewState
import theme.iconSelected
import theme.textSecondary
import theme.withRegularWeight
import components.ThinDivider as AppDivider

@Composable
fun JobTitlesView(viewState: JobTitleViewState) {
  // Created outside the LazyColumn so the scroll position is held across recompositions of this
  // screen.
  val listState = rememberLazyListState()
  Box(
    modifier = Modifier.fillMaxSize(),
    contentAlignment = Alignment.TopStart,
  ) {
    Column(
      modifier =
        Modifier
          .align(Alignment.TopCenter)
          .fillMaxSize()
          .padding(horizontal = 16.dp),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start,
    ) {
      Spacer(Modifier.height(24.dp))
      Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Absolute.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
      ) {
        Text(
          text = stringResource(id = R.string.job_titles_title),
          fontWeight = FontWeight.Bold,
          style = MaterialTheme.typography.body1,
        )
        IconButton(
          onClick = viewState.onDismiss,
          content = {
            Icon(
              imageVector = Icons.Default.Close,
              contentDescription = "back",
            )
          },
        )
      }
      Spacer(Modifier.height(28.dp))
      // The search field is shown only when defaultQuery is non-null, and an empty string still
      // shows it. Its error state is driven by the same errorMessageResId that shows the message
      // below.
      viewState.defaultQuery?.let { query ->
        JobTitleSearchFormField(
          modifier = Modifier.fillMaxWidth(),
          leadingIconResId = R.drawable.ic_search,
          defaultValue = query,
          keyboardOptions =
            KeyboardOptions.Default.copy(
              capitalization = KeyboardCapitalization.Sentences,
              keyboardType = KeyboardType.Text,
            ),
          keyboardActions = KeyboardActions.Default,
          isError = viewState.errorMessageResId != null,
          onTextChanged = viewState.onJobTitleTextChange,
        )
      }
      // The spacer sits inside the let, so there is no extra gap when there is no error.
      viewState.errorMessageResId?.let { messageResId ->
        Spacer(Modifier.height(8.dp))
        Text(
          text = stringResource(id = messageResId),
          color = MaterialTheme.colors.error,
          style = MaterialTheme.typography.body2.withRegularWeight(),
        )
      }

      LazyColumn(
        modifier =
          Modifier
            .padding(top = 8.dp)
            .fillMaxWidth(),
        state = listState,
      ) {
        // isOnlyItem is judged against the whole list, including custom and empty entries. One
        // JobTitleSuggestion plus one EmptySuggestion gives size 2, so that row still gets its
        // divider.
        val listItems = viewState.jobTitleSuggestions.jobTitles
        listItems.forEach { jobTitleViewState ->
          when (jobTitleViewState) {
            is CustomJobTitleSuggestion -> item { JobTitleCustomSelectionRow(jobTitleViewState) }
            // Adds a lazy item with no content: it takes a slot in the list but draws nothing.
            EmptySuggestion -> item {}
            is JobTitleSuggestion ->
              item {
                JobTitleRow(
                  jobTitleSuggestion = jobTitleViewState,
                  isOnlyItem = listItems.size == 1,
                )
              }
          }
        }
      }
    }
  }
}

/**
 * Shows one suggestion as a full-width clickable row that calls its onSelection. A check icon
 * appears only when the suggestion is selected, which pushes the title right by the icon's 24dp.
 */
@Composable
fun JobTitleRow(
  jobTitleSuggestion: JobTitleSuggestion,
  isOnlyItem: Boolean,
) {
  Row(
    modifier =
      Modifier
        .fillMaxWidth()
        .clickable { jobTitleSuggestion.onSelection() },
    horizontalArrangement = Arrangement.Start,
    verticalAlignment = Alignment.CenterVertically,
  ) {
    if (jobTitleSuggestion.isSelected) {
      Image(
        painter = painterResource(id = R.drawable.ic_check),
        contentDescription = null,
        modifier =
          Modifier
            .size(24.dp)
            .padding(end = 8.dp),
        colorFilter = ColorFilter.tint(MaterialTheme.colors.iconSelected),
      )
    }
    Text(
      text =
        buildAnnotatedString {
          append(jobTitleSuggestion.title)
          // With no matchingRange the title is drawn in the plain body style.
          jobTitleSuggestion.matchingRange?.let { range ->
            addStyle(SpanStyle(fontWeight = FontWeight.Bold), range.first, range.last)
          }
        },
      modifier = Modifier.padding(vertical = 12.dp),
      style = MaterialTheme.typography.body1,
    )
  }
  // The divider is outside the Row, so it is not part of the clickable area.
  if (!isOnlyItem) {
    AppDivider(modifier = Modifier.padding(horizontal = 8.dp))
  }
}

/**
 * Offers the user's raw query as a title choice, worded by a localized template with the query in
 * the primary colour.
 */
@Composable
fun JobTitleCustomSelectionRow(customSuggestions: CustomJobTitleSuggestion) {
  Row(
    modifier =
      Modifier
        .fillMaxWidth()
        .clickable { customSuggestions.onSelection() },
    horizontalArrangement = Arrangement.Start,
    verticalAlignment = Alignment.CenterVertically,
  ) {
    Text(
      text =
        buildAnnotatedString {
          val fullText = stringResource(R.string.job_title_custom_selection, customSuggestions.query)
          // The typed title is shown in a different colour from the surrounding text.
          val titleIndex = fullText.indexOf(customSuggestions.query)
          if (titleIndex != -1) {
            // For a sentence such as Add "Chef" with query Chef, titleIndex is 5, the prefix is
            // Add " and the suffix is the closing quote.
            val prefix = fullText.substring(0, titleIndex)
            val suffix = fullText.substring(titleIndex + customSuggestions.query.length)
            pushStyle(SpanStyle(color = MaterialTheme.colors.textSecondary))
            append(prefix)
            pop()
            pushStyle(SpanStyle(color = MaterialTheme.colors.primary))
            append(customSuggestions.query)
            pop()
            // The suffix style covers the rest of the string, because nothing is appended after
            // it.
            pushStyle(SpanStyle(color = MaterialTheme.colors.textSecondary))
            append(suffix)
          } else {
            // When the query cannot be found, the sentence is drawn in the default text colour.
            append(fullText)
          }
        },
      modifier = Modifier.padding(vertical = 12.dp),
      style = MaterialTheme.typography.body1,
    )
  }
}

/**
 * A single-line text field that reports every text change to onTextChanged. It shows a clear
 * button while there is text and the given icon while it is empty.
 */
@Composable
fun JobTitleSearchFormField(
  modifier: Modifier = Modifier,
  leadingIconResId: Int,
  defaultValue: String,
  keyboardOptions: KeyboardOptions,
  keyboardActions: KeyboardActions,
  isError: Boolean,
  onTextChanged: (String) -> Unit,
) {
  // remember has no key, so defaultValue is read only on first composition and later values are
  // ignored while this stays composed. The initial selection spans the whole default text, so the
  // first keystroke replaces it.
  var textFieldValue by remember {
    mutableStateOf(
      TextFieldValue(
        text = defaultValue,
        selection = TextRange(0, defaultValue.length),
      ),
    )
  }
  val focusRequester = remember { FocusRequester() }
  // onValueChange also fires for cursor and selection moves. onTextChanged can therefore receive
  // the same text more than once.
  TextField(
    value = textFieldValue,
    onValueChange = { newValue ->
      textFieldValue = newValue
      onTextChanged(newValue.text)
    },
    modifier = modifier.focusRequester(focusRequester),
    trailingIcon = {
      if (textFieldValue.text.isNotEmpty()) {
        // Clearing resets both text and selection and reports an empty string. The emptied text
        // then swaps this button back to the plain icon on the next recomposition.
        IconButton(
          onClick = {
            textFieldValue = TextFieldValue()
            onTextChanged("")
          },
          content = {
            Icon(
              imageVector = Icons.Default.Clear,
              contentDescription = null,
            )
          },
        )
      } else {
        // The icon passed as leadingIconResId is drawn in the trailing slot, in place of the clear
        // button.
        Icon(
          painter = painterResource(id = leadingIconResId),
          contentDescription = null,
        )
      }
    },
    isError = isError,
    keyboardOptions = keyboardOptions,
    keyboardActions = keyboardActions,
    singleLine = true,
  )
  // Focus the field as soon as it is shown.
  LaunchedEffect(Unit) {
    // The effect is keyed on Unit, so focus is requested once each time the field enters
    // composition, not on every recomposition.
    focusRequester.requestFocus()
  }
}
