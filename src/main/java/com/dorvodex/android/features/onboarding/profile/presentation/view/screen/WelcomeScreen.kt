/*
 * Builds the onboarding welcome screen. A scaffold wraps a modal bottom sheet layout, and its
 * navigation host switches between the welcome content and a country picker sheet. The country
 * shown and the list offered come from one Hilt view model, and picking an entry updates that view
 * model and then closes the sheet. Taps on create account and login go straight to the caller's
 * callbacks. Snackbar events from the view model are shown through the scaffold and then
 * acknowledged.
 */
package com.dorvodex.android.features.onboarding.profile.presentation.view.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHost
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.navigation.BottomSheetNavigator
import androidx.compose.material.navigation.ModalBottomSheetLayout
import androidx.compose.material.navigation.bottomSheet
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController

import app.ui.callout.PrimaryButton
import app.ui.callout.SecondaryButton

import com.dorvodex.android.R
import com.dorvodex.android.ng.domain.Country

import countries.CountryList

import progress.LoadingOverlay

import sheet.BottomSheetContent

import theme.AppColors
import theme.emphasized

import app.onboarding2.CountryPickerViewModel

/**
 * The opt-in covers the experimental Material sheet-state API used below. This function never
 * calls the two callbacks itself; only WelcomeScreen's buttons call them.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun OnboardingWelcomeScreen(
    onClickCreateAccount: () -> Unit,
    onClickLogin: () -> Unit,
) {
    // This is resolved before the NavHost, so it uses the enclosing view model store owner. The
    // welcome destination and the sheet destination therefore share this one instance.
    val viewModel: CountryPickerViewModel = hiltViewModel()
    // The sheet starts Hidden with no half-expanded stop, so a sheet destination opens fully or
    // stays hidden; the sheet navigator reads this state to show and dismiss its destinations.
    val sheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        skipHalfExpanded = true,
    )
    // The navigator is remembered so that recomposition keeps the one instance bound to the
    // controller created next.
    val bottomSheetNavigator = remember { BottomSheetNavigator(sheetState) }
    // Because the controller is given the sheet navigator, routes declared with bottomSheet open
    // inside ModalBottomSheetLayout rather than replacing the welcome content.
    val navController = rememberNavController(bottomSheetNavigator)
    // With back handling disabled, this controller does not consume system back presses, so the
    // outer dispatcher receives them.
    navController.enableOnBackPressed(false)
    val scaffoldState = rememberScaffoldState()
    val context = LocalContext.current
    // Collecting as state makes the screen recompose whenever the view model emits a new country.
    val country by viewModel.country.collectAsState()

    // The scaffold's inner padding is passed to the sheet layout, so neither the sheet nor the
    // content draws under the scaffold's slots.
    Scaffold(
        scaffoldState = scaffoldState,
        snackbarHost = { SnackbarHost(hostState = it) },
        backgroundColor = MaterialTheme.colors.primary,
    ) { paddingValues ->
        ModalBottomSheetLayout(
            bottomSheetNavigator = bottomSheetNavigator,
            modifier = Modifier
                .padding(
                    paddingValues = paddingValues,
                ),
            sheetShape = RoundedCornerShape(
                topStart = 16.dp,
                topEnd = 16.dp,
            ),
        ) {
            // The welcome destination is registered by type, and the sheet by the string route
            // switch_country, which onClickCountry navigates to.
            NavHost(
                navController = navController,
                startDestination = WelcomeScreenDestination.Welcome,
            ) {
                composable<WelcomeScreenDestination.Welcome> {
                    WelcomeScreen(
                        country = country,
                        onClickCreateAccount = onClickCreateAccount,
                        onClickLogin = onClickLogin,
                        onClickCountry = {
                            navController.navigate("switch_country")
                        },
                    )

                    // The overlay is composed after WelcomeScreen in the same destination, so it
                    // draws on top of it while loading is true.
                    if (viewModel.isLoading.value) {
                        LoadingOverlay(AppColors.overlay)
                    }
                }
                bottomSheet("switch_country") {
                    // The sheet's height is capped at 90% of the screen. On an 800dp-tall screen
                    // the cap is 720dp, which leaves the welcome content visible above the sheet.
                    Surface(
                        modifier = Modifier.heightIn(
                            max = LocalConfiguration.current.screenHeightDp.dp * 0.9f,
                        ),
                    ) {
                        BottomSheetContent("Switch Country") {
                            // The first lambda receives the picked country, stores it through
                            // selectCountry and closes the sheet. The second lambda only closes
                            // it. The current country is passed last.
                            CountryList(
                                viewModel.countries,
                                { country ->
                                    viewModel.selectCountry(country)
                                    // Popping removes the sheet destination, and the sheet
                                    // navigator then hides the sheet and returns to Welcome.
                                    navController.popBackStack()
                                },
                                { navController.popBackStack() },
                                country,
                            )
                        }
                    }
                }
            }
        }

        // Shows a pending snackbar event, then reports it as shown.
        LaunchedEffect(viewModel.getCurrentSnackBarMessage()) {
            // The effect restarts whenever the current message changes. showSnackbar suspends
            // until the snackbar is dismissed or times out, so onDismissed runs only after that.
            // If a new key cancels the effect first, the old event's onDismissed is not called.
            // event.message is a string resource id resolved through the context.
            viewModel.getCurrentSnackBarMessage()?.let { event ->
                scaffoldState.snackbarHostState.showSnackbar(
                    message = context.resources.getString(event.message),
                    duration = SnackbarDuration.Short,
                )

                event.onDismissed()
            }
        }
    }
}

/**
 * Stateless: it draws only from its parameters and reports taps through the callbacks.
 */
