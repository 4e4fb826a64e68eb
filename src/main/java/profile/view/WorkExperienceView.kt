/*
 * Renders the work-experience section of a profile from a WorkExperiences state object, and
 * reports every change through callbacks supplied by the caller rather than holding any state
 * here. workExperienceView draws a header with an optional add action. Below it come a first-job
 * checkbox while the list is empty, one card per experience in list order, and an optional error
 * text. Each card is built by workExperienceCard, which passes its list index and experience back
 * through the edit callback so the caller can tell which entry to change.
 */
package profile.view

import com.dorvodex.android.R
import theme.cardColor
import theme.textColor
import theme.withBoldWeight
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Checkbox
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.profile.WorkExperiences

/**
 * Draws one experience as a card; the index it receives is the experience's position in the list
 * and is passed unchanged to the edit callback.
 */
@Composable
private fun workExperienceCard(
    index: Int,
    experience: WorkExperiences.Experience,
    onEditWorkExperienceClick: (index: Int, experience: WorkExperiences.Experience) -> Unit
) {
    Card(
        shape = RoundedCornerShape(8.dp),
        elevation = 8.dp
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                horizontalArrangement = Arrangement.Start
            ) {
                // weight(1f) lets the job title take all the width left after the edit action is
                // measured, so a long title wraps instead of pushing the action off the card.
                Text(
                    text = experience.selectedJobTitle,
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = 0.dp, end = 8.dp),
                    textAlign = TextAlign.Start,
                    style = MaterialTheme.typography.subtitle1,
                )
                // The whole icon-plus-label row is the tap target for editing, and a tap calls
                // back with this card's index and experience.
                Row(
                    modifier = Modifier
                        .clickable { onEditWorkExperienceClick(index, experience) }
                        .padding(start = 8.dp),
                    horizontalArrangement = Arrangement.Start
                ) {
                    Image(
                        painter = painterResource(R.drawable.ic_edit),
                        contentDescription = null,
                        colorFilter = ColorFilter.tint(MaterialTheme.colors.textColor)
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    Text(
                        text = stringResource(R.string.edit),
                        color = MaterialTheme.colors.textColor,
                        style = MaterialTheme.typography.subtitle1
                    )
                }
            }
            Text(
                text = experience.companyName,
                modifier = Modifier.padding(top = 12.dp),
                color = MaterialTheme.colors.cardColor(),
                style = MaterialTheme.typography.body2
            )
            // A current job shows only its start date in the current_job_date format; any other
            // job shows a start-to-end range.
            val dateText = if (experience.isCurrentJob) {
                stringResource(R.string.current_job_date, experience.formattedStartDate)
            } else {
                // formattedEndDate is forced non-null here, so an experience that is not a current
                // job must carry an end date or composition throws.
                stringResource(
                    R.string.start_date_range,
                    experience.formattedStartDate,
                    experience.formattedEndDate!!
                )
            }
            Text(
                text = dateText,
                modifier = Modifier.padding(top = 8.dp),
                color = MaterialTheme.colors.cardColor(),
                style = MaterialTheme.typography.body2
            )
        }
    }
}

/**
 * Every value shown comes from workExperiences, and user actions only invoke the callbacks, so the
 * section changes only when the caller supplies new state.
 */
@Composable
fun workExperienceView(
    workExperiences: WorkExperiences,
    onToggleLookingForFirstJob: (Boolean) -> Unit,
    onAddExperienceClick: () -> Unit,
    onEditWorkExperienceClick: (index: Int, experience: WorkExperiences.Experience) -> Unit
) {
    Column {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(R.string.work_experiences),
                modifier = Modifier
                    .padding(end = 16.dp)
                    .weight(1f),
                style = MaterialTheme.typography.subtitle1.withBoldWeight()
            )
            // Adding is offered only while fewer than ten experiences exist
            if (!workExperiences.isLookingForFirstJob && workExperiences.experiences.size < 10) {
                // For example, with nine experiences and isLookingForFirstJob false the add action
                // shows; a tenth experience, or a true isLookingForFirstJob, removes it.
                Row(
                    modifier = Modifier
                        .clickable { onAddExperienceClick() }
                        .padding(vertical = 8.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painter = painterResource(R.drawable.ic_add_circle),
                        contentDescription = null,
                        colorFilter = ColorFilter.tint(MaterialTheme.colors.textColor)
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    Text(
                        text = stringResource(R.string.add_work_experience),
                        color = MaterialTheme.colors.textColor,
                        style = MaterialTheme.typography.subtitle1
                    )
                }
            }
        }
        Spacer(modifier = Modifier.height(24.dp))
        // The first-job checkbox appears only while the list is empty, so once any experience
        // exists it is hidden whatever isLookingForFirstJob holds.
        if (workExperiences.experiences.isEmpty()) {
            Row(
                modifier = Modifier.padding(4.dp),
                horizontalArrangement = Arrangement.Start
            ) {
                // checked mirrors the state object, so the box changes only after the caller
                // handles onToggleLookingForFirstJob and passes updated state back.
                Checkbox(
                    checked = workExperiences.isLookingForFirstJob,
                    onCheckedChange = { onToggleLookingForFirstJob(it) },
                    modifier = Modifier
                        .height(24.dp)
                        .width(24.dp)
                        .padding(5.dp)
                        .clickable { }
                )
                Text(
                    text = stringResource(R.string.im_looking_for_my_first_job),
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = 8.dp),
                    style = MaterialTheme.typography.body2
                )
            }
        }
        // Cards follow list order, each followed by an 8dp gap; an empty list draws none.
        workExperiences.experiences.forEachIndexed { index, experience ->
            workExperienceCard(index, experience, onEditWorkExperienceClick)
            Spacer(modifier = Modifier.height(8.dp))
        }
        // errorMsgId is a string resource id; when it is null nothing is drawn, otherwise its text
        // appears in the theme's error color below the cards.
        workExperiences.errorMsgId?.let { errorMsgId ->
            Spacer(modifier = Modifier.height(24.dp))
            Text(
                text = stringResource(errorMsgId),
                color = MaterialTheme.colors.error,
                style = MaterialTheme.typography.body2
            )
        }
    }
}
