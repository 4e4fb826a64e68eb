/*
 * Builds the onboarding step where the user picks preferred locations, using one view model shared
 * by a main info screen and a search bottom sheet. LocationPreferenceScreen wraps a NavHost in a
 * modal bottom sheet layout, so navigating to the sheet route slides the search dialog over the
 * info screen. Dismissing the sheet pops the back stack to return. The dialog feeds picks and
 * removals into the view model, and the info screen shows the result from the view model's state.
 * Next hands the display addresses of the selected locations to the caller.
 */
package com.dorvodex.android.features.onboarding.profile.presentation.view.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ContentAlpha
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.navigation.BottomSheetNavigator
import androidx.compose.material.navigation.ModalBottomSheetLayout
import androidx.compose.material.navigation.bottomSheet
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.ui.callout.PrimaryButton
import com.dorvodex.android.R
import com.dorvodex.android.ng.domain.Country
import app.snackbar.CustomSnackBarHost
import app.snackbar.JoraTopAppBar
import app.snackbar.handleSnackbar
import app.onboarding.model.LocationSelection
import app.onboarding2.LocationSearchViewModel
import onboarding.profile.screen.LocationPreferenceViewState
import onboarding.profile.screen.LocationSelectionDialog
import onboarding.profile.screen.OnboardingProgressIndicator
import onboarding.profile.screen.OnboardingTitleCard
import profile.view.SelectedCategoryItemView
import theme.bold
import theme.textSecondary

