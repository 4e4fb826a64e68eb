/*
 * Compose block listing the profile's additional details under one label, with each line shown
 * only when its field is both visible and filled.
 */
package profile.view

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dorvodex.android.R

/** The profile's additional details: gender, highest education and citizenship, each when shown and filled in. */
@Composable
fun AdditionalDetailsView(details: ProfileViewState?) {
    // Null details draw nothing at all, not even the label.
    details ?: return
    Column {
        // The New badge shows if any of the three fields is new, even one that is hidden or empty.
        FieldLabelWithBadge(
            label = stringResource(R.string.additionalInformation),
            showBadge = details.genderIdentity.isNew || details.higherEducation.isNew || details.citizenship.isNew,
        )
        // listOfNotNull drops hidden or missing entries: with education shown and set, gender
        // hidden and citizenship "", one line results.
        val items = listOfNotNull(
            details.genderIdentity.type?.takeIf { details.genderIdentity.show }?.let { stringResource(it) },
            details.higherEducation.educationId?.takeIf { details.higherEducation.show }?.let { stringResource(it) },
            details.citizenship.country.takeIf { details.citizenship.show && it.isNotEmpty() },
        )
        // An 8dp gap precedes every line, the first included, which separates it from the label.
        items.forEach { item ->
            Spacer(modifier = Modifier.height(8.dp))
            Text(text = item, style = MaterialTheme.typography.body1)
        }
    }
}
