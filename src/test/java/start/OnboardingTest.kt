package start

import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import com.dorvodex.android.features.onboarding.presentation.OnBoardingActivity
import com.dorvodex.android.features.searchresults.domain.model.SearchInputs
import com.dorvodex.android.features.searchresults.presentation.SearchActivity
import com.dorvodex.android.presentation.activities.NavigationActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication

/**
 * Job 36: on the first run the main screen opens the onboarding over the tabs; skipping sign-in,
 * typing a keyword, then a location, and searching opens the results for them; the next start
 * goes straight to the tabs.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "en-rAU")
class OnboardingTest {
    private val crashes = java.util.concurrent.CopyOnWriteArrayList<Throwable>()

    @After
    fun finish() = AppStart.finish()

    @Test
    fun keywordsThenLocationThenSearch() {
        val main = AppStart.startApp(crashes)
        assertTrue("on ${main.javaClass.name}", main is NavigationActivity)
        var next: Intent? = null
        AppStart.settleUntil { next = AppStart.nextStarted(main); next != null }
        assertEquals(OnBoardingActivity::class.java.name, next!!.component!!.className)
        val onboarding = AppStart.launch(next!!)
        val root = onboarding.window.decorView
        root.tagged("onBoardingAuthScreenSignInSkipButton").click()
        root.semanticsNodes().first { SemanticsActions.SetText in it.config }.type("Developer")
        root.tagged("onBoardingSearchKeywordsNextBtn").click()
        root.semanticsNodes().last { SemanticsActions.SetText in it.config }.type("Sydney")
        root.tagged("searchActionButton").click()
        val search = AppStart.nextStarted(onboarding)!!
        assertEquals(SearchActivity::class.java.name, search.component!!.className)
        @Suppress("DEPRECATION")
        val params = search.getParcelableExtra<SearchInputs>("PARAMS")!!.searchParams
        assertEquals(listOf("Developer", "Sydney"), listOf(params.keywords, params.location))
        assertTrue("onboarding finished", onboarding.isFinishing)
        // The next start: the router opens the tabs without the onboarding.
        val app = RuntimeEnvironment.getApplication()
        val router = AppStart.launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        var again: Intent? = null
        AppStart.settleUntil { again = AppStart.nextStarted(router); again != null }
        assertEquals(NavigationActivity::class.java.name, again!!.component!!.className)
        assertFalse("onboarding again", again!!.getBooleanExtra("show_onboarding_arg", false))
        // Turned (recreated), the first main screen has handled its intent already: no second onboarding.
        val turned = AppStart.recreate(main)
        assertNull(AppStart.nextStarted(turned)?.component?.className)
        assertEquals(emptyList<Throwable>(), crashes)
    }
}