@OptIn(ExperimentalMaterialApi::class)
@Composable
internal fun LocationPreferenceScreen(
    onBackPress: () -> Unit,
    onClickNext: (List<String>) -> Unit,
    elevation: Float,
    isEnabled: Boolean,
){
	// Obtained outside the NavHost and captured by both destination lambdas, so the info screen
	// and the sheet read and change the same instance and state.
	val viewModel: LocationSearchViewModel = hiltViewModel()
	val country by viewModel.country.collectAsState()
	val snackBarMessage = viewModel.snackBarMessage
	val scaffoldState = rememberScaffoldState()
	// The sheet starts hidden and opens straight to full height with no half-expanded stop.
	val sheetState = rememberModalBottomSheetState(
		initialValue = ModalBottomSheetValue.Hidden,
		skipHalfExpanded = true,
	)
	// Remembered so that recompositions keep one navigator bound to the same sheet state, which
	// the navigator uses to show and hide the sheet.
	val bottomSheetNavigator = remember { BottomSheetNavigator(sheetState) }

	val navController = rememberNavController(bottomSheetNavigator)
	// Stops the nav controller from handling system back itself.
	navController.enableOnBackPressed(false)

	Scaffold(
		scaffoldState = scaffoldState,
		topBar = {
			JoraTopAppBar(onBackClick = onBackPress, title = {})
		},
		snackbarHost = { hostState ->
			if (snackBarMessage != null) {
				// With no pending message the host slot stays empty, so nothing is shown.
				CustomSnackBarHost(hostState, type = snackBarMessage.type)
			}
		},
	) { paddingValues ->
		ModalBottomSheetLayout(
			bottomSheetNavigator = bottomSheetNavigator,
			modifier = Modifier.padding(paddingValues),
			sheetShape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
		) {
			NavHost(
				navController = navController,
				startDestination = OnboardingLocationDestination.LocationPreferencesInfo,
			){
				composable<OnboardingLocationDestination.LocationPreferencesInfo>{
					// Next maps each selected location to its display address; for example, two
					// selections give a list of two strings in selection order.
					OnboardingLocationInfoScreen(
						{ onClickNext(viewModel.state.selectedLocation.map { it.awsLocationInfo.displayAddress }) },
						elevation,
						isEnabled,
						country,
						{ navController.navigate("select_locations") },
						viewModel.state,
						{ viewModel.onLocationRemoved(it) },
					)
				}

				// A string route in the same graph as the type-safe start destination. Navigating
				// here shows the sheet over the info screen, and popBackStack hides it again.
				bottomSheet("select_locations"){
					LocationSelectionDialog(
						viewModel.state,
						{ navController.popBackStack() },
						{
							// Unlike the plain dismiss callback above, this one resets the view
							// model's search before closing, and the plain one leaves the search
							// as it was.
							viewModel.onSearchCleared()
							navController.popBackStack()
						},
						{ suggestion ->
							viewModel.onMatchClicked(suggestion)
						},
						{ viewModel.onLocationSelected(it) },
					)
				}
			}
		}

		handleSnackbar(scaffoldState.snackbarHostState, snackBarMessage)
	}
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun OnboardingLocationInfoScreen(
    onNext: () -> Unit,
    elevation: Float,
    isEnabled: Boolean,
    country: Country,
    onSelectLocationsClick: () -> Unit,
    state: LocationPreferenceViewState,
    onLocationClick: (LocationSelection.SelectedLocation) -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Elevation comes from the caller and drives the progress indicator.
        OnboardingProgressIndicator(elevation)
        Column(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 24.dp),
        ) {
            OnboardingTitleCard(
                R.drawable.ic_roles_illustration,
                stringResource(2131952222),
                stringResource(2131952221),
            )
            Text(
                text = stringResource(2131952218),
                modifier = Modifier.padding(start = 8.dp, top = 32.dp, end = 8.dp),
                style = MaterialTheme.typography.h6.bold(),
            )
            // The country's own name resource is resolved first, then passed as the format
            // argument of the outer string.
            Text(
                text = stringResource(2131952220, stringResource(country.nameRes)),
                modifier = Modifier.padding(start = 8.dp, top = 16.dp, end = 8.dp),
                color = MaterialTheme.colors.textSecondary,
                style = MaterialTheme.typography.body1,
            )
            // The whole bordered box is clickable and opens the selection sheet. Tapping a chip
            // inside it fires that chip's own handler instead.
            Column(
                modifier = Modifier
                    .padding(top = 16.dp)
                    .fillMaxWidth()
                    .border(
                        1.dp,
                        MaterialTheme.colors.onSurface.copy(alpha = ContentAlpha.medium),
                        RoundedCornerShape(4.dp),
                    )
                    .clickable(onClick = onSelectLocationsClick),
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The zero width plus weight makes the chip area fill the row space the
                    // trailing icon leaves, and chips wrap onto new lines with 8dp gaps.
                    FlowRow(
                        modifier = Modifier
                            .width(0.dp)
                            .weight(1f),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        for (selectedLocation in state.selectedLocation) {
                            // Drop a trailing three-letter code, or a two-letter one from the plain name
                            val label = selectedLocation.awsLocationInfo.label
                                ?.let { Regex(", [A-Z]{3}$").replace(it, "") }
                                ?: Regex(", [A-Z]{2}$").replace(selectedLocation.awsLocationInfo.displayAddress, "")
                            // Tapping a chip passes that location to the removal callback.
                            SelectedCategoryItemView(label, { onLocationClick(selectedLocation) })
                        }
                    }
                    // Decorative icon, so it has no content description for accessibility
                    // services.
                    Image(
                        painter = painterResource(2131231101),
                        contentDescription = null,
                    )
                }
            }
            // Takes the column's leftover height so the button sits below it.
            Spacer(
                modifier = Modifier
                    .height(0.dp)
                    .weight(1f),
            )
            // Enabled once the selection items hold at least one SelectedLocation. For example,
            // with three items of which one is selected, the count is 1 and the button is enabled.
            // With none, the count is 0 and it is disabled.
            PrimaryButton(
                onClick = onNext,
                enabled = state.locationSelectionItems.count { it is LocationSelection.SelectedLocation } > 0,
            ) {
                // isEnabled only chooses which string the button shows. Whether it can be pressed
                // is decided above.
                Text(text = stringResource(if (isEnabled) 2131951947 else 2131951648))
            }
        }
    }
}
