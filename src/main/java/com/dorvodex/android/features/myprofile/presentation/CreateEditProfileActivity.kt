/*
 * Runs a create-or-edit profile flow as one Compose activity. It reads launch Args from the
 * intent, hosts a main form, a work-experience screen and two bottom sheets (roles and job titles)
 * in one navigation graph, and hands a Result back to the caller. View models are created once,
 * above the graph. Effect handlers collect their event streams and turn each event into
 * navigation, a document-picker launch or a call on another view model. Destination changes are
 * reported back to the profile view model. Callers start the activity through ResultContract,
 * which stores Args under one extra key and reads Result under another.
 */
package com.dorvodex.android.features.myprofile.presentation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.compose.BackHandler
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.navigation.BottomSheetNavigator
import androidx.compose.material.navigation.ModalBottomSheetLayout
import androidx.compose.material.navigation.bottomSheet
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import androidx.core.os.BundleCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.dorvodex.android.features.myprofile.presentation.CreateEditDestination.CreateEditProfile
import com.dorvodex.android.features.myprofile.presentation.CreateEditDestination.JobTitles
import com.dorvodex.android.features.myprofile.presentation.CreateEditDestination.Roles
import com.dorvodex.android.features.myprofile.presentation.CreateEditDestination.WorkExperience
import com.dorvodex.android.features.myprofile.presentation.CreateEditProfileViewModel.Effect as CreateEditProfileOperation
import com.dorvodex.android.ng.domain.SourcePage
import app.jobs.UserRepository
import app.ui.callout.CalloutTextData
import effects.observeEffects
import javax.inject.Inject
import kotlinx.parcelize.Parcelize
import profile.view.CreateEditProfileScreen
import profile.view.JobTitlesView
import profile.view.RoleCategoriesView as RoleCategories
import profile.view.WorkExperienceScreen
import theme.AppTheme
import timber.log.Timber
import app.snackbar.JoraTopAppBar as TopBar

/**
 * Activity that owns the navigation controller, the sheet navigator and the view models. The
 * composable helpers below read `lifecycle` and `userRepository`, so they are members rather than
 * top-level functions.
 */
class CreateEditProfileActivity : CreateEditProfileActivityBase() {

    private companion object {
        /**
         * Extra key that ResultContract.createIntent writes Args under and onCreate reads them
         * back from. Both sides must use the same constant.
         */
        const val ARG_EXTRA = "args"
        /**
         * Extra key for the Result put by the FinishWithResult branch and read back by
         * ResultContract.parseResult.
         */
        const val RESULT_EXTRA = "result"
    }

    /**
     * Only read when Args.countryCode is null, to supply the country code passed to
     * viewModel.initialize.
     */
    @Inject
    lateinit var userRepository: UserRepository

    /**
     * Launch arguments. countryCode and topCallout are optional; topCallout is passed unchanged to
     * the main form screen.
     */
    @Parcelize
    data class Args(
        val sourcePage: SourcePage,
        val countryCode: String? = null,
        val topCallout: CalloutTextData? = null
    ) : Parcelable

    /**
     * Typed launcher contract for callers. The input Args travel as a Parcelable extra, and the
     * output is decoded from the returned intent's extras.
     */
    class ResultContract : ActivityResultContract<Args, Result?>() {
        override fun createIntent(context: Context, input: Args): Intent {
            return Intent(context, CreateEditProfileActivity::class.java).apply {
                putExtra(ARG_EXTRA, input)
            }
        }

        /**
         * resultCode is not checked, so any Result found in the extras is returned as-is. When
         * none is present, for example after the user backs out without setResult, the caller gets
         * Cancelled with CREATE, whatever operation was running.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): Result {
            return intent?.extras?.let { BundleCompat.getParcelable(it, RESULT_EXTRA, Result::class.java) }
                ?: run {
                    Timber.wtf("CreateEditProfileActivity result is null, falling back to default: Cancelled(CREATE)")
                    Result.Cancelled(operation = Result.Operation.CREATE)
                }
        }
    }

    /**
     * Every variant carries operation, so a caller can tell a cancelled or finished create from an
     * edit. Only Success reports whether the profile changed.
     */
    sealed class Result : Parcelable {

        abstract val operation: Operation

        @Parcelize
        data class Cancelled(override val operation: Operation) : Result()

