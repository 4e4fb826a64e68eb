/*
 * Renders a read-only profile screen from a ProfileViewState as one vertical column: avatar and
 * name, contact rows, a run of optional fields, work history or current role, preferences, extra
 * details, visibility and, when present, a resume link. The state alone decides which sections
 * appear and in which variant. Most rows go through IconRow, which puts a tinted image, an 8dp gap
 * and the row's content side by side. IconRowNewMandatory and IconRowNewOptional choose between a
 * value label and a placeholder label through isMissing. Sections are separated by Dividers and
 * Spacers, and conditional sections bring their own leading Spacer, so a hidden section leaves no
 * gap.
 */
package profile.view

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dorvodex.android.R
import util.formatRelativeTime as formatDate
import app.inapp.applyModifierIf as conditional
import app.permission.ensurePermission
import app.permission.rememberEnsurePermissionState
import app.profile.WorkExperiences
import app.ui.callout.CalloutStyle
import app.ui.callout.CalloutTitled
import app.ui.dimens.scaledDp
import app.ui.dimens.scaledSp
import app.ui.text.TextWithArgs
import theme.avatarBorder
import theme.baseText
import theme.iconTint
import theme.linkText
import theme.surfaceText
import theme.withBoldWeight

/**
 * Sections are emitted in a fixed order, and each block below is one visual section; moving a
 * block moves it on screen, and it must carry its own Spacer or Divider to keep the spacing
 * consistent.
 */
