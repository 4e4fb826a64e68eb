/*
 * Renders an onboarding step where the user picks an experience level for each industry role.
 * WorkExperienceScreen gets a RoleExperienceViewModel, reads its selectedRoles map and passes it
 * to renderWorkExperience. That function lays out a progress indicator, a title card, a scrolling
 * list of roles drawn by renderExperienceItem, and a next button. A tap on a level travels back up
 * the same chain: the item's callback goes to renderWorkExperience, then to WorkExperienceScreen,
 * which records it in the view model before telling its caller.
 */
package onboarding.profile.screen

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Check
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.snackbar.JoraTopAppBar
import app.ui.callout.PrimaryButton
import com.dorvodex.android.R
import com.dorvodex.android.features.myprofile.domain.IndustryRoleData
import com.dorvodex.android.features.onboarding.profile.presentation.RoleExperienceViewModel
import app.onboarding.model.ExperienceLevel
import app.onboarding.model.getExperienceLevelStringRes
import theme.brandColor
import theme.cardColor
import theme.dividerColor
import theme.emphasized
import theme.onBrandColor
import theme.textColor

/**
 * Draws a numbered role heading followed by one button per ExperienceLevel. The item keeps no
 * state of its own: the highlighted button depends only on experienceType, so it changes only when
 * the caller passes a new level.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun renderExperienceItem(
    index: Int,
    industryRole: IndustryRoleData,
    experienceType: ExperienceLevel?,
    onSelectExperience: (IndustryRoleData, ExperienceLevel) -> Unit
) {
    // index is zero-based, so the first role is shown as "1. ...".
    Text(
        text = "${index + 1}. ${industryRole.roleName}",
        style = MaterialTheme.typography.button,
    )


    FlowRow(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),

        ) {

        // Buttons appear in ExperienceLevel declaration order. FlowRow wraps them onto further
        // rows, with 8dp gaps, when they do not fit in one line.
        ExperienceLevel.entries.forEach { opt ->

            val isSelected = opt == experienceType


            // The border and background switch to brand colours for the selected level. Clicking
            // any button, including the one already selected, reports (industryRole, opt) upward.
            OutlinedButton(
                shape = RoundedCornerShape(4.dp),
                border = BorderStroke(
                    0.5.dp,
                    if (isSelected)
                        MaterialTheme.colors.secondary
                    else
                        MaterialTheme.colors.dividerColor,
                ),
                contentPadding = PaddingValues(8.dp),
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = if (isSelected)
                        MaterialTheme.colors.brandColor
                    else
                        MaterialTheme.colors.cardColor
                ),
                onClick = { onSelectExperience.invoke(industryRole, opt) },

            ) {


                Row(
                    modifier = Modifier.wrapContentSize(),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The check mark is drawn only on the selected level.
                    if (isSelected) {
                        IconButton(
                            onClick = {},
                            modifier = Modifier.size(18.dp),
                        ) {
                            Icon(
                                imageVector = Icons.Default.Check,
                                contentDescription = null,
                            )
                        }
                    }

                    // The spacer sits outside the if, so unselected labels also get the 8dp
                    // leading gap.
                    Spacer(Modifier.width(8.dp))

                    // weight(1f, fill = false) lets a long label shrink to the row's width instead
                    // of overflowing it, without stretching short labels.
                    Text(
                        text = stringResource(opt.getExperienceLevelStringRes()),
                        modifier = Modifier
                            .weight(1f, fill = false)
                            .wrapContentSize(),
                        color = if (isSelected)
                            MaterialTheme.colors.onBrandColor
                        else
                            MaterialTheme.colors.textColor,
                        style = MaterialTheme.typography.button,
                    )
                }
            }
        }
    }


}

/**
 * Stateless layout for the step. Data and every action arrive as parameters, so the caller owns
 * the selections.
 */
