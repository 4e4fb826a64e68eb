/*
 * A labelled dropdown field: DropDownSeparatorView remembers whether the menu is open and which
 * text is shown, and draws the closed field with NonEditableField. That field reports a click
 * through onButtonClick, which toggles the menu. Picking a menu item shows the item's value,
 * closes the menu and passes the item's key to onItemSelected. A caption below the field shows the
 * valueRes string when it is given and the placeholder string otherwise. NonEditableField works
 * out its border width and colour from its own focus state and the hasValue flag.
 */
package profile.view

import com.dorvodex.android.R
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ContentAlpha
import androidx.compose.material.Divider
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import theme.cardColor
import theme.hint
import theme.textFieldContent
import theme.withRegularWeight

@Composable
fun DropDownSeparatorView(
    labelRes: Int,
    placeholderRes: Int,
    valueRes: Int? = null,
    defaultItem: String,
    items: List<DropDownItem>,
    isEnabled: Boolean,
    dividerIndex: Int? = null,
    onItemSelected: (String) -> Unit
) {
    // Starts closed, and remember keeps the flag across recompositions.
    var mExpanded by remember { mutableStateOf(false) }
    // Keyed on defaultItem, so when the caller passes a new defaultItem the shown text resets to
    // it and any local pick is lost. If the same default is passed again, the user's pick stays.
    var mDisplayText by remember(defaultItem) { mutableStateOf(defaultItem) }

    Column(modifier = Modifier.fillMaxWidth()) {
        // Badge and Label
        FieldLabelWithBadge(
            label = stringResource(labelRes),
            showBadge = isEnabled
        )

        // hasValue only tells whether valueRes was supplied, not whether an item was picked.
        // isEnabled only controls the badge above, and the field stays clickable either way.
        NonEditableField(
            selectedItem = mDisplayText,
            hasValue = valueRes != null,
            onButtonClick = { mExpanded = !mExpanded }
        )

        // Only one caption is drawn: the value in the primary colour, or else the placeholder in
        // the hint style.
        if (valueRes != null) {
            Text(
                text = stringResource(valueRes),
                modifier = Modifier.padding(top = 4.dp),
                color = MaterialTheme.colors.primary,
                style = MaterialTheme.typography.caption
            )
        } else {
            Text(
                text = stringResource(placeholderRes),
                modifier = Modifier.padding(top = 4.dp),
                color = MaterialTheme.colors.cardColor,
                style = MaterialTheme.typography.hint
            )
        }

        // Tapping outside or pressing back only closes the menu, and the shown text stays as it
        // was.
        DropdownMenu(
            expanded = mExpanded,
            onDismissRequest = { mExpanded = false },
            modifier = Modifier
                .fillMaxWidth()
        ) {
            items.forEachIndexed { index, item ->
                // Add divider before the item at the specified index
                if(dividerIndex!=null&&index == dividerIndex) {
                    Divider()
                }

                // The field shows item.value, but the caller receives item.key. The text is
                // updated and the menu closed before the callback runs.
                DropdownMenuItem(
                    onClick = {
                        mDisplayText = item.value
                        mExpanded = false
                        onItemSelected(item.key)
                    }
                ) {
                    Text(
                        text = item.value,
                        modifier = Modifier
                            .padding(vertical = 12.dp, horizontal = 16.dp)
                            .fillMaxWidth(),
                        style = MaterialTheme.typography.body1,
                    )
                }
            }
        }
    }
}

@Composable
fun NonEditableField(
    selectedItem: String,
    hasValue: Boolean,
    onButtonClick: () -> Unit,
    iconRes: Int = R.drawable.ic_arrow_drop_down_24
) {
    // Attached to the button below, so the click handler can call freeFocus on it before it
    // reports the click.
    val focusRequester = FocusRequester()
    val interactionSource = remember { MutableInteractionSource() }
    // Updated by the focusable modifier through the shared interactionSource, so a change in focus
    // recomposes the border.
    val isFocused by interactionSource.collectIsFocusedAsState()

    // 2 dp while focused, 1 dp otherwise.
    val borderWidth = (if (isFocused) 2 else 1).dp
    // The order decides the colour: hasValue wins over focus. For example, with no value, focus
    // and text "Red" the border is secondary, while with focus and empty text it falls to the
    // medium onSurface colour.
    val borderColor = when {
        hasValue -> MaterialTheme.colors.primary.copy(alpha = ContentAlpha.high)
        isFocused && selectedItem.isNotEmpty() -> MaterialTheme.colors.secondary.copy(alpha = ContentAlpha.high)
        else -> MaterialTheme.colors.onSurface.copy(alpha = ContentAlpha.medium)
    }
    val textColor = MaterialTheme.colors.textFieldContent

    OutlinedButton(
        onClick = {
            focusRequester.freeFocus()
            onButtonClick()
        },
        modifier = Modifier
            .focusRequester(focusRequester)
            .focusable(
                interactionSource = interactionSource
            )
            .fillMaxWidth()
            .sizeIn(minWidth = TextFieldDefaults.MinWidth, minHeight = TextFieldDefaults.MinHeight)
            .border(
                width = borderWidth,
                color = borderColor,
                shape = MaterialTheme.shapes.small
            ),
        enabled = true,
        colors = ButtonDefaults.outlinedButtonColors(
            backgroundColor = MaterialTheme.colors.surface,
            contentColor = textColor
        )
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.fillMaxWidth()
        ) {
            // The weights split the row so the text takes nine tenths of the width and the icon
            // one tenth.
            Text(
                text = selectedItem,
                modifier = Modifier.weight(0.9f),
                style = MaterialTheme.typography.body1.withRegularWeight()
            )
            // The icon is decorative, so it has no content description, and it is tinted onSurface
            // at 54% alpha.
            Icon(
                painter = painterResource(id = iconRes),
                contentDescription = null,
                modifier = Modifier.weight(0.1f),
                tint = MaterialTheme.colors.onSurface.copy(alpha = 0.54f)
            )
        }
    }
}