        @Parcelize
        data class Success(
            override val operation: Operation,
            val profileChanged: Boolean,
        ) : Result()

        enum class Operation {
            CREATE, EDIT
        }
    }

    /**
     * The !! calls throw if the activity is started without an Args extra, so it must be launched
     * through ResultContract or with ARG_EXTRA set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = BundleCompat.getParcelable(intent.extras!!, ARG_EXTRA, Args::class.java)!!
        setContent {
            AppTheme {
                // The sheet starts Hidden and skips the half state, so a navigated-to sheet
                // opens at full height in one step instead of stopping halfway.
                val sheetState = rememberModalBottomSheetState(
                    initialValue = ModalBottomSheetValue.Hidden,
                    skipHalfExpanded = true
                )
                // remember keeps one navigator across recompositions. Building the NavController
                // on it lets the bottomSheet destinations below show inside
                // ModalBottomSheetLayout.
                val bottomSheetNavigator = remember { BottomSheetNavigator(sheetState) }
                val navController = rememberNavController(bottomSheetNavigator)
                // These view models are obtained here, outside the NavHost, so every destination
                // and every effect handler shares the same instances.
                val viewModel = hiltViewModel<CreateEditProfileViewModel>()
                val roleViewModel = hiltViewModel<RoleSelectionViewModel>()
                val jobTitleViewModel = hiltViewModel<JobTitleSelectionViewModel>()
                val scaffoldState = rememberScaffoldState()
                // Receives the document picker's result. Cancelled picks, and OK results without a
                // data URI, are dropped; only a real URI reaches onResumeSelected.
                val launcher = rememberLauncherForActivityResult(
                    ActivityResultContracts.StartActivityForResult()
                ) { result ->
                    if (result.resultCode == RESULT_OK) {
                        val data = result.data?.data
                        if (data != null) {
                            viewModel.onResumeSelected(data)
                        }
                    }
                }
                // System back is routed to the same view-model call as the top bar's back button,
                // so the view model decides whether to pop a screen or finish.
                BackHandler { viewModel.onBackClicked() }
                // The handlers are composed before the Scaffold, so event collection is set up in
                // the same composition as the graph they navigate.
                WorkExperienceEffectHandler(viewModel, roleViewModel, jobTitleViewModel, navController)
                CreateEditEffectHandler(viewModel, roleViewModel, jobTitleViewModel, launcher, navController)
                FormStateUpdateEffectsHandler(viewModel, args, navController)
                RoleCategoryEffectHandler(viewModel, roleViewModel, navController)
                JobTitleEffectHandler(viewModel, jobTitleViewModel, navController)
                // The content padding supplied by the Scaffold is ignored.
                Scaffold(
                    scaffoldState = scaffoldState,
                    topBar = {
                        TopBar(
                            titleRes = viewModel.titleResId,
                            onBackClick = viewModel::onBackClicked,
                            actions = {}
                        )
                    }
                ) { _ ->
                    CreateEditProfileGraph(
                        bottomSheetNavigator,
                        navController,
                        viewModel,
                        roleViewModel,
                        jobTitleViewModel,
                        args
                    )
                }
            }
        }
    }

    /**
     * Navigation graph. It has two full-screen destinations keyed by typed routes and two modal
     * sheets keyed by string routes, all inside one sheet layout with 16dp top corners.
     */
    @Composable
    private fun CreateEditProfileGraph(
        bottomSheetNavigator: BottomSheetNavigator,
        navController: NavHostController,
        viewModel: CreateEditProfileViewModel,
        roleViewModel: RoleSelectionViewModel,
        jobTitleViewModel: JobTitleSelectionViewModel,
        args: Args
    ) {
        ModalBottomSheetLayout(
            bottomSheetNavigator = bottomSheetNavigator,
            sheetShape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
        ) {
            // The main form is the start destination, so popping from any other destination
            // returns here.
            NavHost(navController = navController, startDestination = CreateEditProfile) {
                composable<CreateEditProfile> {
                    CreateEditProfileScreen(viewModel, args.topCallout)
                }
                composable<WorkExperience> {
                    WorkExperienceScreen(viewModel.workExperienceViewModel.getUiState())
                }
                // The Roles sheet takes its start destination as a query argument holding the name
                // of a DialogStartDestination constant, e.g. "…?startDestination=WorkExperience".
                // valueOf throws on a missing or unknown name, so callers build the route from the
                // enum itself.
                bottomSheet(
                    route = "${Roles.route}?startDestination={startDestination}",
                    arguments = listOf(navArgument("startDestination") { type = NavType.StringType })
                ) { backStackEntry ->
                    val startDestination = DialogStartDestination.valueOf(
                        requireNotNull(requireNotNull(backStackEntry.arguments).getString("startDestination"))
                    )
                    // Sheets take at most 90% of the screen height
                    val maxHeight = LocalConfiguration.current.screenHeightDp.dp * 0.9f
                    // collectAsState recomposes the sheet whenever the role view model emits new
                    // state.
                    val uiState by roleViewModel.uiState.collectAsState()
                    Surface(modifier = Modifier.heightIn(max = maxHeight)) {
                        RoleCategories(uiState, startDestination, 5)
                    }
                }
                // The JobTitles sheet takes no arguments and uses the same height cap; with a
                // 700dp-tall screen that cap is 630dp.
                bottomSheet(route = JobTitles.route) {
                    val maxHeight = LocalConfiguration.current.screenHeightDp.dp * 0.9f
                    val uiState by jobTitleViewModel.uiState.collectAsState()
                    Surface(modifier = Modifier.heightIn(max = maxHeight)) {
                        JobTitlesView(uiState)
                    }
                }
            }
        }
    }

