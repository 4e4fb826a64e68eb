/*
 * Builds the profile screen from the view model's state. MyProfileScreen reads that state and
 * shows either a loading screen or SettingsScreen, which lays out a scrollable list of sections.
 * Each row gets a view model method reference as its click action, so every user action goes back
 * to the model. Which rows appear depends on the sign-in flag and the country-selection flag.
 */
package profile.view

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dorvodex.android.R
import com.dorvodex.android.features.myprofile.presentation.MyProfileViewModel
import components.Separator
import Oe.LoadingScreen

@Composable
fun MyProfileScreen(model: MyProfileViewModel = viewModel()) {
    val state = model.state
    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        // While isLoading is true, only LoadingScreen is shown and no settings rows are built.
        if (state.isLoading) {
            LoadingScreen()
        } else {
            SettingsScreen(state, model)
        }
    }
}

@Composable
fun SettingsScreen(
    state: MyProfileViewModel.ViewState,
    model: MyProfileViewModel
) {
    // The column scrolls vertically, and rememberScrollState keeps the scroll position across
    // recompositions.
    Column(
        modifier = Modifier.verticalScroll(rememberScrollState())
    ) {
        SectionTitle(R.string.myprofile_user_section_title)
        // A signed-in user gets one account row; otherwise sign-up and login rows take its place.
        if (state.isSignedIn) {
            SectionItem(
                R.drawable.account,
                R.string.myprofile_myaccount_title,
                model::loadProfile
            )
        } else {
                SectionItem(
                    R.drawable.account,
                    R.string.auth_action_signup,
                    model::onSignUpClicked
                )
                SectionItem(
                    R.drawable.change_this,
                    R.string.auth_action_login,
                    model::onLoginClicked
                )
        }
        Separator()
        SectionTitle(R.string.myprofile_settings_section_title)
        // The country row appears only when allowCountrySelection is true, and its icon comes from
        // state rather than a fixed drawable.
        if (state.allowCountrySelection) {
            SectionItem(
                state.countryIconResId,
                R.string.countries_and_languages_title,
                model::onCountrySelectorClicked,
                null
            )
        }
        SectionItem(
            R.drawable.notification,
            R.string.notification_settings_page_title,
            model::onNotificationSettingsClicked
        )
        // The delete-account row, like the sign-out section below, is offered only to signed-in
        // users.
        if (state.isSignedIn) {
            SectionItem(
                R.drawable.delete,
                R.string.myprofile_delete_account_action,
                model::onDeleteAccountClicked
            )
        }
        Separator()
        if (state.isSignedIn) {
            SignOutSection(model::onUserInfoUpdated)
        }
        // The footer is always shown, whatever the sign-in state.
        Footer(
            model::onTermsClicked,
            model::onPrivacyPolicyClicked,
            model::onDebugInfoClicked
        )
    }
}
