/*
 * Covers the my jobs and alerts tabs of a signed-in user, starting from app launch. openTab starts
 * the app, discards the intents started at launch, and signs in. It then lets the test seed the
 * backend or device for the user's derived id before selecting the tab, so the tab's first load
 * already sees the data. Checks are made on the texts shown on screen, and through the view models
 * the fragments use, which the tests also drive directly. One test exercises JobFilterChain on its
 * own, without starting the app. Backend state is read back through MyJobsKit after each change.
 */
package myjobs

import android.view.ViewGroup
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.core.graphics.ColorUtils
import com.dorvodex.android.ng.domain.ApplicationStatus
import com.dorvodex.android.ng.domain.Job
import app.jobs.filter.JobFilterChain
import job.model.JobContent
import job.model.UserJobParam
import myjobs.screen.ApplyStatusViewState
import myjobs.screen.toViewState
import theme.appTheme
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.dorvodex.android.R
import com.dorvodex.android.features.quanoza.presentation.AlertsFragment
import com.dorvodex.android.features.myjobs.presentation.HelpActivity
import com.dorvodex.android.features.myjobs.presentation.MyJobsFragment
import app.jobs.tracking2.AppliedJobsViewModel2
import app.jobs.tracking2.RemindersUiState
import app.jobs.tracking2.RemindersViewModel
import app.reminders.LocalReminderRepository
import app.reminders.Reminder
import com.dorvodex.android.features.quanoza.presentation.AlertsViewModel
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import myjobs.MyJobsKit.click
import myjobs.MyJobsKit.nodes
import myjobs.MyJobsKit.tagged
import com.dorvodex.android.features.common.domain.model.SearchParams
import com.dorvodex.android.features.searchresults.domain.model.SearchInputs
import com.dorvodex.android.features.searchresults.presentation.SearchActivity
import com.dorvodex.android.ng.domain.SearchContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication
import start.AppStart
import start.AppStart.texts