    /**
     * Starts the profile view model and keeps it told which destination is on screen.
     */
    @Composable
    private fun FormStateUpdateEffectsHandler(
        viewModel: CreateEditProfileViewModel,
        args: Args,
        navController: NavHostController
    ) {
        // Keyed on Unit, so it runs when this composition first starts. An activity recreation
        // composes again and therefore calls initialize again on the retained view model. An
        // explicit country code in Args wins over the repository's country.
        LaunchedEffect(Unit) {
            viewModel.initialize(
                sourcePage = args.sourcePage,
                countryCode = args.countryCode
                    ?: userRepository.getCountry().code
            )
        }

        // Keyed on navController, so the listener is registered once per controller and removed in
        // onDispose. Without removal, it would keep calling the view model after the composition
        // is gone.
        DisposableEffect(navController) {
            val listener = NavController.OnDestinationChangedListener { _, destination, _ ->
                when (destination.route) {
                    WorkExperience::class.qualifiedName -> {
                        viewModel.setCurrentDestinationFor(WorkExperience)
                    }

                    Roles::class.qualifiedName -> {
                        viewModel.setCurrentDestinationFor(Roles)
                    }

                    CreateEditProfile::class.qualifiedName -> {
                        viewModel.setCurrentDestinationFor(CreateEditProfile)
                    }
                }
            }
            navController.addOnDestinationChangedListener(listener)
            onDispose { navController.removeOnDestinationChangedListener(listener) }
        }
    }

    /**
     * Handles events from the profile view model: opening the picker, finishing with a result,
     * opening the Roles sheet for job interests, and distributing suggestions.
     */
    @Composable
    private fun CreateEditEffectHandler(
        viewModel: CreateEditProfileViewModel,
        roleViewModel: RoleSelectionViewModel,
        jobTitleViewModel: JobTitleSelectionViewModel,
        launcher: ManagedActivityResultLauncher<Intent, ActivityResult>,
        navController: NavHostController
    ) = observeEffects(lifecycle, viewModel.eventChannel) { operation ->
        when (operation) {
            // Opens the system document picker. The type is the wildcard so that EXTRA_MIME_TYPES
            // narrows the choice to PDF and the two Word formats. The picked URI comes back
            // through the launcher created in onCreate.
            CreateEditProfileOperation.ChooseResume -> {
                val intent = Intent().apply {
                    action = Intent.ACTION_OPEN_DOCUMENT
                    type = "*/*"
                    addCategory(Intent.CATEGORY_OPENABLE)
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    putExtra(
                        Intent.EXTRA_MIME_TYPES,
                        arrayOf(
                            "application/pdf",
                            "application/msword",
                            "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
                        )
                    )
                }
                launcher.launch(intent)
            }

            is CreateEditProfileOperation.FinishWithResult -> {
                // RESULT_OK is sent for both Cancelled and Success. The outcome is carried by the
                // Result type, and parseResult does not read the code.
                setResult(
                    RESULT_OK, Intent().apply {
                        putExtra(RESULT_EXTRA, operation.result)
                    }
                )
                // finish runs after setResult so the caller receives this intent.
                finish()
            }

            is CreateEditProfileOperation.SelectJobInterest -> {
                // The current interests are preselected before navigating, so the sheet opens
                // showing them. The route's start destination marks this as the profile-form
                // entry.
                roleViewModel.setPreselectedRoles(operation.items, false)
                navController.navigate("${Roles.route}?startDestination=${DialogStartDestination.CreateEditProfile}")
            }

            is CreateEditProfileOperation.LoadSuggestions -> {
                // The same filtered industries feed both sheet view models, so either sheet has
                // its options before it is opened.
                roleViewModel.setRoleOptions(operation.filteredIndustries)
                jobTitleViewModel.updateSuggestions(operation.filteredIndustries, operation.jobTitleSuggestions)
            }
        }
    }

