/*
 * Hosts a Compose screen and turns the view model's navigation effects into activity launches and
 * permission requests. The view model supplies the content, dialog and snackbar state rendered by
 * OnPlatformMatchingView and also acts as its impression dispatcher. Effects from its actionFlow
 * reach handleEffect, which starts profile, auth, search or job-detail activities or asks for
 * notification permission. Two result launchers send outcomes back to the view model: a successful
 * profile edit re-observes the profile, and a granted permission dismisses notifications and logs
 * a screen view.
 */
package com.dorvodex.android.features.onplatform.presentation

import android.Manifest.permission.POST_NOTIFICATIONS
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import app.auth.OAuthType
import app.onplatform.view.OnPlatformMatchingView
import com.dorvodex.android.features.auth.presentation.AuthenticationActivityCompose
import com.dorvodex.android.features.auth.presentation.OAuthActivity
import com.dorvodex.android.features.jobdetail.presentation.JobDetailActivity
import com.dorvodex.android.features.myprofile.presentation.CreateEditProfileActivity
import com.dorvodex.android.features.searchresults.presentation.SearchActivity
import com.dorvodex.android.ng.domain.Screen
import com.dorvodex.android.ng.domain.SourcePage
import dagger.hilt.android.AndroidEntryPoint
import effects.observeEffects
import java.time.Clock
import javax.inject.Inject
import home.auth.RequestAuthInterimEvent.AuthReason
import theme.JoraTheme

@AndroidEntryPoint
class OnPlatformMatchingFragment : Hilt_OnPlatformMatchingFragment() {

    /**
     * Injected by Hilt and passed into the Compose view, so time-based rendering there uses this
     * clock instead of reading system time.
     */
    @Inject
    lateinit var clock: Clock

    private val viewModel: OnPlatformViewModel by viewModels()

    /**
     * Result launchers must be registered before the fragment is created, which is why they are
     * field initializers. Registering later throws IllegalStateException.
     */
    private val profileLauncher =
        registerForActivityResult(CreateEditProfileActivity.ResultContract()) { result ->
            onProfileResult(result)
        }

    private val notificationPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            onPermissionResult(granted)
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                // The composition is disposed when the fragment's view lifecycle is destroyed, not
                // when the ComposeView is detached.
                setViewCompositionStrategy(
                    ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner)
                )
                JoraTheme(
                    darkTheme = false
                ) {
                    // Effects are tied to the view lifecycle rather than the fragment lifecycle,
                    // so their handling follows the view that handleEffect navigates from.
                    observeEffects(viewLifecycleOwner.lifecycle, viewModel.actionFlow, ::handleEffect)
                    OnPlatformMatchingView(
                        viewState = viewModel.contentState,
                        permissionRationale = viewModel.dialogState,
                        impressionDispatcher = viewModel,
                        snackBarMessage = viewModel.snackbarState,
                        clock = clock,
                        onError = viewModel::toErrorViewState
                    )
                }
            }
        }
    }

    private fun onProfileResult(result: CreateEditProfileActivity.Result?) {
        // A null or non-success result, such as a cancelled edit, leaves the current profile state
        // untouched.
        if (result is CreateEditProfileActivity.Result.Success) {
            viewModel.observeProfile()
        }
    }


    private fun onPermissionResult(granted: Boolean) {
        // A denial does nothing here, so the view model's notification state and screen-view log
        // stay as they were.
        if (granted) {
            viewModel.dismissNotifications()
            viewModel.logScreenView()
        }
    }

    private fun handleEffect(effect: PlatformNavigation) {
        when (effect) {
            is PlatformNavigation.NavigateToCreateProfile -> {
                profileLauncher.launch(
                    CreateEditProfileActivity.Args(
                        sourcePage = SourcePage.OnPlatformMatches
                    )
                )
            }

            is PlatformNavigation.NavigateToSignUp -> {
                // Browser auth opens the OAuth flow with a create-account prompt. Otherwise the
                // in-app auth screen opens with SignUp as the reason and the view model's screen
                // as the origin.
                if (effect.isBrowserAuth) {
                    startActivity(
                        OAuthActivity.createIntent(
                            context = requireContext(),
                            prompt = OAuthType.CreateAccount
                        )
                    )
                } else {
                    startActivity(
                        AuthenticationActivityCompose.createIntent(
                            requireContext(),
                            viewModel.screen,
                            AuthReason.SignUp
                        )
                    )
                }
            }

            is PlatformNavigation.NavigateToSignIn -> {
                // Same split as sign-up, but with the Login prompt and the SignIn reason.
                if (effect.isBrowserAuth) {
                    startActivity(
                        OAuthActivity.createIntent(
                            context = requireContext(),
                            prompt = OAuthType.Login
                        )
                    )
                } else {
                    startActivity(
                        AuthenticationActivityCompose.createIntent(
                            requireContext(),
                            viewModel.screen,
                            AuthReason.SignIn
                        )
                    )
                }
            }

            is PlatformNavigation.NavigateToSearch -> {
                startActivity(SearchActivity.createScreenIntent(requireContext(), Screen.Container))
            }

            is PlatformNavigation.OpenJobDetails -> {
                // No title is passed, so only the job id and site id identify the job, and
                // overrideSponsored decides the sponsored flag.
                JobDetailActivity.startJobDetail(
                    context = requireContext(),
                    jobId = effect.jobId,
                    title = null,
                    siteId = effect.siteId,
                    isSponsored = effect.overrideSponsored,
                    sourcePage = SourcePage.OnPlatformMatches,
                    launchedFrom = viewModel.screen,
                    inputs = effect.searchInput,
                    params = effect.trackingParams,
                )
            }

            is PlatformNavigation.ShowPushNotificationPermissionDialog -> {
                // Show the in-app rationale first unless the request already comes from it
                if (effect.isFromRationale ||
                    !requireActivity().shouldShowRequestPermissionRationale(POST_NOTIFICATIONS)
                ) {
                    // POST_NOTIFICATIONS is a runtime permission only from API 33. On older
                    // devices nothing is launched, and onPermissionResult is never called.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        notificationPermissionLauncher.launch(POST_NOTIFICATIONS)
                    }
                } else {
                    // Reached only when the request is not from the rationale and the system says
                    // a rationale is due, typically after one earlier denial. Example:
                    // isFromRationale = false and shouldShow = true show the in-app dialog, while
                    // shouldShow = false requests the permission directly.
                    viewModel.showPushPermissionDialog()
                }
            }
        }
    }
}
