/*
 * Provides fixed composable slot contents for a category-selection wizard screen: text labels for
 * cancel, continue and skip, an empty top bar, and a renderer for each category item. Two of the
 * labels share the theme's highlight color and the bodyMedium style. The item renderer turns a
 * FilterViewState into a ToggleButton. A private preview-style list builds seven FilterViewState
 * entries and wraps them in a CategoryViewState with empty handlers. It then passes that state to
 * SelectCategories with zero padding.
 */
package app.evleren.view

import com.dorvodex.android.R
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import app.category.Category
import theme.highlightColor

/**
 * The lambdas are stored as object properties, so every caller that reads one gets the same
 * instance.
 */
object WizardSelectCategorySingletons {
    /**
     * Renders nothing, for a host that requires a top-bar slot.
     */
    val topBarContent: @Composable RowScope.() -> Unit = { }

    /**
     * Cancel label: bodyMedium text in the highlight color.
     */
    val textButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.wiz_general_button_cancel),
            color = MaterialTheme.colorScheme.highlightColor,
            style = MaterialTheme.typography.bodyMedium
        )
    }

    /**
     * Maps the category's name resource, the selection flag and the change callback straight onto
     * ToggleButton, and applies the modifier supplied by the caller.
     */
    val itemContent: @Composable (FilterViewState, Modifier) -> Unit = { item, itemModifier ->
        ToggleButton(
            modifier = itemModifier,
            name = stringResource(item.category.nameRes),
            checked = item.isSelected,
            onSelectionChanged = item.onSelectionChanged
        )
    }

    /**
     * Continue label, with the text's default color and style.
     */
    val primaryButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.wiz_jobtype_button_continue)
        )
    }

    /**
     * Skip label: styled like cancel but center-aligned.
     */
    val styledButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.wiz_general_button_skip),
            color = MaterialTheme.colorScheme.highlightColor,
            style = MaterialTheme.typography.bodyMedium,
            textAlign = TextAlign.Center
        )
    }

    /**
     * Only Trade starts selected, so the list shows one checked toggle among seven. Every category
     * passes the same number as its second argument, and the ids and trailing codes follow a fixed
     * pattern.
     */
    private val categoryListContent: @Composable () -> Unit = {
        val categories = listOf(
            FilterViewState(
                category = Category("id1", 2131951998, "Hospitality", "tk0"),
                isSelected = false,
                onSelectionChanged = ::onHospitalityChanged
            ),
            FilterViewState(
                category = Category("id2", 2131951998, "Administration", "tk1"),
                isSelected = false,
                onSelectionChanged = ::onAdministrationChanged
            ),
            FilterViewState(
                category = Category("id3", 2131951998, "Retail", "tk2"),
                isSelected = false,
                onSelectionChanged = ::onRetailChanged
            ),
            FilterViewState(
                category = Category("id4", 2131951998, "Trade", "tk3"),
                isSelected = true,
                onSelectionChanged = ::onTradeChanged
            ),
            FilterViewState(
                category = Category("id5", 2131951998, "Labourer", "tk4"),
                isSelected = false,
                onSelectionChanged = ::onLabourerChanged
            ),
            FilterViewState(
                category = Category("id6", 2131951998, "Nurse", "tk5"),
                isSelected = false,
                onSelectionChanged = ::onNurseChanged
            ),
            FilterViewState(
                category = Category("id7", 2131951998, "Truck driver", "tk6"),
                isSelected = false,
                onSelectionChanged = ::onTruckDriverChanged
            )
        )
        val viewState = CategoryViewState(
            categories,
            true,
            ::onApply,
            ::onCancel,
            ::onClear,
            ::onContinue
        )
        SelectCategories(
            state = viewState,
            paddingValues = PaddingValues()
        )
    }

    /**
     * The four screen-level callbacks have empty bodies, so pressing apply, cancel, clear or
     * continue in this content changes nothing.
     */
    private fun onApply() {}

    private fun onCancel() {}

    private fun onClear() {}

    private fun onContinue() {}

    /**
     * The per-category handlers ignore the new value, so each isSelected flag above stays as it
     * was built.
     */
    private fun onAdministrationChanged(selected: Boolean) {}

    private fun onRetailChanged(selected: Boolean) {}

    private fun onTradeChanged(selected: Boolean) {}

    private fun onLabourerChanged(selected: Boolean) {}

    private fun onHospitalityChanged(selected: Boolean) {}

    private fun onNurseChanged(selected: Boolean) {}

    private fun onTruckDriverChanged(selected: Boolean) {}
}
