/*
 * Shows the profile screen as a Compose view driven by MyProfileViewModel and turns the view
 * model's one-off effects into navigation. The composable renders the screen, and user actions
 * come back as Effect values observed on the view lifecycle. handleEffect sends each one to an
 * auth activity, the country picker, a custom tab, a share chooser or the parent
 * MyProfileFragmentContainer. On every resume the saved country from UserRepository is pushed into
 * the view model.
 */
package com.dorvodex.android.features.myprofile.presentation

import theme.JoraTheme
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import app.auth.OAuthType
import app.browser2.BrowserLauncher
import app.jobs.UserRepository
import com.dorvodex.android.features.auth.presentation.AuthenticationActivityCompose
import com.dorvodex.android.features.auth.presentation.OAuthActivity
import com.dorvodex.android.features.countryselector.presentation.CountrySelectorActivity
import com.dorvodex.android.ng.domain.Screen
import com.dorvodex.android.ng.domain.SourcePage
import com.dorvodex.android.presentation.myprofile.MyProfileFragmentContainer
import home.auth.RequestAuthInterimEvent.AuthReason
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import profile.view.MyProfileScreen

@AndroidEntryPoint
class MyProfileFragment : Hilt_MyProfileFragment() {

    @Inject lateinit var chromeTabManager: BrowserLauncher
    @Inject lateinit var userRepository: UserRepository

    private val viewModel: MyProfileViewModel by viewModels()
    override val screen: Screen = Screen.Profile

    /**
     * The cast runs on every access and throws if the parent fragment is missing or does not
     * implement MyProfileFragmentContainer, so this fragment must be hosted inside such a
     * container.
     */
    private val container: MyProfileFragmentContainer
        get() = (parentFragment as MyProfileFragmentContainer)

    // The selection result is not used here
    private val countrySelectorLauncher = registerForActivityResult(
        CountrySelectorActivity.FilterByContract()
    ) { _: String? -> }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the view lifecycle rather than the fragment's,
            // since a fragment on the back stack can outlive its view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
            setContent {
                JoraTheme {
                    MyProfileScreen(viewModel)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing with viewLifecycleOwner stops delivery when the view is destroyed and drops
        // the old observer when the view is recreated, so effects are not handled twice.
        viewModel.effects.observe(viewLifecycleOwner, ::handleEffect)
    }

    /**
     * The country picker's callback discards its result, so this reload on resume is the only
     * place in this class where a country reaches the view model.
     */
    override fun onResume() {
        super.onResume()
        // Reload the currently set country whenever the screen comes back
        viewModel.onCountrySelected(userRepository.getSavedCountry())
    }

    private fun handleEffect(effect: MyProfileViewModel.Effect) {
        when (effect) {
            is MyProfileViewModel.Effect.ShowLogin -> {
                // Chooses between the browser-based OAuth flow and the in-app authentication
                // screen, which is tagged with Screen.Profile and the sign-in reason.
                if (effect.isBrowserAuth) {
                    startActivity(OAuthActivity.createIntent(requireContext(), OAuthType.Login))
                } else {
                    startActivity(
                        AuthenticationActivityCompose.createIntent(
                            this.requireContext(),
                            Screen.Profile,
                            AuthReason.SignIn
                        )
                    )
                }
            }
            is MyProfileViewModel.Effect.ShowSignUp -> {
                if (effect.isBrowserAuth) {
                    startActivity(OAuthActivity.createIntent(requireContext(), OAuthType.CreateAccount))
                } else {
                    startActivity(
                        AuthenticationActivityCompose.createIntent(
                            this.requireContext(),
                            Screen.Profile,
                            AuthReason.SignUp
                        )
                    )
                }
            }
            is MyProfileViewModel.Effect.ShowProfile -> {
                // Only the native profile path receives the source page; the other path opens
                // profile details without it.
                if (effect.isNative) {
                    container.showProfile(effect.sourcePage)
                } else {
                    container.showProfileDetails()
                }
            }
            MyProfileViewModel.Effect.ShowCreateProfile -> container.launchEditProfile()
            // FilterBy.ALL asks the picker to list every country rather than a filtered subset.
            MyProfileViewModel.Effect.ShowCountrySelector -> countrySelectorLauncher.launch(CountrySelectorActivity.FilterByContract.FilterBy.ALL)
            MyProfileViewModel.Effect.ShowNotificationSettings -> container.showNotifications()
            MyProfileViewModel.Effect.ShowDeleteAccount -> container.showDeleteAccount()
            is MyProfileViewModel.Effect.ShowUrlInCustomTab -> chromeTabManager.openInCustomTabFromString(effect.url)
            is MyProfileViewModel.Effect.ShareTextData -> {
                // Builds a plain-text ACTION_SEND intent carrying the effect's subject and body.
                val shareIntent = Intent(Intent.ACTION_SEND).apply {
                    type = "text/plain"
                    putExtra(Intent.EXTRA_SUBJECT, effect.subject)
                    putExtra(Intent.EXTRA_TEXT, effect.text)
                }
                // Wrapping the intent in a chooser shows the app picker every time, instead of
                // reusing a default sharing app.
                startActivity(Intent.createChooser(shareIntent, "Share using"))
            }
        }
    }

    companion object {
        /**
         * Stores the deep-link flag and source page under "from_deep_link" and "source_page";
         * nothing in this class reads those arguments back.
         */
        fun newInstance(fromDeepLink: Boolean, sourcePage: SourcePage) = MyProfileFragment().apply {
            arguments = Bundle().apply {
                putBoolean("from_deep_link", fromDeepLink)
                putParcelable("source_page", sourcePage)
            }
        }
    }
}
