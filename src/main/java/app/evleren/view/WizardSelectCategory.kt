/*
 * Renders a wizard step where the user picks categories from a two-column grid of toggles, then
 * continues or skips. WizardSelectCategory records a screen view through a lifecycle hook. It then
 * wraps SelectCategories in a scaffold with a top bar that has a back action and a fixed progress
 * bar. SelectCategories stacks a title, a select-all button, the grid built by FixedRows and
 * ToggleButton, an optional error caption, and the continue and skip buttons. The composables keep
 * no selection of their own: selection, the error flag and every click handler come from the state
 * object, so the screen changes only when the caller supplies new state.
 */
package app.evleren.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import app.ui.callout.PrimaryButton
import theme.emphasized
import theme.toggleSelected
import theme.toggleUnselected
import theme.toggleUnselectedText
import app.inapp.trackLifecycle as LifecycleCallbacks
import app.snackbar.JoraTopAppBar as AppTopBar
import app.evleren.view.CategoryViewState as WizardState
import app.evleren.view.FilterViewState as Category
import com.dorvodex.android.R
import com.dorvodex.android.analytics.behaviour.trackScreenView
import com.dorvodex.android.features.evleren.presentation.WizardCategoriesFragment
import com.dorvodex.android.ng.domain.Screen
import kotlin.math.ceil

/**
 * Draws one grid cell; the Modifier it receives carries the cell's row weight and padding, so an
 * implementation must apply it to keep the columns aligned.
 */
typealias CategoryItemBuilder = @Composable (Category, Modifier) -> Unit

/**
 * Places items in row-major order, with a fixed count per row, and gives each cell an equal share
 * of the row width.
 */
@Composable
fun FixedRows(
  modifier: Modifier = Modifier,
  columns: Int,
  data: List<Category>,
  itemBuilder: CategoryItemBuilder
) {
  Column(modifier = modifier) {
    // Enough rows to hold every item; the last row is padded with spacers.
    val rows = ceil(data.size * (1f / columns)).toInt()
    // With 5 items and 2 columns, 5 × 0.5 = 2.5 rounds up to 3 rows; an empty list gives 0 rows
    // and an empty Column.
    for (row in 0 until rows) {
      Row(
        modifier = Modifier.padding(horizontal = 16.dp)
      ) {
        for (column in 0 until columns) {
          // Items and spacers use the same weighted modifier, so a short last row keeps the same
          // column widths as the full rows above it.
          val pair = Modifier.weight(1f).padding(
            horizontal = 8.dp,
            vertical = 12.dp
          )
          // In a 2-column grid, row 2, column 1 maps to index 5.
          val index = row * columns + column
          // Only the last row can run past lastIndex; with 5 items, index 5 becomes a spacer.
          if (index <= data.lastIndex) {
            itemBuilder(data[index], pair)
          } else {
            Spacer(pair)
          }
        }
      }
    }
  }
}

