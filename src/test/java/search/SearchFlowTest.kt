/*
 * Runs the search screens end to end under Robolectric. Each test starts the app through AppStart,
 * drives its Compose UI through semantics actions and synthetic touches, and compares what is
 * drawn with the backend's HTTP answer to the same query. submitSearchForm is the shared entry
 * path: it goes from the home tab's search box through the form to a results activity, and it
 * stores the main activity in main for the helpers that come later. nodes, node, click and tap
 * search the Compose roots of every window and prefer the last match, so the newest window wins.
 * shown draws an activity before reading its texts, and every wait goes through AppStart.settle or
 * settleUntil.
 */
package search

import android.Manifest
import android.app.Activity
import android.location.Location
import android.location.LocationManager
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.os.SystemClock
import android.view.MotionEvent
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import app.zentelio.JobDetailViewModel
import app.core.SettingsStore
import account.AccountKit
import com.dorvodex.android.features.recentsearches.data.database.RecentSearchDB
import kotlinx.coroutines.runBlocking
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.dorvodex.android.R
import com.dorvodex.android.features.jobdetail.presentation.JobDetailActivity
import com.dorvodex.android.features.searchresults.presentation.SearchActivity
import com.dorvodex.android.presentation.activities.NavigationActivity
import com.google.gson.JsonParser
import java.io.File
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication
import start.AppStart
import start.subtree
import start.AppStart.composeRoots
import start.AppStart.screenshot
import start.AppStart.texts

