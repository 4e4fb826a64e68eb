/*
 * Renders a top-aligned, centered column telling the user that jobs are unavailable for the
 * current country, with an icon, a message and a full-width button. Everything it shows or does
 * comes from the UnsupportedCountry view state. The button's click handler is passed straight
 * through, and its label formats the country name resource into a second string.
 */
package home.ui

import com.dorvodex.android.R
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.search3.CountrySupport
import app.ui.callout.PrimaryButton

@Composable
internal fun CountryNotSupportedScreen(viewState: CountrySupport.UnsupportedCountry) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {

        // With a null contentDescription, accessibility services do not announce this icon.
        Image(
            painter = painterResource(id = R.drawable.search3_location_zero),
            contentDescription = null,
            modifier = Modifier.size(60.dp)
        )

        Spacer(modifier = Modifier.height(12.dp))

        Text(
            text = stringResource(id = R.string.home_jobs_not_available),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.titleSmall
        )

        Spacer(modifier = Modifier.height(20.dp))

        // The test tag lets UI tests find this button. The 48 dp minimum height keeps the tap
        // target at least that tall and still lets longer labels grow it.
        PrimaryButton(
            modifier = Modifier
                .padding(horizontal = 8.dp)
                .sizeIn(minHeight = 48.dp)
                .fillMaxWidth(),
            testTag = "switchCountryButton",
            onClick = viewState.onSwitchCountry,
        ) {
            // The country name is resolved first and then substituted into the format string's
            // placeholder.
            Text(text = stringResource(R.string.auth_restrictedNameGlobal, stringResource(viewState.countryNameResId)))
        }
    }
}
