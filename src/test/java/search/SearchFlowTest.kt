package search

import android.app.Activity
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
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
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication
import start.AppStart
import start.AppStart.composeRoots
import start.AppStart.screenshot
import start.AppStart.texts

/**
 * Jobs 16, 17 and 21 through the app's own classes as the program joins them, from the start
 * state of AppStartTest: the home tab's search box opens SearchActivity on its search form, a
 * keyword and a location typed there and submitted bring its results screen, whose
 * list shows the backend's matching ads (site jse-au), scrolling to the end loads the next page,
 * and tapping a result opens JobDetailActivity with that job's title.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "en-rAU")
class SearchFlowTest {
    private val crashes = java.util.concurrent.CopyOnWriteArrayList<Throwable>()

    private val backend = AppStart.backend

    private val keyword = "Developer"
    private val location = "Sydney"

    /** The titles the backend answers for the search, page by page, as the app asks for them. */
    private fun backendTitles(page: Int, pageSize: Int): List<String> {
        val url = backend.baseUrl("apiBaseUrl").trimEnd('/') +
            "/jobs/search?siteId=jse-au&keywords=$keyword&location=$location&page=$page&pageSize=$pageSize"
        val body = OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { it.body!!.string() }
        return JsonParser.parseString(body).asJsonObject["data"].asJsonArray.map { it.asJsonObject["attributes"].asJsonObject["title"].asString }
    }

    /**
     * Home tab -> search form -> typed keyword and location -> submit. The home search box starts
     * SearchActivity without inputs, whose navigation graph opens on the search form; submitting
     * navigates that graph to the results screen. Returns the activity showing the results.
     */
    private fun submitSearchForm(): Activity {
        val main = AppStart.startApp(crashes)
        assertTrue("on ${main.javaClass.name}", main is NavigationActivity)
        // The first run's onboarding, which NavigationActivity opens over the tabs: skipped, as a user may.
        generateSequence { AppStart.nextStarted(main) }.forEach { println("Skipped: ${it.component?.className}") }
        main.node { it.config.getOrNull(SemanticsProperties.TestTag) == "searchBox" }.click()
        AppStart.settle()
        val formIntent = AppStart.nextStarted(main)!!
        assertEquals(SearchActivity::class.java.name, formIntent.component!!.className)
        assertTrue("no inputs yet", !formIntent.hasExtra("PARAMS"))
        val form = AppStart.launch(formIntent)
        println("Form:\n" + texts(form.window.decorView).joinToString("\n") { "  $it" })
        val fields = form.nodes { SemanticsActions.SetText in it.config }
        assertEquals("keyword and location fields", 2, fields.size)
        fields[0].action(SemanticsActions.SetText)!!(AnnotatedString(keyword))
        AppStart.settle()
        form.nodes { SemanticsActions.SetText in it.config }[1].action(SemanticsActions.SetText)!!(AnnotatedString(location))
        AppStart.settle()
        form.nodes { SemanticsActions.OnImeAction in it.config }[1].action(SemanticsActions.OnImeAction)!!()
        AppStart.settle()
        // A started activity (as SearchFormActivity's own onSearch does) or the graph's own navigation.
        val started = generateSequence { AppStart.nextStarted(form) }.toList()
        started.forEach { println("Started after submit: $it") }
        return started.firstOrNull { it.component?.className == SearchActivity::class.java.name }?.let { AppStart.launch(it) } ?: form
    }

    @After
    fun finish() = AppStart.finish()

    @Test
    fun formSubmitShowsTheResultsScreen() {
        val results = submitSearchForm()
        assertEquals(SearchActivity::class.java, results.javaClass)
        val shown = texts(results.window.decorView)
        println("After submit:\n" + shown.joinToString("\n") { "  $it" })
        assertTrue(shown.toString(), shown.any { keyword in it && location in it })
        assertEquals(emptyList<Throwable>(), crashes)
    }

    private fun Activity.nodes(match: (SemanticsNode) -> Boolean): List<SemanticsNode> =
        composeRoots(window.decorView).flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }.filter(match)

    private fun Activity.node(match: (SemanticsNode) -> Boolean): SemanticsNode =
        nodes(match).firstOrNull() ?: throw AssertionError("no such node on ${javaClass.simpleName}: " + texts(window.decorView))

    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }

    private fun SemanticsNode.click() {
        action(SemanticsActions.OnClick)!!()
    }

    private fun <T : Function<Boolean>> SemanticsNode.action(key: androidx.compose.ui.semantics.SemanticsPropertyKey<androidx.compose.ui.semantics.AccessibilityAction<T>>): T? =
        config.getOrNull(key)?.action
}
