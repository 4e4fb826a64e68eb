/*
 * Builds a job card for a list with Jetpack Compose. jobCard spreads a JobCardData into the flat
 * arguments of jobCardLayout, which draws a card in a fixed order: a header (optional badge row,
 * title, employer, location and a save toggle), an optional expired notice, and then a footer
 * (badges, prompt badge, job date and a one-click apply button). Taps, long presses, save toggles
 * and apply clicks are passed to the caller's callbacks. The only state the card holds is its own
 * measured height, which sizes the loading overlay drawn over it during an apply.
 */
package myjobs.screen

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.IconToggleButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.unit.dp
import com.dorvodex.android.R
import com.dorvodex.android.ng.domain.PromptBadge
import app.ui.callout.PrimaryButton
import app.dorvodex.auth.SimpleFlowRow
import theme.accentColor
import theme.bold
import theme.cardColor
import theme.highlightColor
import theme.regular
import theme.secondaryTextColor
import theme.surfaceBaseColor
import theme.withAlpha
import util.formatRelativeTime

/**
 * Lays the given badges out in a wrapping row with 8.dp gaps both ways. An empty list would still
 * add the row's 16.dp top padding, so footer calls this only when the list is non-empty.
 */
@Composable
fun badges(
    badges: List<Badge>
) {
    SimpleFlowRow(
        modifier = Modifier.padding(top = 16.dp),
        horizontalAlignment = Alignment.Start,
        horizontalSpacing = 8.dp,
        verticalSpacing = 8.dp
    ) {
        badges.forEach { badge ->
            BadgeView(
                badge = badge
            )
        }
    }
}

/**
 * Shows a tinted expiry icon next to the expired label, 16.dp below the content above it. The icon
 * has no content description, so screen readers announce only the text.
 */
@Composable
private fun expiredContent() {
    Row(
        modifier = Modifier.padding(start = 0.dp, top = 16.dp, end = 0.dp, bottom = 0.dp)
    ) {
        Image(
            painter = painterResource(R.drawable.ic_expired_soon),
            contentDescription = null,
            colorFilter = ColorFilter.tint(MaterialTheme.colors.accentColor)
        )
        Text(
            text = stringResource(id = R.string.job_card_expired),
            modifier = Modifier.padding(start = 8.dp, top = 0.dp, end = 16.dp, bottom = 0.dp),
            color = MaterialTheme.colors.secondaryTextColor,
            style = MaterialTheme.typography.body2
        )
    }
}

/**
 * Draws a single prompt badge row. The text is also the icon's content description, and the caller
 * picks the icon and tint for each badge type.
 */
@Composable
private fun promptBadgeItem(
    @DrawableRes iconId: Int,
    text: String,
    iconTint: Color
) {
    Row(
        modifier = Modifier.padding(top = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(iconId),
            contentDescription = text,
            tint = iconTint
        )
        Text(
            text = text,
            modifier = Modifier.padding(start = 4.dp),
            style = MaterialTheme.typography.body2.copy(color = MaterialTheme.colors.surfaceBaseColor)
        )
    }
}

/**
 * Stacks the lower part of the card in this order: badges, prompt badge, job date, apply button.
 * Each part is left out when its input is null or, for badges, empty.
 */
@Composable
private fun footer(
    jobDate: JobCardData.JobDate?,
    promptBadgeType: PromptBadge?,
    badges: List<Badge>,
    jobId: String?,
    oneClickApply: JobCardData.OneClickApply?,
    apply: (() -> Unit)?
) {

    Column {
        if (badges.isNotEmpty()) {
            badges(badges)
        }

        // A null prompt badge type draws nothing. ExpiringSoon reuses the expired icon but tints
        // it with the theme's error colour instead of the accent colour.
        when (promptBadgeType) {
            PromptBadge.EarlyApplicant -> {
                promptBadgeItem(
                    iconId = R.drawable.ic_apply,
                    text = stringResource(R.string.job_card_early_applicant_badge),
                    iconTint = MaterialTheme.colors.accentColor
                )
            }
            PromptBadge.ExpiringSoon -> {
                promptBadgeItem(
                    iconId = R.drawable.ic_expired_soon,
                    text = stringResource(R.string.job_card_expiring_soon_badge),
                    iconTint = MaterialTheme.colors.error
                )
            }
            null -> {}
        }

        jobDateView(jobDate)
        // The button appears only when one-click apply data is present. A click calls apply if it
        // was given, so a null apply leaves the button shown but without effect.
        if (oneClickApply != null) {
            PrimaryButton(
                testTag = "applyWithProfileButton",
                modifier = Modifier
                    .padding(top = 8.dp)
                    .fillMaxWidth(),
                onClick = { apply?.invoke() },
                enabled = !oneClickApply.isLoading && !oneClickApply.isApplied
            ) {
                Text(
                    text = if (oneClickApply.isApplied) {
                        stringResource(R.string.applied_at)
                    } else {
                        stringResource(R.string.applyWithProfileButton)
                    }
                )
            }
        }
    }
}

