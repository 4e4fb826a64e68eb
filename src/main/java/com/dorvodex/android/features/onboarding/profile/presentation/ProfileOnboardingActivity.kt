/*
 * Runs a multi-step profile onboarding flow inside one activity, in which the view model decides
 * each next step and the UI only follows it. Screens report user input through view model setters
 * and then call advance(). The view model emits effects, and the effect handler turns each one
 * into a typed route on a shared NavHostController. A destination-changed listener reads the
 * "position" route argument of the current entry and passes it to selectStep, so the view model's
 * step is updated after forward navigation and after back pops.
 */
package com.dorvodex.android.features.onboarding.profile.presentation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.toRoute
import com.dorvodex.android.features.onboarding.profile.presentation.view.screen.LocationPreferenceScreen
import com.dorvodex.android.features.onboarding.profile.presentation.view.screen.RoleInterestScreen
import com.dorvodex.android.features.onboarding.profile.presentation.view.screen.OnboardingWelcomeScreen
import effects.observeEffects
import kotlin.reflect.typeOf
import navigation.rootDestinationId
import onboarding.profile.screen.SettingContextScreen
import onboarding.profile.screen.ProfileOnboardingAuthScreen
import onboarding.profile.screen.RightToWorkScreen
import onboarding.profile.screen.WorkExperienceScreen
import app.jobs2.SerializedParcelableType
import theme.joraTheme
import ui.NamedScreen

class ProfileOnboardingActivity: ProfileOnboardingActivityBase() {


    @Composable
    private fun OnboardingProfileEffectHandler(
        navController: NavHostController,
        viewModel: ProfileOnboardingViewModel
    ) {
        // The ShowError and ShowLoading branches below have empty bodies, so those effects cause
        // no navigation.
        observeEffects(lifecycle, viewModel.getEvents()) { effect ->
            when (effect) {
                is ProfileOnboardingEffect.ShowWelcomeScreen -> {
                    // With shouldRemove = true, the popUpTo in navigateToDestination is inclusive,
                    // so the entry it targets is popped along with everything above it before this
                    // screen is pushed.
                    navigateToDestination(
                        navController = navController,
                        shouldRemove = true,
                        destination = ProfileOnboardingDestination.WelcomeScreen(
                            position = effect.position,
                        )
                    )
                }
                
                
                is ProfileOnboardingEffect.ShowAuthScreen -> {
                    navigateToDestination(
                        navController = navController,
                        shouldRemove = true,
                        destination = ProfileOnboardingDestination.AuthScreen(
                            position = effect.position,
                        )
                    )
                }

                is ProfileOnboardingEffect.ShowSettingContextScreen -> {
                    navigateToDestination(
                        navController = navController,
                        shouldRemove = true,
                        destination = ProfileOnboardingDestination.SettingContextScreen(
                            position = effect.position,
                        )
                    )
                }

                is ProfileOnboardingEffect.ShowRoleInterestScreen -> {
                    navigateToDestination(
                        shouldRemove = false,
                        destination = ProfileOnboardingDestination.RoleInterest(
                            position = effect.position,
                            progress = effect.progress
                        ),
                        navController = navController,
                    )
                }

                is ProfileOnboardingEffect.ShowWorkExperienceScreen -> {
                    // rolesWithExperience is wrapped in SelectedRoles because a route argument of
                    // that type can only be encoded through the typeMap registered for
                    // WorkExperience in the graph.
                    navigateToDestination(
                        shouldRemove = false,
                        destination = ProfileOnboardingDestination.WorkExperience(
                            position = effect.position,
                            progress = effect.progress,
                            selectedRoles = SelectedRoles(effect.rolesWithExperience)
                        ),
                        navController = navController,
                    )
                }


                is ProfileOnboardingEffect.ShowLocationPreferencesScreen -> {
                    navigateToDestination(
                        shouldRemove = false,
                        destination = ProfileOnboardingDestination.LocationPreferences(
                            position = effect.position,
                            progress = effect.progress
                        ),
                        navController = navController,
                    )
                }

                is ProfileOnboardingEffect.ShowRightToWorkScreen -> {
                    navigateToDestination(
                        shouldRemove = false,
                        destination = ProfileOnboardingDestination.RightToWork(
                            position = effect.position,
                        ),
                        navController = navController,
                    )
                }

                is ProfileOnboardingEffect.ShowMatchingLoadingScreen -> {
                    navigateToDestination(
                        shouldRemove = false,
                        destination = ProfileOnboardingDestination.MatchingLoading(
                            position = effect.position,
                        ),
                        navController = navController,
                    )
                }

                is ProfileOnboardingEffect.ShowError -> {

                }


                is ProfileOnboardingEffect.ShowLoading -> {


                }
            }
        }
    }