@Composable
private fun WelcomeScreen(
    country: Country,
    onClickCreateAccount: () -> Unit,
    onClickLogin: () -> Unit,
    onClickCountry: () -> Unit,
) {
    Column(
        modifier = Modifier.padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // This spacer and the one after the content text split the free height equally. The logo
        // and text block therefore sits centered in the space above the country row and buttons.
        Spacer(
            modifier = Modifier
                .fillMaxHeight()
                .weight(
                    weight = 1f,
                ),
        )

        Image(
            painter = painterResource(R.drawable.welcome_logo),
            contentDescription = null,
        )

        // The app name is formatted into the title template string.
        Text(
            text = stringResource(
                R.string.onboarding_welcome_title,
                stringResource(R.string.app_name),
            ),
            modifier = Modifier.padding(
                top = 16.dp,
            ),
            style = MaterialTheme.typography.h4.emphasized(),
        )
        Text(
            text = stringResource(R.string.onboarding_welcome_content),
            modifier = Modifier.padding(
                top = 16.dp,
            ),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.body1,
        )
        Spacer(
            modifier = Modifier
                .fillMaxHeight()
                .weight(
                    weight = 1f,
                ),
        )
        // clickable is applied before padding, so the 8dp padding falls inside the touch target.
        Row(
            modifier = Modifier
                .clickable { onClickCountry() }
                .padding(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The flag and name come from the resource ids carried by the current country, so they
            // change when selectCountry updates it.
            Image(
                painter = painterResource(country.iconRes),
                contentDescription = null,
            )
            Text(
                text = stringResource(country.nameRes),
                modifier = Modifier.padding(
                    start = 8.dp,
                    end = 2.dp,
                ),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.subtitle1,
            )
            Icon(
                painter = painterResource(R.drawable.chevron_down_small),
                contentDescription = null,
                modifier = Modifier
                    .width(16.dp)
                    .height(16.dp),
            )
        }
        // An empty spacer padded 16dp on every side measures 32dp by 32dp, so it adds a 32dp
        // vertical gap.
        Spacer(
            modifier = Modifier.padding(16.dp),
        )
        // Each button wraps its caller callback in a lambda, so the callback runs on each tap.
        PrimaryButton(
            onClick = { onClickCreateAccount() },
        ) {
            Text(text = stringResource(R.string.shared_label_create_account))
        }
        Spacer(
            modifier = Modifier.padding(16.dp),
        )
        SecondaryButton(
            onClick = { onClickLogin() },
        ) {
            Text(text = stringResource(R.string.shared_label_login))
        }
    }
}
