/*
 * Draws the job header and the related-searches heading for the job detail list, both styled from
 * MaterialTheme typography. The header stacks its lines in a column with 4dp between them. The
 * title uses titleLarge with withMediumWeight and the other lines use bodyMedium.
 */
package jobdetail.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dorvodex.android.R
import jobdetail.JobDetailItem
import theme.withMediumWeight

/**
 * The top of the job detail list: the expired or urgent-hiring label when there is one, then the
 * title, employer, location, work type and salary; blank lines are left out.
 */
@Composable
fun JobHeader(headerItem: JobDetailItem.JobHeader) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 12.dp, top = 16.dp, end = 12.dp, bottom = 8.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // urgentHiringBadgeLabel is a string resource id; when it is null no label is drawn and
        // the title comes first.
        headerItem.urgentHiringBadgeLabel?.let {
            Text(text = stringResource(it), style = MaterialTheme.typography.labelMedium)
        }
        Text(text = headerItem.jobTitle, style = MaterialTheme.typography.titleLarge.withMediumWeight())
        // A line is kept only if it is not blank, so an empty or whitespace-only salary leaves no
        // gap; the kept lines stay in this order.
        listOf(headerItem.jobEmployer, headerItem.jobLocation, headerItem.jobWorkType, headerItem.jobSalary)
            .filter { it.isNotBlank() }
            .forEach { Text(text = it, style = MaterialTheme.typography.bodyMedium) }
    }
}

/** The heading above the related searches at the end of the job detail list. */
@Composable
fun RelatedSearchHeader() {
    // Fixed text from resources; its 24dp sides indent it further than the header's 12dp.
    Text(
        text = stringResource(R.string.search_serp_related_searches),
        modifier = Modifier.padding(start = 24.dp, top = 16.dp, end = 24.dp, bottom = 16.dp),
        style = MaterialTheme.typography.bodyLarge.withMediumWeight(),
    )
}