@Composable
fun ProfileView(
    modifier: Modifier = Modifier,
    state: ProfileViewState,
) {
    Column(
        modifier = modifier.padding(horizontal = 24.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // The column aligns children to Start, so the avatar centres itself through its own align
        // modifier; no other child overrides the alignment.
        Avatar(
            modifier = Modifier.padding(vertical = 24.dp).align(Alignment.CenterHorizontally),
            initials = state.initials,
        )

        Text(
            modifier = Modifier.testTag("profileViewName"),
            text = state.name,
            style = MaterialTheme.typography.body1.withBoldWeight(),
        )

        // Both the flag and real text are required: a null or empty aboutMe hides the section even
        // when showAboutMe is true, so no blank gap appears.
        if (state.showAboutMe && !state.aboutMe.isNullOrEmpty()) {
            Spacer(modifier = Modifier.height(16.dp))
            Text(
                text = state.aboutMe,
                style = MaterialTheme.typography.body1,
            )
        }
        Spacer(modifier = Modifier.height(16.dp))
        // The phone and location rows have no condition and are drawn even when their strings are
        // empty.
        IconRow(
            icon = R.drawable.ic_phone,
            content = {
                RowLabel(
                    modifier = Modifier.testTag("profileViewPhone"),
                    label = state.phoneNumber,
                )
            }
        )
        Spacer(modifier = Modifier.height(16.dp))
        IconRow(
            icon = R.drawable.ic_location,
            content = {
                RowLabel(
                    modifier = Modifier.testTag("profileViewLocation"),
                    label = state.location,
                )
            }
        )

        // Date of birth uses the mandatory variant: an empty dateOfBirth switches to the missing
        // icon and error colour, and isNew makes that placeholder bold; the positive string is
        // formatted even when it will not be shown.
        if (state.dob.show) {
            Spacer(modifier = Modifier.height(16.dp))
            IconRowNewMandatory(
                isMissing = state.dob.dateOfBirth.isEmpty(),
                icon = 2131231080,
                highlightMissing = state.dob.isNew,
                positive = stringResource(R.string.mandatoryDobTitle, state.dob.dateOfBirth),
                negative = stringResource(2131952374),
            )
        }

        // The resource id is copied to a local so the lambdas below can use it as non-null after
        // this check; a null id hides the whole work rights row.
        val statusValueRes = state.workRights.countryNameResId
        if (statusValueRes != null) {
            Spacer(modifier = Modifier.height(16.dp))
            IconRow(
                icon = state.workRights.iconResId,
                iconColor = if (state.workRights.isWorkEligibilityUnknown) {
                    MaterialTheme.colors.error
                } else {
                    MaterialTheme.colors.iconTint
                },
                content = {
                    if (state.workRights.isWorkEligibilityUnknown) {
                        Text(
                            text = stringResource(state.workRights.formatStringResId, stringResource(statusValueRes)),
                            color = MaterialTheme.colors.error,
                            style = MaterialTheme.typography.body1,
                        )
                    } else {
                        TextWithArgs(
                            textRes = state.workRights.formatStringResId,
                            argResIds = listOf(statusValueRes),
                            highlighted = !state.workRights.isWorkEligibilityUnknown,
                        )
                    }
                }
            )
        }

        if (state.roleStatus.isShown) {
            Spacer(modifier = Modifier.height(16.dp))
            // A null labelRes becomes an empty string, which the isEmpty check below treats as
            // missing; for example labelRes null gives roleLabel "", isMissing true, and the
            // negative text in error colour.
            val roleLabel = if (state.roleStatus.labelRes == null) {
                ""
            } else {
                stringResource(state.roleStatus.labelRes)
            }
            // The 2dp top padding reaches only the positive label, because IconRowNewMandatory
            // applies contentPadding to that branch alone.
            IconRowNewMandatory(
                isMissing = roleLabel.isEmpty(),
                icon = R.drawable.ic_role,
                highlightMissing = state.roleStatus.highlightMissing,
                positive = roleLabel,
                negative = stringResource(2131952380),
                contentPadding = PaddingValues(top = 2.dp),
            )
        }

        // Headline is optional, so a missing value keeps the normal icon and shows its placeholder
        // in baseText colour rather than error colour.
        if (state.headline.isShown) {
            Spacer(modifier = Modifier.height(16.dp))
            IconRowNewOptional(
                isMissing = state.headline.value.isEmpty(),
                icon = 2131231042,
                highlightMissing = state.headline.highlightMissing,
                positive = state.headline.value,
                negative = stringResource(2131952378),
            )
        }

        if (state.availability.isShown) {
            Spacer(modifier = Modifier.height(16.dp))
            // The same null-to-empty mapping as the role label decides between value and
            // placeholder.
            val availabilityLabel = if (state.availability.labelRes == null) {
                ""
            } else {
                stringResource(state.availability.labelRes)
            }
            IconRowNewOptional(
                isMissing = availabilityLabel.isEmpty(),
                icon = 2131231078,
                highlightMissing = state.availability.highlightMissing,
                positive = availabilityLabel,
                negative = stringResource(2131952379),
            )
        }

        Divider(modifier = Modifier.padding(horizontal = 20.dp, vertical = 32.dp))

        // Inside this branch the first-job callout takes precedence even if experiences exist,
        // then an empty list shows the add prompt, and otherwise each entry is listed; when the
        // branch is off, a current role is shown instead and its Divider appears only with it.
        if (state.showWorkExperience) {
            if (state.isLookingForFirstJob) {
                CalloutTitled(
                    modifier = Modifier.padding(0.dp),
                    style = CalloutStyle.Info,
                    description = stringResource(2131952407),
                )
            } else if (state.workExperiences.isEmpty()) {
                IconRow(
                    icon = 2131231165,
                    iconColor = MaterialTheme.colors.error,
                    content = {
                        RowLabel(
                            label = stringResource(R.string.profileAddWorkExperience),
                            labelColor = MaterialTheme.colors.error,
                        )
                    }
                )
            } else {
                // Each experience, including the last, is followed by a 16dp Spacer before the
                // closing Divider.
                for (experience in state.workExperiences) {
                    WorkExperience(experience)
                    Spacer(modifier = Modifier.height(16.dp))
                }
            }
            Divider(modifier = Modifier.padding(horizontal = 20.dp, vertical = 32.dp))
        } else {
            if (state.currentRole != null) {
                IconRow(
                    icon = R.drawable.ic_work,
                    verticalAlignment = Alignment.Top,
                    content = {
                        RoleDetails(state.currentRole)
                    }
                )
                Divider(modifier = Modifier.padding(horizontal = 20.dp, vertical = 32.dp))
            }
        }

        // This block ends with a 32dp Spacer instead of a Divider, so it sits closer to the role
        // preference section below.
        if (state.jobType.show) {
            val preferenceLabels = state.jobType.selectedTypes
            MultipleChoiceItemView(
                preferenceLabels,
                2131952388,
                state.jobType.isNew,
                2131952387,
            )
            Spacer(modifier = Modifier.height(32.dp))
        }

        if (state.showRolePreference) {
            // An empty selection shows an error-coloured prompt in place of the list.
            if (state.selectedRoles.isEmpty()) {
                IconRow(
                    icon = 2131231165,
                    iconColor = MaterialTheme.colors.error,
                    content = {
                        RowLabel(
                            label = stringResource(R.string.profileAddSelectedRoles),
                            labelColor = MaterialTheme.colors.error,
                        )
                    }
                )
            } else {
                MultipleChoiceItemView(state.selectedRoles, 2131952394)
            }
            Divider(modifier = Modifier.padding(horizontal = 20.dp, vertical = 32.dp))
        }

        if (state.showAdditionalDetails) {
            // A null additionalDetails means nothing was entered yet and shows the add prompt
            // instead.
            if (state.additionalDetails == null) {
                IconRow(
                    icon = 2131231165,
                    iconColor = MaterialTheme.colors.error,
                    content = {
                        RowLabel(
                            label = stringResource(R.string.profileAddAdditionalDetails),
                            labelColor = MaterialTheme.colors.error,
                        )
                    }
                )
            } else {
                AdditionalDetailsView(state.additionalDetails)
            }
            // This Divider pads 20dp on every side, unlike the 20dp by 32dp padding used by the
            // other Dividers.
            Divider(modifier = Modifier.padding(20.dp))
        }

        // The visibility row has no condition, and its top alignment keeps the icon beside the
        // label while the description wraps below.
        IconRow(
            icon = 2131231147,
            verticalAlignment = Alignment.Top,
            content = {
                ProfileVisibility(state.visibility)
            }
        )

        // The resume section, with its leading Divider, appears only for a non-empty name;
        // isDownloadEnabled picks a clickable link wired to onViewResume or a plain label carrying
        // the test tag.
        if (state.resume.name.isNotEmpty()) {
            Divider(modifier = Modifier.padding(horizontal = 20.dp, vertical = 32.dp))
            IconRow(
                icon = 2131231096,
                content = {
                    if (state.resume.isDownloadEnabled) {
                        ResumeLabel(
                            text = state.resume.name,
                            onClick = state.onViewResume,
                        )
                    } else {
                        RowLabel(
                            modifier = Modifier.testTag("profileViewResume"),
                            label = state.resume.name,
                        )
                    }
                }
            )
        }
    }
}

/**
 * Shows either the value or a placeholder: missing values replace the caller's icon with a fixed
 * drawable and use the error colour for icon and text, highlightMissing makes the placeholder
 * bold, and contentPadding applies only to the value label.
 */
@Composable
fun IconRowNewMandatory(
    isMissing: Boolean,
    icon: Int,
    highlightMissing: Boolean,
    positive: String,
    negative: String,
    contentPadding: PaddingValues = PaddingValues(0.dp),
) {
    // A missing value swaps in the alert icon and error colouring
    IconRow(
        icon = if (isMissing) 2131231165 else icon,
        iconColor = if (isMissing) MaterialTheme.colors.error else MaterialTheme.colors.iconTint,
        content = {
            if (!isMissing) {
                RowLabel(
                    modifier = Modifier.padding(contentPadding),
                    label = positive,
                )
            } else {
                RowLabel(
                    label = negative,
                    labelColor = MaterialTheme.colors.error,
                    isBold = highlightMissing,
                )
            }
        }
    )
}

/**
 * Unlike the mandatory variant, the caller's icon and the default tint stay the same in both
 * states, the placeholder uses baseText colour, and contentPadding, 4dp on top by default, pads
 * both labels so their positions match.
 */
@Composable
fun IconRowNewOptional(
    modifier: Modifier = Modifier,
    isMissing: Boolean,
    icon: Int,
    highlightMissing: Boolean,
    positive: String,
    negative: String,
    contentPadding: PaddingValues = PaddingValues(top = 4.dp),
) {
    IconRow(
        modifier = modifier,
        icon = icon,
        content = {
            if (!isMissing) {
                RowLabel(
                    modifier = Modifier.padding(contentPadding),
                    label = positive,
                )
            } else {
                RowLabel(
                    modifier = Modifier.padding(contentPadding),
                    label = negative,
                    labelColor = MaterialTheme.colors.baseText,
                    isBold = highlightMissing,
                )
            }
        }
    )
}

/**
 * Emits three siblings, a Row and two Texts, straight into the caller's column without a wrapper,
 * so they stack with the rest of ProfileView's content; the 32dp start padding on the Texts lines
 * them up under the company name.
 */
@Composable
private fun WorkExperience(experience: WorkExperiences.Experience) {
    Row(
        modifier = Modifier.padding(end = 24.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = painterResource(id = R.drawable.ic_work),
            contentDescription = null,
            modifier = Modifier.padding(end = 8.dp)
        )
        // The company name is cut to one line with an ellipsis, so a long name cannot push the row
        // taller.
        Text(
            text = experience.companyName,
            style = MaterialTheme.typography.body1,
            color = MaterialTheme.colors.surfaceText,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
    Text(
        modifier = Modifier.padding(start = 32.dp, top = 6.dp, bottom = 6.dp),
        text = experience.selectedJobTitle,
        style = MaterialTheme.typography.body1,
        color = MaterialTheme.colors.baseText,
    )
    // A current job formats only the start date; a past job needs formattedEndDate to be non-null,
    // since the !! throws a NullPointerException otherwise.
    Text(
        modifier = Modifier.padding(start = 32.dp, top = 8.dp),
        text = if (experience.isCurrentJob) {
            stringResource(R.string.yourResumeWorkHistoryPresent, experience.formattedStartDate)
        } else {
            stringResource(
                R.string.yourResumeWorkHistorySingleDateWithLabel,
                experience.formattedStartDate,
                experience.formattedEndDate!!,
            )
        },
        style = MaterialTheme.typography.body1,
        color = MaterialTheme.colors.baseText,
    )
}

/**
 * Clicking does not call onClick directly: onClick is handed to the remembered permission state
 * for WRITE_EXTERNAL_STORAGE together with its rationale text, and a click only sets that state's
 * value to the result of show(). enabled defaults to LocalInspectionMode.current, so it is true in
 * previews.
 */
@Composable
private fun ResumeLabel(
    text: String,
    onClick: () -> Unit,
    enabled: Boolean = LocalInspectionMode.current,
) {
    val permissionState = rememberEnsurePermissionState(
        android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
        stringResource(id = R.string.attachResumeStoragePermissionRationaleText),
        onClick,
    )

    // Not run in inspection mode (previews)
    if (!enabled) {
        // ensurePermission runs during composition, so it is called on every recomposition of this
        // label while enabled is false.
        permissionState.ensurePermission()
    }

    ClickableText(
        text = buildAnnotatedString {
            append(text)
            // The span covers the whole string, from 0 to text.length, so the entire name takes
            // the link colour; an empty name gives an empty range.
            addStyle(
                SpanStyle(
                    color = MaterialTheme.colors.linkText
                ),
                start = 0,
                end = text.length
            )
        },
        overflow = TextOverflow.Ellipsis,
        onClick = { _ ->
            permissionState.value = permissionState.value.show()
        },
    )
}

/**
 * Forwards its arguments to FieldLabelWithBadge in positional order, with isBold before
 * labelColor, so any change to that function's parameter order must be matched here.
 */
@Composable
private fun RowLabel(
    modifier: Modifier = Modifier,
    label: String,
    labelColor: Color = Color.Unspecified,
    style: TextStyle = MaterialTheme.typography.body1,
    isBold: Boolean = false,
) {
    FieldLabelWithBadge(modifier, label, isBold, labelColor, style)
}

/**
 * The 52dp Surface is shaped into a circle by the shadow modifier, which draws the elevation with
 * CircleShape and clips the content to it.
 */
@Composable
private fun Avatar(
    modifier: Modifier = Modifier,
    initials: String,
) {
    Surface(
        modifier = modifier.size(52.dp).shadow(elevation = 8.dp, shape = CircleShape),
    ) {
        val borderColor = MaterialTheme.colors.avatarBorder
        Box(
            // The border is only drawn in the dark theme
            modifier = Modifier.conditional(!MaterialTheme.colors.isLight) {
                border(BorderStroke(2.dp, borderColor), CircleShape)
            },
            contentAlignment = Alignment.Center
        ) {
            // The initials use scaledSp(18) rather than a fixed sp value, so their size follows
            // the same scaling as other scaled dimensions.
            Text(
                text = initials,
                color = MaterialTheme.colors.linkText,
                fontSize = scaledSp(18),
            )
        }
    }
}

/**
 * The tint replaces the drawable's own colours with iconColor. The icon has a null
 * contentDescription, so accessibility services read only the content, which follows an 8dp gap.
 */
@Composable
private fun IconRow(
    modifier: Modifier = Modifier,
    icon: Int,
    verticalAlignment: Alignment.Vertical = Alignment.Top,
    iconColor: Color = MaterialTheme.colors.iconTint,
    content: @Composable RowScope.() -> Unit,
) {
    Row(
        modifier = modifier,
        verticalAlignment = verticalAlignment,
    ) {
        Image(
            painter = painterResource(id = icon),
            contentDescription = null,
            colorFilter = ColorFilter.tint(iconColor),
        )
        Spacer(modifier = Modifier.width(8.dp))
        content()
    }
}

/**
 * Shows the role title and, only when updatedAt is non-null, a second line with that time
 * formatted by formatRelativeTime using the current Context and passed into a string resource.
 */
@Composable
private fun RowScope.RoleDetails(role: ProfileViewState.CurrentRole) {
    Column {
        RowLabel(
            modifier = Modifier.testTag("profileViewRole"),
            label = role.title,
        )
        val updatedAt = role.updatedAt
        if (updatedAt != null) {
            Spacer(modifier = Modifier.width(8.dp))
            Text(
                text = stringResource(2131952377, formatDate(updatedAt, LocalContext.current, true)),
                color = MaterialTheme.colors.baseText,
                style = MaterialTheme.typography.body1,
            )
        }
    }
}

/**
 * Shows the visibility label above a description that takes the additionalInformation string as a
 * format argument. The 24sp line height with Trim.Both drops the extra space above the first line
 * and below the last, so the 8dp scaled gap stays the only space between label and description.
 */
@Composable
private fun ProfileVisibility(visibility: ProfileViewState.Visibility) {
    Column {
        RowLabel(
            modifier = Modifier.testTag("profileViewPrivacy"),
            label = stringResource(id = visibility.labelResId),
        )
        Spacer(modifier = Modifier.height(scaledDp(8)))
        Text(
            text = stringResource(visibility.descriptionResId, stringResource(R.string.additionalInformation)),
            style = MaterialTheme.typography.body2.copy(
                color = MaterialTheme.colors.baseText,
                lineHeight = 24.sp,
                lineHeightStyle = LineHeightStyle(
                    alignment = LineHeightStyle.Alignment.Proportional,
                    trim = LineHeightStyle.Trim.Both,
                ),
            ),
        )
    }
}
