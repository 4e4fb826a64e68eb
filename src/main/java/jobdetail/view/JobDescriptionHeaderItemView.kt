/*
 * Draws the job description header as a column of two rows: first a fixed localized heading in the
 * small body style, then a posted line built from the header item's own listed date and
 * advertiser.
 */
package jobdetail.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dorvodex.android.R
import jobdetail.JobDetailItem

@Composable
fun JobDescriptionHeaderItemView(jobDescriptionHeader: JobDetailItem.JobDescriptionHeader) {
    // Padding is 12dp on both sides, 24dp above and 8dp below.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 12.dp, top = 24.dp, end = 12.dp, bottom = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = stringResource(R.string.job_description_header),
                style = MaterialTheme.typography.bodySmall
            )
        }
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // buildPostedHeader needs a Context, which is read from LocalContext during
            // composition; its result goes through toString before display and is shown with no
            // explicit style.
            Text(
                text = jobDescriptionHeader.buildPostedHeader(
                    LocalContext.current,
                    jobDescriptionHeader.jobListedDate,
                    jobDescriptionHeader.jobAdvertiser
                ).toString()
            )
        }
    }
}
