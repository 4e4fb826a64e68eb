/*
 * Builds the view states shown on the jobs tabs to a user who is not logged in: a prompt and a
 * banner. Both use the same image and send the create-account and log-in buttons to the given view
 * model's handlers. They differ only in their title and description resources.
 */
package app.jobs.filter

import app.jobs.tracking2.JobsTabsViewModel
import auth.screen.UnauthenticatedViewState
import com.dorvodex.android.R

class AuthPromptFactory {
    fun buildLoginPrompt(viewModel: JobsTabsViewModel): UnauthenticatedViewState {
        // The method references are bound to the passed view model, so the returned state holds
        // that instance for as long as it is kept.
        return UnauthenticatedViewState(
            imageResId = R.drawable.ic_power_user_login_saved_apps,
            title = R.string.mobile_power_user_login_prompt_saved_apps_title,
            description = R.string.mobile_login_prompt_page_body_mapped,
            onCreateAccountClicked = viewModel::onCreateAccountClicked,
            onLogInClicked = viewModel::onLogInClicked
        )
    }

    fun buildLoginBanner(viewModel: JobsTabsViewModel): UnauthenticatedViewState {
        return UnauthenticatedViewState(
            imageResId = R.drawable.ic_power_user_login_saved_apps,
            title = R.string.mobile_power_user_login_banner_applied_title,
            description = R.string.mobile_login_banner_sync_login_save_and_applied,
            onCreateAccountClicked = viewModel::onCreateAccountClicked,
            onLogInClicked = viewModel::onLogInClicked
        )
    }
}