    @Composable
    private fun JobTitleEffectHandler(
        viewModel: CreateEditProfileViewModel,
        jobTitleViewModel: JobTitleSelectionViewModel,
        navController: NavHostController
    ) = observeEffects(lifecycle, jobTitleViewModel.events) {
        // Each event ends with popBackStack, closing the job-title sheet. A chosen title first
        // writes its values into the work-experience view model, setting industry before role.
        when (it) {
            JobTitleSearchEvent.DismissSearch -> navController.popBackStack()
            is JobTitleSearchEvent.JobTitleChosen -> {
                viewModel.workExperienceViewModel.setCompanyName(it.jobTitle)
                viewModel.workExperienceViewModel.selectIndustry(it.industryId)
                viewModel.workExperienceViewModel.selectRole(it.roleId)
                navController.popBackStack()
            }
        }
    }

    @Composable
    private fun RoleCategoryEffectHandler(
        createEditProfileViewModel: CreateEditProfileViewModel,
        viewModel: RoleSelectionViewModel,
        navController: NavHostController
    ) = observeEffects(lifecycle, viewModel.events) {
        // Every event pops the Roles sheet. A single selection sets industry then role on the
        // work-experience view model, while multiple selections are saved as job interests on the
        // profile view model.
        when (it) {
            is RoleSelectionEvent.Dismiss -> navController.popBackStack()
            is RoleSelectionEvent.SingleSelectedOption -> {
                createEditProfileViewModel.workExperienceViewModel.selectIndustry(it.industryId)
                createEditProfileViewModel.workExperienceViewModel.selectRole(it.roleId)
                navController.popBackStack()
            }

            is RoleSelectionEvent.MultipleSelectedOptions -> {
                createEditProfileViewModel.saveJobInterests(it.selectedRoles)
                navController.popBackStack()
            }
        }
    }

    @Composable
    private fun WorkExperienceEffectHandler(
        createEditProfileViewModel: CreateEditProfileViewModel,
        roleViewModel: RoleSelectionViewModel,
        jobTitleViewModel: JobTitleSelectionViewModel,
        navController: NavHostController
    ) = observeEffects(lifecycle, createEditProfileViewModel.workExperienceViewModel.eventChannel) {
        // Events from the work-experience view model. Show and Back move between the form and the
        // WorkExperience screen, and the other two prepare a sheet's view model before opening
        // that sheet.
        when (it) {
            is JobTitleSelectionEvent.Show -> {
                navController.navigate(WorkExperience)
            }
            is JobTitleSelectionEvent.Back -> {
                navController.popBackStack()
            }
            is JobTitleSelectionEvent.SelectMatchingRole -> {
                roleViewModel.setPreselectedRole(it.preselectedRole, true)
                // Produces "${Roles.route}?startDestination=WorkExperience", which the Roles sheet
                // parses back with valueOf.
                navController.navigate("${Roles.route}?startDestination=${DialogStartDestination.WorkExperience}")
            }
            is JobTitleSelectionEvent.SelectMatchingJobTitle -> {
                jobTitleViewModel.selectJobTitle(jobTitle = it.preselectedJobTitle)
                // The title is set on the view model before navigation, so the sheet's first
                // collected state already contains it.
                navController.navigate(JobTitles.route)
            }
        }
    }
}