/** Jobs 25 and 27: the my jobs and alerts tabs of a signed-in user, from the app's start. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "en-rAU")
class MyJobsTabsTest {
    /**
     * Thread-safe list that AppStart.startApp reports crashes into; the tests that start the app
     * assert it is empty last.
     */
    private val crashes = CopyOnWriteArrayList<Throwable>()

    /**
     * Tears down the app that AppStart started, after each test.
     */
    @After
    fun finish() = AppStart.finish()

    /** The main screen of a signed-in user, on the given bottom tab. */
    private fun openTab(email: String, tabId: Int, setUp: (String) -> Unit): FragmentActivity {
        // Cast so that tests can reach supportFragmentManager.
        val main = AppStart.startApp(crashes) as FragmentActivity
        // Drains the intents started at launch, so a later nextStarted returns one that the test
        // caused.
        generateSequence { AppStart.nextStarted(main) }.forEach { println("Skipped: ${it.component?.className}") }
        account.AccountKit.signIn(email)
        // The seeding callback gets the id derived from the e-mail, the same one the backend keys
        // the user's data by.
        setUp(MyJobsKit.userId(email))
        // The tab is selected only after seeding, so its first load already sees the seeded data.
        main.findViewById<BottomNavigationView>(R.id.navigation)!!.selectedItemId = tabId
        AppStart.settle()
        return main
    }

    /**
     * Writes a screenshot and prints the shown texts under the given name before returning them,
     * so each wait leaves a trace.
     */
    private fun shownTexts(activity: FragmentActivity, name: String): List<String> {
        AppStart.screenshot(activity.window.decorView, File("target/screenshots/$name.png"))
        return texts(activity.window.decorView).also { println("$name:\n  " + it.joinToString("\n  ")) }
    }

    /** Job 25: the saved tab lists the user's saved job, the applied tab the job applied for, and its info card opens the status help. */
    @Test
    fun savedAndAppliedTabsListTheUsersJobs() {
        // Seeds one saved job and one application, each a different ad, so each tab has its own
        // expected title.
        val main = openTab("tabs@example.com", R.id.main_nav_my_jobs) { user ->
            MyJobsKit.backendPost("users/$user/saved_jobs?siteId=jse-au&jobId=81000115")
            MyJobsKit.backendPost("users/$user/job_applications?siteId=jse-au&jobId=81000136&sourcePage=JobDetail")
        }
        AppStart.settleUntil { "Graduate Software Engineer" in shownTexts(main, "myjobs-saved") }
        assertTrue("Graduate Software Engineer" in shownTexts(main, "myjobs-saved"))
        val applied = main.getString(R.string.my_jobs_tab_applied)
        // Finds the applied tab by its label and clicks its nearest clickable ancestor, as
        // Ui.click does.
        main.nodes { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == applied } == true }.first().let {
            generateSequence(it) { n -> n.parent }.first { n -> n.config.contains(androidx.compose.ui.semantics.SemanticsActions.OnClick) }.click()
        }
        AppStart.settleUntil { "Accountant" in shownTexts(main, "myjobs-applied") }
        assertTrue("Accountant" in shownTexts(main, "myjobs-applied"))
        // The application's status chip reads as submitted, matching the job application seeded
        // through the backend.
        assertTrue(main.getString(R.string.jm_application_status_submitted) in shownTexts(main, "myjobs-applied"))
        // Every status chip's label and icon read on its colour, in the palette of this device (light).
        val chips = mutableListOf<ApplyStatusViewState>()
        // toViewState is evaluated inside appTheme in a zero-sized ComposeView, so colours come
        // from the theme; statuses that map to null are left out of chips.
        main.addContentView(ComposeView(main).apply { setContent { appTheme { ApplicationStatus.values().mapNotNullTo(chips) { it.toViewState() } } } }, ViewGroup.LayoutParams(0, 0))
        // chips fills during the first composition, so waiting for it to be non-empty waits for
        // that pass.
        AppStart.settleUntil { chips.isNotEmpty() }
        chips.forEach {
            // The label must reach a contrast ratio of at least 4.5:1 against the chip background.
            assertTrue("label of $it", ColorUtils.calculateContrast(it.labelColor.toArgb(), it.backgroundColor.toArgb()) >= 4.5)
            // The icon needs at least 3:1 against the same background.
            assertTrue("icon of $it", ColorUtils.calculateContrast(it.iconTintColor.toArgb(), it.backgroundColor.toArgb()) >= 3.0)
        }
        // The applied list's info card links to the status help.
        val myJobs = main.supportFragmentManager.fragments.filterIsInstance<MyJobsFragment>().single()
        // Calls the info card's action on the view model directly, which should start the status
        // help.
        ViewModelProvider(myJobs)[AppliedJobsViewModel2::class.java].onClose()
        AppStart.settle()
        // The help activity is launched from the intent that main started, as nothing brings it up
        // by itself.
        val help = AppStart.launch(AppStart.nextStarted(main)!!)
        assertEquals(HelpActivity::class.java, help.javaClass)
        assertTrue(main.getString(R.string.jm_application_status_title) in shownTexts(help as FragmentActivity, "myjobs-status-help"))
        assertEquals(emptyList<Throwable>(), crashes)
    }

    /** Job 25: once the applied tab's filter shows one status, it still offers the others to switch to. */
    @Test
    fun theStatusFilterKeepsOfferingTheOtherStatuses() {
        // Two jobs whose ids and titles are their status names: one submitted, one shortlisted.
        val jobs = listOf(ApplicationStatus.Submitted, ApplicationStatus.Shortlisted).map {
            Job(JobContent(id = it.name, title = it.name), UserJobParam(jobId = it.name, applicationStatus = it))
        }
        val filters = JobFilterChain(includeVideoScreening = false)
        // Rebuilds the options on each call, so they reflect the selection; single requires
        // exactly one filter group.
        fun options() = filters.buildFilterOptions({}, jobs).single().options
        options().first { it.label == R.string.filter_job_status_submitted }.onOptionSelected()
        // After submitted is chosen, only the first job passes the filter.
        assertEquals(listOf(jobs[0]), filters.filterJobs(jobs))
        // The option list still holds All, Submitted and Shortlisted, so the user can switch away
        // from the chosen status.
        assertEquals(listOf(R.string.filter_job_status_all, R.string.filter_job_status_submitted, R.string.filter_job_status_shortlisted),
            options().map { it.label })
    }

    /**
     * Job 25: a reminder pending on the device is synced by the my jobs tab when it opens (the
     * fragment's onResume) into the saved tab's badge; selecting that tab clears it.
     */
    @Test
    fun reminderBadgeShownThenClearedBySelectingTheTab() {
        val main = openTab("reminders@example.com", R.id.main_nav_my_jobs) { user ->
            MyJobsKit.backendPost("users/$user/saved_jobs?siteId=jse-au&jobId=81000115")
            // Puts a reminder waiting to be created for the saved ad into the device's repository
            // before the tab opens.
            pendingReminder("81000115")
        }
        val myJobs = main.supportFragmentManager.fragments.filterIsInstance<MyJobsFragment>().single()
        val reminders = ViewModelProvider(myJobs)[RemindersViewModel::class.java]
        // The sync runs when the fragment resumes, so the test waits for the saved flag instead of
        // reading it at once.
        AppStart.settleUntil { reminders.uiState.value.savedReminderEnabled }
        // Only the saved badge is on; the applied badge stays off because no applied reminder was
        // seeded.
        assertEquals(RemindersUiState(appliedReminderEnabled = false, savedReminderEnabled = true), reminders.uiState.value)
        shownTexts(main, "myjobs-reminder-badge")
        val saved = main.getString(R.string.my_jobs_tab_saved)
        // Finds the saved tab by its label and clicks its nearest clickable ancestor.
        main.nodes { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == saved } == true }.first().let {
            generateSequence(it) { n -> n.parent }.first { n -> n.config.contains(androidx.compose.ui.semantics.SemanticsActions.OnClick) }.click()
        }
        // Read straight after the click, which settles the app, so the badge must clear without
        // further waiting.
        assertEquals(RemindersUiState(appliedReminderEnabled = false, savedReminderEnabled = false), reminders.uiState.value)
        shownTexts(main, "myjobs-reminder-cleared")
        assertEquals(emptyList<Throwable>(), crashes)
    }

    /**
     * Nothing in this version makes a reminder (the repository behind ReminderSyncUseCase and its
     * network service are missing), so one waiting to be created is put into the app's own repository.
     */
    @Suppress("UNCHECKED_CAST")
    private fun pendingReminder(jobId: String) {
        // Reaches into the repository's private reminders map by reflection and keys the reminder
        // by job id.
        val repository = account.AccountKit.component<LocalReminderRepository>("reminderRepository")
        val byJob = LocalReminderRepository::class.java.getDeclaredField("reminders").apply { isAccessible = true }.get(repository)
        (byJob as MutableMap<String, Reminder>)[jobId] = Reminder(jobId, createReminder = true, removeReminder = false)
    }

    /**
     * Job 27: "save search" on a search's results creates the alert; the alerts tab lists it, and
     * its e-mail switch and its deletion reach the backend.
     */
    @Test
    fun alertFromResultsListedSwitchedAndDeleted() {
        val email = "alerts@example.com"
        // Starts on the home tab with no seeding, because the alert is created through the results
        // screen.
        val main = openTab(email, R.id.main_nav_home) {}
        // A search as the alerts tab's own ExecuteSearch effect starts one.
        val inputs = SearchInputs(SearchParams("jse-au", keywords = "Developer", location = "Sydney"), SearchContext.EMPTY)
        // The results activity is launched by hand from the intent that createSearchIntent builds.
        val results = AppStart.launch(SearchActivity.createSearchIntent(main, inputs))
        // Waits until the save search button is shown; tagged throws until then.
        AppStart.settleUntil { runCatching { results.tagged("saveSearchButton") }.isSuccess }
        results.tagged("saveSearchButton").click()
        AppStart.settleUntil { MyJobsKit.alerts(email).isNotEmpty() }
        // The keywords here are compared exactly, case included.
        assertEquals("Developer", MyJobsKit.alerts(email).single()["attributes"].asJsonObject["keywords"].asString)

        main.findViewById<BottomNavigationView>(R.id.navigation)!!.selectedItemId = R.id.main_nav_search_alerts
        AppStart.settle()
        // single fails if the alerts tab did not add exactly one AlertsFragment.
        val fragment = main.supportFragmentManager.fragments.filterIsInstance<AlertsFragment>().single()
        val viewModel = ViewModelProvider(fragment)[AlertsViewModel::class.java]
        // Waits for the Content state, since the alerts load after the tab opens.
        AppStart.settleUntil { viewModel.viewState is AlertsViewModel.ViewState.Content }
        assertTrue(shownTexts(main, "alerts").any { "Developer" in it })
        // The single alert is the one saved from the results screen.
        val item = (viewModel.viewState as AlertsViewModel.ViewState.Content).alerts.single()
        // Calls the item's switch callback directly with false, as turning off its e-mail switch
        // would.
        item.onEmailToggled(item.alert, false)
        // Polls the backend until the change arrives, since the update is sent asynchronously.
        AppStart.settleUntil { !MyJobsKit.alerts(email).single()["attributes"].asJsonObject["email_enabled"].asBoolean }
        assertEquals(false, MyJobsKit.alerts(email).single()["attributes"].asJsonObject["email_enabled"].asBoolean)
        // The view state is read again, so the dismiss uses the item as it stands after the
        // toggle.
        val toggled = (viewModel.viewState as AlertsViewModel.ViewState.Content).alerts.single()
        toggled.onDismissed(toggled.alert)
        // Dismissing is the deletion; the test waits for the backend to hold no alerts.
        AppStart.settleUntil { MyJobsKit.alerts(email).isEmpty() }
        assertEquals(0, MyJobsKit.alerts(email).size)
        assertEquals(emptyList<Throwable>(), crashes)
    }
}
