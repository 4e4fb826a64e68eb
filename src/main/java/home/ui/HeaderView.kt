/*
 * Renders pieces of a home-screen list in Compose: an uppercased caption header taken from a
 * string resource, and a tappable row for one recent search. The row gets its left label from
 * displayText. displayText picks one of four string resources depending on which of the keyword
 * and location are non-empty. The row shows an uppercased job-count label on the right only when
 * the count is not zero.
 */
package home.ui

import com.dorvodex.android.R
import androidx.annotation.StringRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.search3.JobListItem
import theme.captionStyle
import java.util.Locale

@Composable
fun HeaderView(
    modifier: Modifier,
    @StringRes textRes: Int,
) {
    // Uppercasing follows the device's default locale, so the same resource can give different
    // letters on different locales.
    val text = stringResource(textRes).uppercase(Locale.getDefault())
    Text(
        text = text,
        modifier = modifier,
        style = captionStyle(MaterialTheme.typography.bodyMedium),
    )
}

@Composable
fun RecentSearchItemView(item: JobListItem.RecentSearchItem) {
    val onTap = { item.onTap() }

    // The whole column is the click target, and sizeIn keeps it at least 48dp tall even when the
    // text is short.
    Column(
        modifier = Modifier
            .padding(horizontal = 24.dp)
            .fillMaxWidth()
            .sizeIn(minHeight = 48.dp)
            .clickable(onClick = onTap),
        verticalArrangement = Arrangement.Center,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            val displayText = displayText(item.searchKeyword, item.jobLocation)

            // Weights 0.7 and 0.3 split the row's width between label and count; for example,
            // 300dp of row width gives the label 210dp and the count 90dp.
            Text(
                text = displayText,
                modifier = Modifier.weight(0.7f),
                style = MaterialTheme.typography.bodyMedium.copy(lineHeight = 24.sp)
            )

            // A zero count gives an empty string, so the right cell keeps its 30% share but shows
            // nothing.
            val jobCountBearingText =
                if (item.jobCount == 0) ""
                else {
                    // The count is passed as the format argument of the resource, then uppercased
                    // like the header.
                    stringResource(R.string.home_recent_searches_job_bearing, item.jobCount)
                        .uppercase(Locale.getDefault())
                }

            Text(
                text = jobCountBearingText,
                modifier = Modifier.weight(0.3f),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                textAlign = TextAlign.End,
                style = captionStyle(MaterialTheme.typography.bodyMedium)
            )
        }
    }
}

/**
 * This is a composable only because it reads string resources through stringResource.
 */
@Composable
fun displayText(searchKeyword: String, jobLocation: String): String {
    return when {
        // Only the first character is titlecased and the rest stays as typed, so "android dev"
        // becomes "Android dev".
        searchKeyword.isNotEmpty() && jobLocation.isEmpty() -> {
            val capitalisedKeyword =
                searchKeyword.replaceFirstChar { it.titlecase() }
            capitalisedKeyword
        }
        searchKeyword.isEmpty() && jobLocation.isNotEmpty() -> {
            val capitalisedLocation =
                jobLocation.replaceFirstChar { it.titlecase() }
            stringResource(R.string.home_recent_searches_location, capitalisedLocation)
        }
        searchKeyword.isNotEmpty() && jobLocation.isNotEmpty() -> {
            val capitalisedKeyword =
                searchKeyword.replaceFirstChar { it.titlecase() }
            val capitalisedLocation =
                jobLocation.replaceFirstChar { it.titlecase() }
            stringResource(
                R.string.home_recent_searches_title,
                capitalisedKeyword,
                capitalisedLocation
            )
        }
        else -> {
            // Both keyword and location are empty here, so a generic recent-searches text is
            // shown.
            stringResource(R.string.home_recent_searches)
        }
    }
}
