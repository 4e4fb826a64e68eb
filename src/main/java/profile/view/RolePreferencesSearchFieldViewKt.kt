/*
 * Renders the role-preferences block as one column: a bold label, a search field, then either an
 * error message or help text, and finally the chosen roles as wrapping chips. All input comes from
 * RolePreferencesSearchFieldViewState, and the composable keeps no state of its own. The search
 * callback and each role's clear callback go straight to the widgets that fire them. Whether
 * errorMessageResId is null decides both the field's error flag and which message appears below
 * it.
 */
package profile.view

import com.dorvodex.android.R
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.IconButton
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Alignment
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import theme.baseTextColor
import theme.cardColor
import theme.surfaceBaseColor
import theme.withBoldWeight
import theme.withRegularWeight

/**
 * The opt-in is needed because FlowRow is marked with ExperimentalLayoutApi.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun RolePreferencesSearchFieldView(viewState: RolePreferencesSearchFieldViewState) {
    Column(modifier = Modifier.fillMaxWidth()) {
        Text(
            text = stringResource(R.string.profile_role_preferences_label),
            color = MaterialTheme.colorScheme.surfaceBaseColor,
            style = MaterialTheme.typography.titleMedium.withBoldWeight()
        )

        Spacer(modifier = Modifier.height(8.dp))

        // Search field shown in error state when an error message is present
        SearchField(
            "",
            viewState.errorMessageResId != null,
            viewState.onSearchClick,
            2131231143,
        )

        Spacer(modifier = Modifier.height(8.dp))

        // This is the same null check that sets the field's error flag, so the field's look and
        // the message below it always agree. Inside the branch the id is smart-cast to a non-null
        // Int for stringResource.
        if (viewState.errorMessageResId != null) {
            Text(
                text = stringResource(viewState.errorMessageResId),
                color = MaterialTheme.colorScheme.error,
                style = MaterialTheme.typography.bodySmall.withRegularWeight()
            )
        } else {
            Text(
                text = stringResource(R.string.profile_role_preferences_search_help),
                modifier = Modifier.fillMaxWidth(),
                color = MaterialTheme.colorScheme.cardColor,
                style = MaterialTheme.typography.titleMedium
            )
        }

        Spacer(modifier = Modifier.height(18.dp))

        // Chips move onto a new line when the row runs out of width, with 8dp gaps both ways; an
        // empty selectedRoles list emits no chips.
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Chips follow list order, and each one gets its own role's clear callback.
            viewState.selectedRoles.forEach { role ->
                SelectedCategoryItemView(
                    description = role.name,
                    onClearClick = role.onClearClick,
                )
            }
        }
    }
}

/**
 * A bordered chip with the role text and a close icon; removing the role is left to the caller
 * through onClearClick.
 */
@Composable
fun SelectedCategoryItemView(description: String, onClearClick: () -> Unit,) {

    // The button's own click goes to an empty function, so tapping the chip body does nothing;
    // only the close icon calls onClearClick.
    OutlinedButton(
        modifier = Modifier,
        onClick = ::doNothing,
        border = BorderStroke(0.5.dp, MaterialTheme.colorScheme.baseTextColor),
        shape = RoundedCornerShape(4.dp),
        colors = ButtonDefaults.outlinedButtonColors(
            containerColor = MaterialTheme.colorScheme.surface
        ),
        contentPadding = PaddingValues(8.dp)
    ) {
        Row(
            modifier = Modifier.wrapContentWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight with fill = false lets a long label shrink to leave room for the icon, but
            // never stretches a short label wider than its text.
            Text(
                modifier = Modifier.weight(1f, fill = false).wrapContentWidth(),
                text = description,
                style = MaterialTheme.typography.titleMedium,
                color = MaterialTheme.colorScheme.baseTextColor
            )

            Spacer(modifier = Modifier.width(8.dp) )

            IconButton(
                onClick = onClearClick,
                modifier = Modifier.size(18.dp),

            ) {
                Icon(
                    imageVector = Icons.Default.Close,
                    contentDescription = null,
                )
            }
        }
    }
}

/**
 * An empty click target for the chip body.
 */
private fun doNothing() {}