/**
 * Jobs 16 to 19 and 21 through the app's own classes as the program joins them, from the start
 * state of AppStartTest: the home tab's search box opens SearchActivity on its search form, a
 * keyword and a location typed there and submitted bring its results screen, whose
 * list shows the backend's matching ads (site jse-au), refining by work type keeps only its ads (18),
 * scrolling to the end loads the next page, and tapping a result opens JobDetailActivity with
 * that job's title, whose menu shares the job's link; the search comes back on the form as a
 * recent search with its job count (19). The related searches under the results and under a job
 * detail run the search tapped, and the "New jobs" filter shows the backend's new ads.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "en-rAU")
class SearchFlowTest {
    private val crashes = java.util.concurrent.CopyOnWriteArrayList<Throwable>()

    /**
     * The backend the app talks to; the tests query it directly to learn which ads the screens
     * should show.
     */
    private val backend = AppStart.backend

    /** The backend's answer for a search on the site, as the app asks for it (its default page size). */
    private fun backendJobs(keyword: String, location: String, page: Int = 1, extra: String = ""): List<com.google.gson.JsonObject> =
        backendGet("jobs/search?siteId=jse-au&keywords=$keyword&location=$location&page=$page$extra")["data"].asJsonArray.map { it.asJsonObject }

    /**
     * A blocking GET relative to the backend's apiBaseUrl, made with a plain OkHttp client.
     * Trimming the base's trailing slash leaves exactly one slash at the join. A missing body, or
     * a body that is not a JSON object, throws and fails the test.
     */
    private fun backendGet(path: String): com.google.gson.JsonObject {
        val url = backend.baseUrl("apiBaseUrl").trimEnd('/') + "/" + path
        val body = OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { it.body!!.string() }
        return JsonParser.parseString(body).asJsonObject
    }

    /** The keywords of the related searches in the backend's answer at [path] that find ads in Sydney. */
    private fun relatedKeywords(path: String) = backendGet(path)["meta"].asJsonObject["relatedSearches"].asJsonArray
        .map { it.asJsonObject["keywords"].asString }.filter { backendJobs(it, "Sydney").isNotEmpty() }

    /**
     * Reads attributes.title from each ad, keeping the backend's order.
     */
    private fun titles(jobs: List<com.google.gson.JsonObject>) = jobs.map { it["attributes"].asJsonObject["title"].asString }

    /**
     * Home tab -> search form -> typed keyword and location -> submit. The home search box starts
     * SearchActivity without inputs, whose navigation graph opens on the search form; submitting
     * navigates that graph to the results screen. Returns the activity showing the results.
     */
    private lateinit var main: Activity

    /**
     * Overwrites main on each call, so openSearchForm and the later lookups refer to this run's
     * app.
     */
    private fun submitSearchForm(keyword: String, location: String): Activity {
        main = AppStart.startApp(crashes)
        assertTrue("on ${main.javaClass.name}", main is NavigationActivity)
        // The first run's onboarding, which NavigationActivity opens over the tabs: skipped, as a user may.
        generateSequence { AppStart.nextStarted(main) }.forEach { println("Skipped: ${it.component?.className}") }
        val form = openSearchForm()
        assertEquals("keyword and location fields", 2, fields().size)
        listOf(keyword, location).forEachIndexed { index, text -> type(index, text) }
        // The second node with an IME action is the location field, and invoking that action
        // submits the form as the keyboard's action key would.
        nodes { SemanticsActions.OnImeAction in it.config }[1].action(SemanticsActions.OnImeAction)!!()
        AppStart.settle()
        // A started activity (as SearchFormActivity's own onSearch does) or the graph's own navigation.
        val started = generateSequence { AppStart.nextStarted(form) }.toList()
        // If the form started a SearchActivity, that activity is launched and holds the results;
        // otherwise the results are expected in the form's own activity.
        val results = started.firstOrNull { it.component?.className == SearchActivity::class.java.name }?.let { AppStart.launch(it) } ?: form
        // The backend's first matching title marks the list as loaded; with no matches, first()
        // throws before any waiting starts.
        val first = titles(backendJobs(keyword, location)).first()
        AppStart.settleUntil { first in shown(results) }
        return results
    }

    /** The home tab's search box opens SearchActivity, without inputs, on its search form. */
    private fun openSearchForm(): Activity {
        node { it.config.getOrNull(SemanticsProperties.TestTag) == "searchBox" }.click()
        AppStart.settle()
        // The click must have started an activity; if nothing was started, the null fails the test
        // through !!.
        val formIntent = AppStart.nextStarted(main)!!
        assertEquals(SearchActivity::class.java.name, formIntent.component!!.className)
        assertTrue("no inputs yet", !formIntent.hasExtra("PARAMS"))
        return AppStart.launch(formIntent)
    }

    /**
     * The nodes that accept text. Callers treat index 0 as the keyword field and index 1 as the
     * location field.
     */
    private fun fields() = nodes { SemanticsActions.SetText in it.config }

    /** Types into the form's field, which takes the text through the form's view model. */
    private fun type(index: Int, text: String) {
        fields()[index].action(SemanticsActions.SetText)!!(AnnotatedString(text))
        // Waiting until the field's editable text equals the typed text confirms the view model
        // round trip ended before the next input.
        AppStart.settleUntil { fields()[index].config.getOrNull(SemanticsProperties.EditableText)?.text == text }
    }

    /** The texts shown on the activity, after drawing it (which lays out what the lazy lists compose). */
    private fun shown(activity: Activity): List<String> {
        // Drawing to the file lays out the window, so lazy list items exist before texts reads
        // them. Each call overwrites the file named after that activity class.
        screenshot(activity.window.decorView, File("target/screenshots/${activity.javaClass.simpleName}.png"))
        return texts(activity.window.decorView)
    }

    @Test
    fun keywordAndLocationShowTheMatchingAds() {
        val results = submitSearchForm("Developer", "Sydney")
        assertEquals(SearchActivity::class.java, results.javaClass)
        val shown = shown(results)
        println("Results:\n" + shown.joinToString("\n") { "  $it" })
        // The search summary is expected as one text naming both the keyword and the place.
        assertTrue(shown.toString(), shown.any { "Developer" in it && "Sydney" in it })
        // The backend's first matching ads, in its order; none of another site or place.
        val expected = titles(backendJobs("Developer", "Sydney")).take(3)
        assertTrue("$expected in $shown", shown.containsAll(expected))
        assertTrue(shown.toString(), "Barista" !in shown)
        assertEquals(emptyList<Throwable>(), crashes)
    }

    /** "Use current location" on the form searches the device's place as the app writes it (town, then region), which finds its ads. */
    @Test
    @Config(shadows = [PlaceSearchTest.DeviceGeocoder::class])
    fun theCurrentLocationFindsItsTownsAds() {
        main = AppStart.startApp(crashes)
        // Drains the onboarding intents, as submitSearchForm does.
        generateSequence { AppStart.nextStarted(main) }.toList()
        val form = openSearchForm()
        listOf("Engineer", "Mel").forEachIndexed { index, text -> type(index, text) }
        shadowOf(main.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // Polled until the form offers the use-current-location entry after the permission grant.
        AppStart.settleUntil { nodes { string(R.string.use_current_location) in it.texts() }.isNotEmpty() }
        shadowOf(main.getSystemService(LocationManager::class.java))
            .simulateLocation(Location("gps").apply { latitude = -37.81; longitude = 144.96; elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos() })
        // The shadow geocoder answers this lookup with its single address, whose locality and
        // region the app writes into the search.
        node { string(R.string.use_current_location) in it.texts() }.click()
        var results: Activity = form
        // Each pass launches any SearchActivity the form has started, so the results may appear in
        // a new activity or stay in the form's. The pass then checks for the expected title.
        AppStart.settleUntil(40_000) {
            generateSequence { AppStart.nextStarted(form) }.firstOrNull { it.component?.className == SearchActivity::class.java.name }?.let { results = AppStart.launch(it) }
            "Kotlin Android Engineer" in shown(results)
        }
        assertTrue(shown(results).toString(), shown(results).containsAll(listOf("Graduate Software Engineer", "Kotlin Android Engineer")))
        assertEquals(emptyList<Throwable>(), crashes)
    }

    @Test
    fun refiningByWorkTypeShowsOnlyItsAds() {
        val results = submitSearchForm("", "Australia")
        val all = titles(backendJobs("", "Australia"))
        // The same query with the workType parameter that the test expects the Part time chip to
        // send.
        val partTime = titles(backendJobs("", "Australia", extra = "&workType=243"))
        // A precondition: if every ad had this work type, filtering would change nothing and the
        // test would prove nothing.
        assertTrue("the data has ads of other work types", (all - partTime.toSet()).isNotEmpty())
        node { it.texts() == listOf(string(R.string.refine)) }.click()
        AppStart.settle()
        // The refine sheet's clear button, over the results.
        assertTrue(string(R.string.clear_all_filters) in texts(AppStart.windowRoots().last()))
        node { it.texts() == listOf("Part time") }.click()
        AppStart.settle()
        // Matched on the tag's suffix, so any prefix the screen puts before it is accepted.
        node { it.config.getOrNull(SemanticsProperties.TestTag)?.endsWith("refineSearchButton") == true }.click()
        // Both halves must hold together: a part-time ad is shown, and no ad of another work type
        // is still on screen.
        AppStart.settleUntil { partTime.first() in shown(results) && (all - partTime.toSet()).none { it in shown(results) } }
        val shown = shown(results)
        assertTrue("$partTime in $shown", shown.containsAll(partTime))
        assertTrue(shown.toString(), (all - partTime.toSet()).none { it in shown })
    }

    @Test
    fun theNextPageLoads() {
        val results = submitSearchForm("", "Australia")
        // Only titles absent from page 1 count as proof of page 2; a title that appears on both
        // pages is removed.
        val page2 = titles(backendJobs("", "Australia", page = 2)) - titles(backendJobs("", "Australia")).toSet()
        assertTrue("the backend has a second page", page2.isNotEmpty())
        // The list's end, where the pagination row is.
        scrollUntil(results) { string(R.string.common_button_next) in shown(results) }
        node { it.config.getOrNull(SemanticsProperties.TestTag)?.endsWith("nextButton") == true }.click()
        AppStart.settleUntil { page2.first() in shown(results) }
        assertTrue(shown(results).toString(), page2.first() in shown(results))
        assertEquals(emptyList<Throwable>(), crashes)
    }

    @Test
    fun tappingAResultOpensItsDetailWhichSharesItsLink() {
        val results = submitSearchForm("Developer", "Sydney")
        val job = backendJobs("Developer", "Sydney")[0]
        val title = job["attributes"].asJsonObject["title"].asString
        // A synthetic tap instead of a semantics click, because the job card handles pointer
        // input.
        tap(node { it.texts() == listOf(title) })
        // Tapping the card must have started an activity, and that activity must be
        // JobDetailActivity.
        val detailIntent = AppStart.nextStarted(results)!!
        assertEquals(JobDetailActivity::class.java.name, detailIntent.component!!.className)
        val detail = AppStart.launch(detailIntent)
        AppStart.settleUntil { title in shown(detail) }
        println("Detail:\n" + shown(detail).joinToString("\n") { "  $it" })
        assertTrue(shown(detail).toString(), title in shown(detail))
        // Share, as the app bar menu's "Share link" calls it (the menu is a Compose popup, whose place
        // is polled every frame, so the host's looper would never be idle while it shows).
        ViewModelProvider(detail as ComponentActivity)[JobDetailViewModel::class.java].shareJob()
        AppStart.settle()
        // shareJob is expected to start a chooser wrapping the share intent.
        val chooser = AppStart.nextStarted(detail)!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The shared text must carry the job's id.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT), share.getStringExtra(Intent.EXTRA_TEXT)!!.contains(job["id"].asString))
        // Exactly one '?' means that the shared link has a single query string.
        assertEquals(share.getStringExtra(Intent.EXTRA_TEXT), 1, share.getStringExtra(Intent.EXTRA_TEXT)!!.count { it == '?' })
        assertEquals(emptyList<Throwable>(), crashes)
    }

    @Test
    fun aSearchComesBackAsARecentSearchWithItsJobCount() {
        submitSearchForm("Developer", "Sydney")
        // A second form opened from the same main activity, after the first search was saved.
        val form = openSearchForm()
        // Clearing the keyword shows the recent searches, each with the backend's count of its ads.
        type(0, "D")
        type(0, "")
        // The size of the backend's first page of results, formatted as the form prints it and
        // upper-cased as it is drawn.
        val count = string(R.string.search_form_job_count, backendJobs("Developer", "Sydney").size).uppercase()
        AppStart.settleUntil { count in shown(form) }
        println("Form:\n" + shown(form).joinToString("\n") { "  $it" })
        assertTrue(shown(form).toString(), count in shown(form) && shown(form).any { "Developer" in it && "Sydney" in it })
        assertEquals(emptyList<Throwable>(), crashes)
    }

    /** Job 19: a device upgrading from the recent searches' first store keeps each search's keyword and location. */
    @Test
    fun anUpgradeFromTheFirstStoreKeepsTheRecentSearches() {
        // The lambda runs before launch, writes a database in the older layout where the app will
        // open it, and returns the intent to launch.
        AppStart.startApp(crashes) { app ->
            SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("recentCombinedSearches").apply { parentFile!!.mkdirs() }, null).use {
                // The first store's table: the location, then the keyword, then the two timestamps.
                it.execSQL("CREATE TABLE RecentCombinedSearch (location TEXT NOT NULL, keyword TEXT NOT NULL, " +
                    "newSinceTimestamp INTEGER NOT NULL, lastAccessTimestamp INTEGER NOT NULL, PRIMARY KEY(keyword, location))")
                // One search, with both timestamps at zero.
                it.execSQL("INSERT INTO RecentCombinedSearch VALUES ('Sydney', 'Developer', 0, 0)")
                // Version 1 makes the app's database see an older schema and migrate it when it
                // opens.
                it.version = 1
            }
            app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        }
        val searches = AccountKit.component<RecentSearchDB>("recentSearchDb").recentSearchDao
        val siteId = AccountKit.component<SettingsStore>("settingsStore").siteId
        // The keyword and location must stay unswapped after migration, even though the old table
        // stores location first.
        assertEquals(listOf("Developer" to "Sydney"), runBlocking { searches.findRecentSearch(siteId) }.map { it.keyword to it.location })
        assertEquals(emptyList<Throwable>(), crashes)
    }

    @Test
    fun aRelatedSearchOnTheResultsRunsThatSearch() {
        val results = submitSearchForm("Developer", "Sydney")
        // The first related keyword that has ads in Sydney; first() throws if none has any.
        val related = relatedKeywords("jobs/search?siteId=jse-au&keywords=Developer&location=Sydney").first()
        val label = string(R.string.searchresults_related_search_details_job_title, related)
        // Below the last result, under "Related searches".
        scrollUntil(results) { label in shown(results) }
        assertTrue(shown(results).toString(), string(R.string.search_serp_related_searches) in shown(results))
        node { it.texts() == listOf(label) }.click()
        // The search box then names that search, over its ads.
        val first = titles(backendJobs(related, "Sydney")).first()
        // The search box shows the related keyword and the place as a single text, above that
        // search's first ad.
        AppStart.settleUntil { shown(results).containsAll(listOf("$related in Sydney", first)) }
        assertTrue(shown(results).toString(), shown(results).containsAll(listOf("$related in Sydney", first)))
        assertEquals(emptyList<Throwable>(), crashes)
    }

    @Test
    fun aRelatedSearchOnAJobDetailRunsThatSearch() {
        val results = submitSearchForm("Developer", "Sydney")
        val job = backendJobs("Developer", "Sydney")[0]
        tap(node { it.texts() == listOf(job["attributes"].asJsonObject["title"].asString) })
        val detail = AppStart.launch(AppStart.nextStarted(results)!!)
        // Related searches as the backend gives them for this job's detail.
        val related = relatedKeywords("jobs/${job["id"].asString}?siteId=jse-au&keywords=Developer&location=Sydney").first()
        // The detail screen labels related searches with a different string resource than the
        // results screen uses.
        val label = string(R.string.related_search_content_description_keyword, related)
        scrollUntil(detail) { label in shown(detail) }
        node { it.texts() == listOf(label) }.click()
        AppStart.settle()
        val search = AppStart.nextStarted(detail)!!
        assertEquals(SearchActivity::class.java.name, search.component!!.className)
        val searched = AppStart.launch(search)
        val first = titles(backendJobs(related, "Sydney")).first()
        AppStart.settleUntil { first in shown(searched) }
        assertTrue(shown(searched).toString(), first in shown(searched))
        assertEquals(emptyList<Throwable>(), crashes)
    }

    @Test
    fun theNewJobsFilterShowsTheBackendsNewAds() {
        val results = submitSearchForm("Developer", "Sydney")
        node { it.texts() == listOf(string(R.string.searchresults_new_jobs_label)) }.click()
        AppStart.settle()
        // The app asks for the ads new since the time the backend gave with the results (which the
        // stand-in gives as 0 for a first search, so every ad counts as new).
        val fresh = titles(backendJobs("Developer", "Sydney", extra = "&onlyNew=true&newSinceTimestamp=0&lastAccessTimestamp=0"))
        AppStart.settleUntil { fresh.first() in shown(results) }
        // The first three new ads must all be drawn.
        assertTrue("$fresh in ${shown(results)}", shown(results).containsAll(fresh.take(3)))
        assertEquals(emptyList<Throwable>(), crashes)
    }

    /** Scrolls the activity's longest list, item by item, until the condition holds. */
    private fun scrollUntil(activity: Activity, condition: () -> Boolean) {
        // Among all scrollable nodes, the tallest one is taken as the list; maxBy throws if the
        // activity has none.
        val list = composeRoots(activity.window.decorView).flatMap { it.semanticsOwner.unmergedRootSemanticsNode.subtree() }
            .filter { SemanticsActions.ScrollToIndex in it.config }.maxBy { it.boundsInWindow.height }
        // Item by item to the list's end (scrolling past it throws).
        for (index in 0 until 40) {
            // Scrolling stops when the condition holds or when ScrollToIndex fails past the list's
            // end, and it covers at most 40 indices.
            if (condition() || runCatching { list.action(SemanticsActions.ScrollToIndex)!!(index) }.isFailure) break
            AppStart.settle()
        }
    }

    /** A tap as the finger makes it, at the node's centre (job cards take taps through pointer input). */
    private fun tap(node: SemanticsNode) {
        // The last Compose root containing the node, which is the newest window's, receives the
        // events, because boundsInRoot is relative to that root.
        val owner = AppStart.windowRoots().flatMap { composeRoots(it) }.last { root -> root.semanticsOwner.unmergedRootSemanticsNode.subtree().any { it.id == node.id } }
        val centre = node.boundsInRoot.center
        val time = SystemClock.uptimeMillis()
        // The down and up events share one downTime and are 50 ms apart, with the same point and
        // no meta state.
        for ((action, at) in listOf(MotionEvent.ACTION_DOWN to time, MotionEvent.ACTION_UP to time + 50)) {
            owner.view.dispatchTouchEvent(MotionEvent.obtain(time, at, action, centre.x, centre.y, 0))
        }
        AppStart.settle()
    }

    /**
     * Resolves and formats a string with the current application's resources.
     */
    private fun string(id: Int, vararg args: Any) = org.robolectric.RuntimeEnvironment.getApplication().getString(id, *args)

    /**
     * The node's Text values, or empty when it has none.
     */
    private fun SemanticsNode.texts(): List<String> = config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()

    /** The nodes of every shown window (the newest window's last). */
    private fun nodes(match: (SemanticsNode) -> Boolean): List<SemanticsNode> =
        AppStart.windowRoots().flatMap { composeRoots(it) }.flatMap { it.semanticsOwner.unmergedRootSemanticsNode.subtree() }.filter(match)

    /**
     * Takes the last match, the one from the newest window; when nothing matches, the error lists
     * every shown text to help diagnose the failure.
     */
    private fun node(match: (SemanticsNode) -> Boolean): SemanticsNode =
        nodes(match).lastOrNull() ?: throw AssertionError("no such node: " + AppStart.windowRoots().flatMap { texts(it) })


    /** Clicks the node, or the nearest clickable node around it (a text inside a chip or a row). */
    private fun SemanticsNode.click() {
        // Walks up the parents to the first node with a click action; if no ancestor has one,
        // first() throws.
        generateSequence(this) { it.parent }.first { SemanticsActions.OnClick in it.config }.action(SemanticsActions.OnClick)!!()
    }

    /**
     * The action's lambda, or null when the node lacks that action.
     */
    private fun <T : Function<Boolean>> SemanticsNode.action(key: androidx.compose.ui.semantics.SemanticsPropertyKey<androidx.compose.ui.semantics.AccessibilityAction<T>>): T? =
        config.getOrNull(key)?.action
}