/**
 * Draws nothing for a null date. Otherwise it joins the label for the date type, a space and the
 * relative time from formatRelativeTime. APPLIED_AT uses the same string resource as the applied
 * button label.
 */
@Composable
private fun jobDateView(
    jobDate: JobCardData.JobDate?
) {
    if (jobDate != null) {
        val jobDateTextRes = when (jobDate.type) {
            JobCardData.JobDate.DateType.LISTED -> R.string.job_card_listed
            JobCardData.JobDate.DateType.APPLIED_AT -> R.string.applied_at
        }
        val jobDateString = formatRelativeTime(jobDate.date, LocalContext.current, false)

        Text(
            text = (stringResource(jobDateTextRes)) + " " + jobDateString,
            modifier = Modifier.padding(top = 16.dp),
            color = MaterialTheme.colors.cardColor,
            style = MaterialTheme.typography.body2
        )
    }
}

/**
 * Draws the title block, with the save toggle pinned to the top end of the same Box. The 48.dp end
 * padding on the badge row and the title keeps their text from running under that toggle.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun header(
    title: String,
    isSaved: Boolean,
    employer: String,
    location: String,
    advertiser: String?,
    freshnessBadgeViewState: FreshnessBadgeViewState?,
    toggleSaveJob: () -> Unit
) {
    Box(Modifier.fillMaxWidth()) {
        Column {
            // The spacer and badge row are added only when at least one of advertiser or freshness
            // state is present, so a card with neither starts directly with the title's 16.dp top
            // padding.
            if (freshnessBadgeViewState != null || advertiser != null) {
                Spacer(Modifier.height(16.dp))
                FlowRow(
                    modifier = Modifier.padding(end = 48.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // The promo badge is added before the freshness badge, so it comes first on
                    // the row; advertiser is the advertiser's display name.
                    if (advertiser != null) {
                        BadgeView(
                            modifier = Modifier.padding(end = 8.dp),
                            badge = Badge(
                                label = advertiser,
                                type = Badge.BadgeType.PROMO,
                                iconRes = R.drawable.ic_promo
                            )
                        )
                    }

                    if (freshnessBadgeViewState != null) {
                        FreshnessBadge(freshnessBadgeViewState = freshnessBadgeViewState)
                    }
                }
            }

            Text(
                text = title,
                modifier = Modifier
                    .semantics { testTag = "jobTitle" }
                    .padding(start = 0.dp, top = 16.dp, end = 48.dp, bottom = 8.dp),
                color = MaterialTheme.colors.surfaceBaseColor,
                style = MaterialTheme.typography.body1.bold()
            )
            // Empty employer or location strings are skipped rather than drawn as blank lines, so
            // they take no vertical space.
            if (employer.isNotEmpty()) {
                Text(
                    text = employer,
                    modifier = Modifier.padding(start = 0.dp, top = 0.dp, end = 16.dp, bottom = 8.dp),
                    color = MaterialTheme.colors.surfaceBaseColor,
                    style = MaterialTheme.typography.body2.regular()
                )
            }
            if (location.isNotEmpty()) {
                Text(
                    text = location,
                    modifier = Modifier.padding(start = 0.dp, top = 0.dp, end = 16.dp, bottom = 0.dp),
                    color = MaterialTheme.colors.surfaceBaseColor,
                    style = MaterialTheme.typography.body2.regular()
                )
            }
        }
        // The toggle ignores the new checked value and calls toggleSaveJob. The icon therefore
        // changes only when the caller passes a new isSaved.
        IconToggleButton(
            checked = isSaved,
            onCheckedChange = { toggleSaveJob() },
            modifier = Modifier
                .padding(top = 4.dp)
                .align(Alignment.TopEnd)
        ) {
            if (isSaved) {
                Icon(
                    painter = painterResource(R.drawable.ic_saved),
                    contentDescription = null,
                    tint = MaterialTheme.colors.primary
                )
            } else {
                Icon(
                    painter = painterResource(R.drawable.ic_not_saved),
                    contentDescription = null,
                    tint = MaterialTheme.colors.primary
                )
            }
        }
    }
}

/**
 * Composes the full card from flat values and callbacks. It stacks the card and, while an apply is
 * loading, a translucent overlay in the same Box; the overlay is added later, so it draws on top.
 */
