/*
 * Shows the onboarding step where the user picks the industry roles they are interested in. A Hilt
 * view model supplies the country, the selected role ids, the full role catalogue and the sheet
 * state. RoleInterestScreen hosts a small navigation graph: the info page is the start
 * destination, and a modal bottom sheet route opens the role picker over it. The stateless
 * RoleInterestInfoScreen draws the selected roles and sends clears, sheet opening and the next
 * step back through callbacks. A Dismiss event from the view model pops the back stack, which
 * closes the sheet.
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
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.ui.callout.PrimaryButton
import com.dorvodex.android.R
import com.dorvodex.android.features.myprofile.domain.IndustryRoleData
import com.dorvodex.android.features.myprofile.presentation.DialogStartDestination
import com.dorvodex.android.ng.domain.Country
import effects.observeEffects
import onboarding.profile.screen.OnboardingProgressIndicator
import onboarding.profile.screen.OnboardingTitleCard
import profile.view.RoleCategoriesView
import profile.view.SelectedCategoryItemView
import app.onboarding2.Event2
import app.onboarding2.IndustryRolePickerViewModel
import app.snackbar.JoraTopAppBar
import app.snackbar.CustomSnackBarHost
import app.snackbar.handleSnackbar
import theme.bold
import theme.secondaryText

/**
 * Wires the view model's flows into the nav graph and passes maxSelections both to the picker
 * sheet and to the view model when a role is toggled from the info page.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun RoleInterestScreen(
    onClickNext: (List<IndustryRoleData>) -> Unit,
    onBackPress: () -> Unit,
    alpha: Float,
    maxSelections: Int,
) {
    // Each collected flow recomposes the screen when it emits, so the chips and the sheet always
    // reflect the view model's current selection.
    val viewModel: IndustryRolePickerViewModel = hiltViewModel()
    val country by viewModel.country.collectAsState()
    val selectedRoles by viewModel.selectedIndustryRoles.collectAsState()
    val rolesSheetState by viewModel.uiState.collectAsState()
    val scaffoldState = rememberScaffoldState()
    // The sheet starts Hidden with no half-expanded stop, so navigating to "select_roles" shows
    // it full height in one step.
    val sheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        skipHalfExpanded = true,
    )
    // The navigator is kept across recompositions so that it and the nav controller stay bound to
    // the same sheet state.
    val bottomSheetNavigator = remember { BottomSheetNavigator(sheetState) }
    val navController = rememberNavController(bottomSheetNavigator)
    // The nav controller is kept from handling system back presses, so back does not pop this
    // inner graph and leaves back handling to the surrounding screen.
    navController.enableOnBackPressed(false)
    // This is read on every recomposition and drives both whether the snackbar host exists and
    // what handleSnackbar shows.
    val snackBarMessage = viewModel.getCurrentSnackBarMessage()

    observeEffects(LocalLifecycleOwner.current.lifecycle, viewModel.events) { effect ->
        when (effect) {
            // Popping the back stack while the sheet is on top removes the sheet route and hides
            // it.
            Event2.Dismiss -> navController.popBackStack()
        }
    }

    Scaffold(
        scaffoldState = scaffoldState,
        topBar = {
            JoraTopAppBar(onBackClick = onBackPress, title = {})
        },
        snackbarHost = { hostState ->
            if (snackBarMessage != null) {
                // The host is only composed while a message is pending, and it takes its styling
                // type from that message.
                CustomSnackBarHost(hostState, type = snackBarMessage.type)
            }
        },
    ) { paddingValues ->
        ModalBottomSheetLayout(
            bottomSheetNavigator = bottomSheetNavigator,
            modifier = Modifier.padding(paddingValues),
            sheetShape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
        ) {
            // The info page uses a typed route, while the sheet is registered under the plain
            // string route "select_roles" that onClickSelectRoles navigates to.
            NavHost(
                navController = navController,
                startDestination = RoleInterestScreenDestination.RoleInterest,
            ) {
                composable<RoleInterestScreenDestination.RoleInterest> {
                    RoleInterestInfoScreen(
                        onClickNext = onClickNext,
                        onClickSelectRoles = {
                            if (viewModel.industriesAndRoles.isNotEmpty()) {
                                // The sheet is only opened once the role catalogue is non-empty,
                                // so tapping before it loads does nothing.
                                navController.navigate("select_roles")
                            }
                        },
                        alpha = alpha,
                        country = country,
                        // Resolve the selected role ids to their full role data
                        industryRoles = selectedRoles.mapNotNull { selected ->
                            viewModel.industriesAndRoles.firstOrNull { it.roleId == selected.roleId }
                        },
                        onRoleSelected = { roleId, industryId ->
                            viewModel.onResult(maxSelections, roleId, industryId)
                        },
                    )
                }
                bottomSheet("select_roles") {
                    // The sheet content gets the view model's uiState, marks itself as opened from
                    // onboarding and receives the same selection limit.
                    RoleCategoriesView(rolesSheetState, DialogStartDestination.Onboarding, maxSelections)
                }
            }
        }
        // This runs inside the scaffold content on each composition, so a new message is sent to
        // the same host state that the snackbarHost slot displays.
        handleSnackbar(scaffoldState.snackbarHostState, snackBarMessage)
    }
}

/**
 * Holds no state: everything it draws comes from its parameters, and every user action leaves
 * through one of the three callbacks.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun RoleInterestInfoScreen(
    onClickNext: (List<IndustryRoleData>) -> Unit,
    onClickSelectRoles: () -> Unit,
    alpha: Float,
    country: Country,
    industryRoles: List<IndustryRoleData>,
    onRoleSelected: (String, String) -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        OnboardingProgressIndicator(alpha)

        Column(
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 24.dp),
        ) {
            // The title takes a nested string as its format argument, and the subtitle fills in
            // the localized name of the current country.
            OnboardingTitleCard(
                2131231127,
                stringResource(R.string.role_interest_title, stringResource(2131951731)),
                stringResource(
                    R.string.role_interest_country,
                    stringResource(country.nameRes),
                ),
            )

            Text(
                text = stringResource(R.string.role_interest_subtitle),
                modifier = Modifier.padding(start = 8.dp, top = 32.dp, end = 8.dp),
                style = MaterialTheme.typography.h4.bold(),
            )
            Text(
                text = stringResource(R.string.role_interest_hint),
                modifier = Modifier.padding(start = 8.dp, top = 16.dp, end = 8.dp),
                color = MaterialTheme.colors.secondaryText,
                style = MaterialTheme.typography.caption,
            )

            // The whole bordered box, including the chips and the trailing icon, is one tap target
            // that asks the parent to open the role sheet.
            Column(
                modifier = Modifier
                    .padding(top = 16.dp)
                    .fillMaxWidth()
                    .border(
                        1.dp,
                        MaterialTheme.colors.primaryVariant.copy(alpha = ContentAlpha.high),
                        RoundedCornerShape(4.dp),
                    )
                    .clickable { onClickSelectRoles() },
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    // A zero width plus weight(1f) lets the chips take whatever row width the
                    // trailing icon leaves, wrapping onto new lines with 8 dp gaps both ways.
                    FlowRow(
                        modifier = Modifier
                            .width(0.dp)
                            .weight(1f),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        // With no selected roles the row holds only the icon, and the box still
                        // stays tappable.
                        industryRoles.forEach { role ->
                            SelectedCategoryItemView(
                                description = role.roleName,
                                onClearClick = { onRoleSelected(role.roleId, role.industryId) },
                            )
                        }
                    }
                    Image(
                        painter = painterResource(2131231143),
                        contentDescription = null,
                    )
                }
            }

            // A zero-height spacer with weight(1f) takes up any height left in this column, so the
            // button is placed after that leftover space.
            Spacer(
                modifier = Modifier
                    .padding(bottom = 16.dp)
                    .height(0.dp)
                    .weight(1f),
            )

            // The button stays disabled until at least one resolved role exists, and it hands the
            // resolved list, not the raw ids, to onClickNext.
            PrimaryButton(
                onClick = { onClickNext(industryRoles) },
                enabled = industryRoles.isNotEmpty(),
            ) {
                Text(stringResource(R.string.role_interest_next))
            }
        }
    }
}
