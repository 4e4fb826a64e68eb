/*
 * Holds ready-made composable lambdas as fields of one object, so each lambda is built once and
 * the same instance is reused wherever it is passed. Three of them are RowScope content slots that
 * each draw a single line of text. The text comes from a raw integer resource id resolved with
 * stringResource, coloured onSurface and set in bodyLarge. The fourth draws a complete ProfileView
 * from a hand-built ProfileViewState. That state has every section flag set to show, and both
 * isNew flags it sets on sections are true. It also holds two work experiences: the current one
 * has no endDate, and the earlier one ends in June 2022. Dates are built from LocalDate through
 * DateUtils.toInstant, and the current role start is parsed from an ISO-8601 UTC string. Because
 * the job type labels are fetched with stringResource inside the lambda, the state can only be
 * built during composition.
 */
package profile.view

import com.dorvodex.android.R
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.profile.WorkExperiences
import app.shifts.SpecificShiftTime
import java.time.Instant
import java.time.LocalDate
import java.time.Month
import util.DateUtils

/**
 * As a Kotlin object, its fields are initialized once on first access and shared by every caller.
 */
internal object ProfileViewSingletons {
    /**
     * The RowScope receiver means this can only be invoked where a RowScope is in scope, such as a
     * Row or a button content slot; it cannot be placed as plain top-level content.
     */
    val lambda1: @Composable RowScope.() -> Unit = {
        Text(stringResource(2131952406), color = MaterialTheme.colorScheme.onSurface, style = MaterialTheme.typography.bodyLarge)
    }
    /**
     * Same layout and styling as lambda1, with only the string resource id changed; it is resolved
     * against the current configuration each time it composes.
     */
    val lambda2: @Composable RowScope.() -> Unit = {
        Text(stringResource(2131952393), color = MaterialTheme.colorScheme.onSurface, style = MaterialTheme.typography.bodyLarge)
    }
    /**
     * Third variant of the same single-text pattern; keeping these as stored values avoids
     * creating a new lambda at each call site.
     */
    val lambda3: @Composable RowScope.() -> Unit = {
        Text(stringResource(2131952402), color = MaterialTheme.colorScheme.onSurface, style = MaterialTheme.typography.bodyLarge)
    }

    // Profile filled with sample data for the preview
    val lambda4: @Composable () -> Unit = {
        ProfileView(
            viewState = ProfileViewState(
                initials = "JD",
                name = "John Doe",
                location = "San Francisco, CA",
                phoneNumber = "+1 234 567 890",
                higherEducation = ProfileViewState.HigherEducation(
                    isNew = true,
                    show = true,
                    educationId = R.string.higher_education_diploma
                ),
                genderIdentity = ProfileViewState.GenderIdentity(
                    isNew = true,
                    show = true,
                    type = R.string.gender_woman
                ),
                dob = ProfileViewState.DateOfBirth(
                    isNew = true,
                    show = true,
                    dateOfBirth = "25 August, 1990"
                ),
                citizenship = ProfileViewState.Citizenship(
                    isNew = true,
                    show = true,
                    country = "Australia"
                ),
                currentRole = ProfileViewState.CurrentRole(
                    "Software Engineer",
                    Instant.parse("2022-12-03T10:15:30.00Z")
                ),
                showShiftAvailability = true,
                selectedRoles = listOf("Developer", "Architect", "Designer"),
                resume = ProfileViewState.Resume(
                    name = "Resume.pdf",
                    isDownloadEnabled = true
                ),
                workRights = ProfileViewState.WorkRights(
                    R.string.work_rights_citizen,
                    R.string.work_rights_proof_of_citizenship,
                    R.drawable.ic_citizenship,
                    2131362375
                ),
                visibility = ProfileViewState.Visibility(
                    R.string.visibility_strong,
                    R.string.visible_to_employers_description
                ),
                onViewResume = {},
                showRolePreference = true,
                specificShiftTime = SpecificShiftTime(),
                showWorkExperience = true,
                aboutMe = "A passionate Baker based in Kuala Lumpur, Malaysia. I have " +
                        "always been intrigued by the craftsmanship of baking and my journey " +
                        "has been a continuous quest for knowledge and growth.",
                showAboutMe = true,
                isLookingForFirstJob = false,
                experiences = listOf(
                    WorkExperiences.Experience(
                        id = "Software Engineer Really Really Long Long Title that will be " +
                                "truncated",
                        industryIndustryName = "IT",
                        industryJobTitle = "Software Engineer",
                        companyName = "JobSeeker Pty Ltd",
                        startDate = DateUtils.toInstant(LocalDate.of(2022, Month.JULY, 12)),
                        isCurrent = true,
                        description = "hello world"
                    ),
                    WorkExperiences.Experience(
                        id = "Android Engineer",
                        industryIndustryName = "IT",
                        industryJobTitle = "Software Engineer",
                        companyName = "Acme Corp",
                        startDate = DateUtils.toInstant(LocalDate.of(2019, Month.APRIL, 12)),
                        isCurrent = false,
                        endDate = DateUtils.toInstant(LocalDate.of(2022, Month.JUNE, 12)),
                        description = "hello world"
                    )
                ),
                jobType = ProfileViewState.JobType(
                    isNew = true,
                    show = true,
                    selectedTypes = listOf(stringResource(R.string.job_type_part_time), stringResource(R.string.job_type_full_time))
                ),
            )
        )
    }
}