@Composable
fun SelectCategories(state: WizardState, paddingValues: PaddingValues) {
  Column(
    modifier = Modifier
      .padding(paddingValues)
      .fillMaxSize()
      .verticalScroll(rememberScrollState())
  ) {
    Spacer(Modifier.height(44.dp))
    Text(
      text = stringResource(R.string.wizard_categories_title_select),
      style = MaterialTheme.typography.h4.emphasized,
      modifier = Modifier.padding(horizontal = 24.dp)
    )

    ConstraintLayout(modifier = Modifier.padding(
      start = 24.dp,
      end = 16.dp
    ).fillMaxWidth()) {
      // The caption's start and end are tied to the button's edges, so the caption is centred over
      // the button's width, not over the full row.
      val (buttonStart, textTitle) = createRefs()
      Text(stringResource(R.string.wizard_categories_continuation),
        modifier = Modifier.constrainAs(textTitle) {
          top.linkTo(parent.top, margin = 0.dp)
          start.linkTo(buttonStart.start, margin = 0.dp)
          end.linkTo(buttonStart.end, margin = 0.dp)
        },
        style = MaterialTheme.typography.caption
      )
      Button(
        onClick = state.onSelectAll,
        modifier = Modifier.constrainAs(buttonStart) {
          // The button sits below the caption, so the layout's height spans both.
          top.linkTo(textTitle.bottom, margin = 0.dp)
          bottom.linkTo(parent.bottom, margin = 0.dp)
        }
      ) {
        Text(text = stringResource(R.string.wizard_categories_select_all))
      }
    }

    // Each cell takes its label from the category's name resource; toggling calls the category's
    // own callback instead of changing anything locally.
    FixedRows(
      columns = 2,
      modifier = Modifier,
      data = state.categories,
      itemBuilder = { category, modifier ->
        ToggleButton(
          modifier = modifier,
          name = stringResource(category.category.nameRes),
          checked = category.isSelected,
          onSelectionChanged = category.onSelectionChanged
        )
      })

    // When there is no error, a fixed 48 dp gap takes the caption's place above the continue
    // button.
    if (state.hasError) {
      Text(
        text = stringResource(id = R.string.wizard_select_category_error),
        modifier = Modifier.padding(horizontal = 24.dp, vertical = 16.dp),
        color = MaterialTheme.colors.error,
        style = MaterialTheme.typography.caption
      )
    } else {
      Spacer(Modifier.height(48.dp))
    }

    PrimaryButton(
      modifier = Modifier.padding(horizontal = 24.dp).fillMaxWidth(),
      onClick = state.onContinue,
      testTag = "continueButton"
    ) {
      Text(text = stringResource(R.string.wizard_categories_button))
    }

    Spacer(Modifier.height(40.dp))

    ConstraintLayout(modifier = Modifier.fillMaxWidth()) {
      val (buttonCancel) = createRefs()
      Button(
        onClick = state.onNoMatch, modifier = Modifier
          .constrainAs(buttonCancel) {
            top.linkTo(parent.top, margin = 0.dp)
            bottom.linkTo(parent.bottom, margin = 0.dp)
          }
      ) {
        Text(text = stringResource(R.string.wizard_categories_skip))
      }
    }
  }
}

/**
 * Draws a full-width toggle at least 48 dp tall whose fill and text colour follow checked.
 */
@Composable
fun ToggleButton(
  modifier: Modifier = Modifier,
  name: String,
  checked: Boolean,
  onSelectionChanged: (Boolean) -> Unit
) {
  Surface(
    modifier = modifier
      .fillMaxWidth()
      .defaultMinSize(minHeight = 48.dp),
    shape = MaterialTheme.shapes.medium,
    color = if (checked) {
      MaterialTheme.colors.toggleSelected
    } else {
      MaterialTheme.colors.toggleUnselected
    }
  ) {
    // The toggleable modifier passes the opposite of checked to onSelectionChanged; the new look
    // shows only once the caller recomposes with the updated checked value.
    Row(
      horizontalArrangement = Arrangement.Center,
      verticalAlignment = Alignment.CenterVertically,
      modifier = Modifier.toggleable(
        value = checked,
        onValueChange = { onSelectionChanged(it) }
      )
    ) {
      Text(
        text = name,
        modifier = Modifier.fillMaxWidth(),
        color = if (checked) {
          MaterialTheme.colors.onPrimary
        } else {
          MaterialTheme.colors.toggleUnselectedText
        },
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.button
      )
    }
  }
}

@Composable
fun WizardSelectCategory(state: WizardState) {
  // remember keeps one lambda instance across recompositions, so the lifecycle hook always
  // receives the same callback; it logs the view under WizardCategoriesFragment's class and the
  // EvleRenCategories screen.
  val screenTracker = remember {
    {
      trackScreenView(
        WizardCategoriesFragment::class.java,
        Screen.EvleRenCategories
      )
    }
  }
  // The tracker is registered only as the onResume callback, so the lifecycle helper decides when
  // a view is logged.
  LifecycleCallbacks(onResume = screenTracker)

  Scaffold(
    topBar = {
      Column {
        AppTopBar(onBackClick = state.onGoBack) {
          Text(text = stringResource(R.string.wizard_title))
        }
        // The progress is a fixed fraction of about two thirds and does not depend on state.
        LinearProgressIndicator(
          progress = 0.6666667f,
          modifier = Modifier.fillMaxWidth()
        )
      }
    },
    content = {
      SelectCategories(state, it)
    }
  )
}