@Composable
fun jobCardLayout(
    title: String,
    employer: String,
    location: String,
    advertiser: String?,
    freshnessBadgeViewState: FreshnessBadgeViewState?,
    isExpired: Boolean,
    isSaved: Boolean,
    badges: List<Badge>,
    promptBadgeType: PromptBadge?,
    jobDate: JobCardData.JobDate?,
    toggleSaveJob: () -> Unit,
    doOnLoadJobDetail: () -> Unit,
    apply: (() -> Unit)?,
    getId: (() -> Unit)? = null,
    id: String?,
    oneClickApply: JobCardData.OneClickApply? = null,
    showDebugHighlight: Boolean = false
) {

    val density = LocalDensity.current

    // Starts at 0.dp and is set only after the card is laid out. Until then the loading overlay
    // has zero height.
    var jobCardHeight by remember {
        mutableStateOf(0.dp)
    }

    Box(
        modifier = (if (showDebugHighlight) {
            Modifier.background(MaterialTheme.colors.highlightColor)
        } else {
            Modifier
        })
            .padding(start = 24.dp, top = 0.dp, end = 24.dp, bottom = 8.dp)
    ) {
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .onGloballyPositioned { coordinates ->
                    jobCardHeight = with(density) { coordinates.size.height.toDp() }
                }
                .pointerInput(Unit) {
                    // A long press calls getId only when one was given, and a tap opens the job
                    // detail. Taps on the save toggle and apply button are handled by those
                    // buttons.
                    detectTapGestures(
                        onLongPress = { getId?.invoke() },
                        onTap = { doOnLoadJobDetail() }
                    )
                },
            shape = RoundedCornerShape(8.dp),
            elevation = 8.dp
        ) {
            Column(
                modifier = Modifier.padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 16.dp)
            ) {
                header(
                    title = title,
                    isSaved = isSaved,
                    employer = employer,
                    location = location,
                    advertiser = advertiser,
                    freshnessBadgeViewState = freshnessBadgeViewState,
                    toggleSaveJob = toggleSaveJob
                )

                // The expired notice sits between the header and the footer.
                if (isExpired) {
                    expiredContent()
                }
                footer(
                    jobDate = jobDate,
                    promptBadgeType = promptBadgeType,
                    badges = badges,
                    jobId = id,
                    oneClickApply = oneClickApply,
                    apply = apply
                )
            }
        }

        // Dims the card and shows a spinner while a one-click apply is in progress.
        if (oneClickApply != null && oneClickApply.isLoading) {
            // Fills the card's width inside the Box padding and takes the measured card height,
            // centring a 40.dp spinner over a 40%-alpha surface colour.
            Column(
                modifier = Modifier
                    .background(MaterialTheme.colors.surface.withAlpha(0.4f))
                    .fillMaxWidth()
                    .height(jobCardHeight)
                    .align(Alignment.Center),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                CircularProgressIndicator(modifier = Modifier.size(40.dp))
            }
        }
    }
}

/**
 * Entry point that takes a whole JobCardData. apply and getId default to null, which leaves the
 * apply button and the long press without effect.
 */
@Composable
fun jobCard(
    viewState: JobCardData,
    toggleSaveJob: () -> Unit,
    doOnLoadJobDetail: () -> Unit,
    apply: (() -> Unit)? = null,
    getId: (() -> Unit)? = null
) {
    jobCardLayout(
        title = viewState.title,
        employer = viewState.employer,
        location = viewState.location,
        advertiser = viewState.advertiser,
        freshnessBadgeViewState = viewState.freshnessBadgeViewState,
        isExpired = viewState.isExpired,
        isSaved = viewState.isSaved,
        badges = viewState.badges.filterIsInstance<Badge>(),
        promptBadgeType = viewState.promptBadgeType,
        jobDate = viewState.jobDate,
        toggleSaveJob = toggleSaveJob,
        doOnLoadJobDetail = doOnLoadJobDetail,
        apply = apply,
        getId = getId,
        id = viewState.id,
        oneClickApply = viewState.apply,
        showDebugHighlight = viewState.showDebugHighlight
    )
}
