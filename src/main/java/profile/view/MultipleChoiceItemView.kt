/*
 * Draws read-only lists of chosen terms in Compose. MultipleChoiceItemView shows a label, then
 * either the terms or an optional placeholder text. ChoiceItemView wraps the terms across as many
 * rows as they need, and SelectedChoiceItem draws each term as a check icon followed by its text.
 * Data flows one way, from the terms list down to each item, and no state is kept.
 */
package profile.view

import com.dorvodex.android.R
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import theme.card
import theme.focused
import theme.withRegularWeight

/**
 * FlowRow is marked experimental, so this opt-in is needed to call it. Items keep 8dp horizontal
 * gaps and wrap to a new row when the width runs out.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ChoiceItemView(
    terms: List<String>,
) {
    FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // Each term becomes its own SelectedChoiceItem in list order, so duplicate terms are drawn
        // twice.
        terms.forEach { term ->
            SelectedChoiceItem(term)
        }
    }
}

/**
 * label and emptyTextRes are string resource ids, which stringResource resolves here.
 */
@Composable
fun MultipleChoiceItemView(
    terms: List<String>,
    label: Int,
    showBadge: Boolean = false,
    emptyTextRes: Int? = null,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        FieldLabelWithBadge(
            label = stringResource(label),
            showBadge = showBadge
        )

        // Terms take priority. The placeholder appears only when the list is empty and
        // emptyTextRes is not null. An empty list with no placeholder shows just the label.
        if (terms.isNotEmpty()) {
            ChoiceItemView(terms = terms)
        } else if (emptyTextRes != null) {
            Text(
                text = stringResource(emptyTextRes),
                modifier = Modifier.padding(top = 12.dp),
                color = MaterialTheme.colorScheme.card,
                style = MaterialTheme.typography.bodyMedium.withRegularWeight()
            )
        }
    }
}

@Composable
fun SelectedChoiceItem(description: String) {
    Row(
        modifier = Modifier.padding(8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // With contentDescription set to null, accessibility services skip the icon and read only
        // the term text.
        Icon(
            painter = painterResource(id = R.drawable.ic_result_check),
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = MaterialTheme.colorScheme.focused,
        )
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            text = description,
            color = MaterialTheme.colorScheme.card,
            style = MaterialTheme.typography.bodySmall
        )
    }
}