    @Composable
    private fun OnboardingProfileGraph(
        navController: NavHostController,
        viewModel: ProfileOnboardingViewModel
    ) {
        // The start route uses position 0, which matches the listener's fallback of 0 when no
        // position argument can be read.
        NavHost(
            navController = navController,
            startDestination = ProfileOnboardingDestination.WelcomeScreen(position = 0)
        ) {
            composable<ProfileOnboardingDestination.WelcomeScreen> {
                // Both buttons call the same advance(), so the welcome screen itself does not tell
                // the view model which one was tapped.
                OnboardingWelcomeScreen(
                   onClickCreateAccount = { viewModel.advance() },
                   onClickLogin = { viewModel.advance() }
                )
            }

            composable<ProfileOnboardingDestination.AuthScreen> {
                ProfileOnboardingAuthScreen(
                    onDone = { viewModel.advance()  }
                )
            }


            composable<ProfileOnboardingDestination.SettingContextScreen> {
                SettingContextScreen(
                    onClickNext = {
                        viewModel.advance()
                    }
                )
            }

            composable<ProfileOnboardingDestination.RoleInterest> {
                // toRoute rebuilds the typed destination from the entry's arguments, giving access
                // to the progress value that the effect handler placed in the route.
                val args = it.toRoute<ProfileOnboardingDestination.RoleInterest>()
                RoleInterestScreen(
                    onClickNext = { roles ->
                        viewModel.syncSelectedRoles(roles)

                        viewModel.advance()
                    },
                    onBackPress = {
                        navController.popBackStack()
                    },
                    alpha = args.progress,
                    maxSelections = 3
                )
            }

            composable<ProfileOnboardingDestination.WorkExperience>(
                typeMap = mapOf(typeOf<SelectedRoles>() to SerializedParcelableType(SelectedRoles.serializer()))
            ) {
                val args = it.toRoute<ProfileOnboardingDestination.WorkExperience>()

                // Each experience choice is saved right away through putRoleExperience.
                // onClickNext only advances and does not pass the choices again.
                WorkExperienceScreen(
                    onClickNext = { viewModel.advance() },
                    onSelectExperience = { roleData, experience ->
                        viewModel.putRoleExperience(
                            roleData,
                            experience
                        )
                    },
                    progress = args.progress,
                    false,
                    onBackPress = { navController.popBackStack() }
                )
            }

            composable<ProfileOnboardingDestination.LocationPreferences> {
                val args = it.toRoute<ProfileOnboardingDestination.LocationPreferences>()

                // The chosen locations are stored first and then advance() is called, in the same
                // order as on the role screen.
                LocationPreferenceScreen(
                    onBackPress = { navController.popBackStack() },
                    onClickNext = { selectedLocations ->
                        viewModel.setSelectedLocations(selectedLocations)
                        viewModel.advance()
                    },
                    elevation = args.progress,
                    false
                )
            }

            composable<ProfileOnboardingDestination.RightToWork> {
                // Unlike the screens above, this one receives no onBackPress callback that pops
                // the back stack.
                RightToWorkScreen(

                    onContinue = {
                        viewModel.advance()
                    },
                    true
                )
            }

            composable<ProfileOnboardingDestination.MatchingLoading> {
            }
        }
    }

    companion object {
        /**
         * Starts the activity with a plain explicit intent that carries no extras or flags.
         */
        fun launch(context: Context) {
            context.startActivity(Intent(context, ProfileOnboardingActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            joraTheme {
                // The view model is obtained here, outside the NavHost, so its owner is the
                // activity. Every screen in the graph shares this one instance through the
                // viewModel parameter.
                val viewModel = hiltViewModel<ProfileOnboardingViewModel>()

                // The empty handler consumes a system back press that reaches it, so that press
                // does not finish the activity.
                BackHandler {
                    // no going back here
                }
                val navController = rememberNavController()

                // The effect is keyed on navController, so the listener is added once per
                // controller and removed in onDispose. This keeps a disposed composition from
                // receiving later destination changes.
                DisposableEffect(navController) {
                    val listener = NavController.OnDestinationChangedListener { controller, _, _ ->
                        val position = controller.currentBackStackEntry?.arguments?.getInt("position") ?: 0
                        viewModel.selectStep(position)
                    }

                    navController.addOnDestinationChangedListener(listener)

                    onDispose {
                        navController.removeOnDestinationChangedListener(listener)
                    }
                }

                // The handler shares this navController with the graph below, so the routes it
                // navigates to are resolved against the NavHost's graph.
                OnboardingProfileEffectHandler(navController, viewModel)

                NamedScreen(name = "ProfileOnboarding") {
                    OnboardingProfileGraph(navController, viewModel)
                }
            }
        }
    }

    /**
     * Pops every entry above the destination returned by rootDestinationId(), and also that
     * destination when shouldRemove is true, then pushes the new route. For example, with the
     * entry at rootDestinationId() followed by A and B, navigating to C with shouldRemove = false
     * leaves that entry and C. With true, only C remains.
     */
    private fun navigateToDestination(
        navController: NavController,
        shouldRemove: Boolean,
        destination: ProfileOnboardingDestination
    ) {
        navController.navigate(destination) {
            popUpTo(navController.rootDestinationId()) {
                inclusive = shouldRemove
            }
        }
    }
}