@Composable
internal fun renderWorkExperience(
    onClickNext: () -> Unit,
    experienceMap: Map<IndustryRoleData, ExperienceLevel?>,
    onSelectExperience: (IndustryRoleData, ExperienceLevel) -> Unit,
    progress: Float,
    isLastStep: Boolean,
    modifier: Modifier = Modifier,
) {
    // Remembered so the list keeps its scroll position across recompositions.
    val listState = rememberLazyListState()

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        OnboardingProgressIndicator(progress)



        Column(
            modifier = Modifier
                .padding(
                    horizontal = 16.dp,
                    vertical = 24.dp,
                )
        ) {
            OnboardingTitleCard(
                R.drawable.ill_generic_illustration_experience_level,
                stringResource(R.string.text_experience_level_title),
                stringResource(R.string.text_experience_level_subtitle),
            )

            Text(
                text = stringResource(R.string.text_experience_level_instructions),
                modifier = Modifier.padding(
                    start = 8.dp,
                    top = 32.dp,
                    end = 8.dp
                ),
                style = MaterialTheme.typography.h4.emphasized(),
            )
        }

        // height(0.dp) plus weight(1f) makes the list fill only the space left between the header
        // and the button. The button therefore stays on screen however many roles there are.
        LazyColumn(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .height(0.dp)
                .weight(1f),
            state = listState,
            contentPadding = PaddingValues(top = 16.dp, bottom = 16.dp),
        ) {
            // Turns the map into a list of pairs so itemsIndexed can address rows by position; row
            // order follows the map's iteration order.
            val experienceList = experienceMap.toList()

            // Each pair is destructured into the role and its current level, which may be null
            // when no level has been picked yet.
            itemsIndexed(experienceList) { index, (industryRole, experienceType) ->

                renderExperienceItem(
                    index,
                    industryRole,
                    experienceType,
                    { industryRole, experienceType -> onSelectExperience(industryRole, experienceType) }
                )

                // A divider goes only between items. With 3 roles, dividers follow index 0 and 1,
                // and none follows the last row.
                if (index < experienceMap.size - 1) {
                    Divider(
                        modifier = Modifier.padding(
                            vertical = 16.dp,
                        )
                    )
                }
            }

        }

        // The button is enabled only when every role has a non-null level. all returns true on an
        // empty map, so with no roles the button starts enabled.
        val allSelected = experienceMap.all { it.value != null }

        PrimaryButton(
            onClick = onClickNext,
            enabled = allSelected,
        ) {
            // The label reads as the final action on the last step and as a plain next step
            // otherwise.
            Text(
                text = if (isLastStep) stringResource(R.string.text_proceed_to_discovery) else stringResource(
                    R.string.text_next
                )
            )
        }


    }
}


@Composable
fun WorkExperienceScreen(
    onClickNext: () -> Unit,
    onSelectExperience: (IndustryRoleData, ExperienceLevel) -> Unit,
    progress: Float,
    isLastStep: Boolean,
    onBackPress: () -> Unit,
) {
    // viewModel returns the instance scoped to the nearest ViewModelStoreOwner, so the same view
    // model, and its selections, survives recomposition.
    val vm = viewModel<RoleExperienceViewModel>()

    Scaffold(
        topBar = {
            JoraTopAppBar(
                onBackClick = onBackPress,
            ) {
                Icon(
                    imageVector = Icons.Default.ArrowBack,
                    contentDescription = null,
                )
            }
        },
    ) { paddingValues ->
        val experienceMap = vm.selectedRoles
        // The wrapped callback updates the view model first and then notifies the parent, so the
        // parent is only told about a selection after the view model has recorded it.
        renderWorkExperience(
            onClickNext,
            experienceMap,
            { industryRole, experienceType ->
                vm.selectRole(industryRole, experienceType)

                // Notify parent composable
                onSelectExperience(industryRole, experienceType)
            },
            progress,
            isLastStep,
            modifier = Modifier.padding(paddingValues)
        )
    }
}
