/*
 * These Robolectric tests launch the app through RouterActivity, either with a view intent
 * carrying a link or with push-message extras, and expect NavigationActivity back from
 * AppStart.startApp. Each test then calls AppStart.settleUntil until AppStart.nextStarted reports
 * the intent that the main screen started next, and checks that intent's target and extras. The
 * crashes list is handed to startApp and must still be empty when every test ends. AppStart.finish
 * runs after each test.
 */
package start

import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import app.deeplink.DeepLinkPage
import app.zentelio.JobDetailsRequest
import com.dorvodex.android.features.jobdetail.presentation.JobDetailActivity
import com.dorvodex.android.features.onboarding.presentation.OnBoardingActivity
import com.dorvodex.android.features.searchresults.domain.model.SearchInputs
import com.dorvodex.android.features.searchresults.presentation.SearchActivity
import com.dorvodex.android.features.splash.presentation.RouterActivity
import com.dorvodex.android.presentation.activities.NavigationActivity
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication

/**
 * Job 4: a search link on the country site (https://au.dorvodex.com/developer-jobs-in-sydney)
 * opens the app; the router relays it to the main screen, whose DeepLinkHandler resolves it and
 * HomeRouter opens the search results for its keywords and location. A push message naming a
 * destination (the onboarding) opens it.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "en-rAU")
class DeepLinkTest {
    /**
     * A thread-safe list, so it can be appended to while the test reads it; each test ends by
     * asserting that it is empty.
     */
    private val crashes = java.util.concurrent.CopyOnWriteArrayList<Throwable>()

    /**
     * Shuts down the app that AppStart started, so the next test begins from a fresh start.
     */
    @After
    fun finish() = AppStart.finish()

    @Test
    fun searchLinkOpensItsResults() {
        val link = Uri.parse("https://au.dorvodex.com/developer-jobs-in-sydney")
        val main = AppStart.startApp(crashes) { Intent(Intent.ACTION_VIEW, link).setClass(it, RouterActivity::class.java) }
        assertTrue("on ${main.javaClass.name}", main is NavigationActivity)
        var search: Intent? = null
        // The lambda assigns search as a side effect, so once settleUntil returns, search holds
        // the first intent that main started.
        AppStart.settleUntil { search = AppStart.nextStarted(main); search != null }
        assertEquals(SearchActivity::class.java.name, search!!.component!!.className)
        @Suppress("DEPRECATION")
        val params = search!!.getParcelableExtra<SearchInputs>("PARAMS")!!.searchParams
        // The slug "developer-jobs-in-sydney" splits around "-jobs-in-" into keywords "developer"
        // and location "sydney"; the au host must give the site id "jse-au".
        assertEquals(listOf("jse-au", "developer", "sydney"), listOf(params.siteId, params.keywords, params.location))
        assertEquals(emptyList<Throwable>(), crashes)
    }

    @Test
    fun pushWithADestinationOpensIt() {
        // The flag is set before startApp, so the push destination is handled with it switched on.
        FirebaseRemoteConfig.setFetchedValues(mapOf("destination_deep_links" to "true"))
        val main = AppStart.startApp(crashes) {
            // The google.message_id extra marks this intent as a push message, and destination
            // carries the onboarding page's path.
            Intent(it, RouterActivity::class.java).putExtra("google.message_id", "m-1").putExtra("destination", DeepLinkPage.Onboarding.path)
        }
        assertTrue("on ${main.javaClass.name}", main is NavigationActivity)
        var next: Intent? = null
        AppStart.settleUntil { next = AppStart.nextStarted(main); next != null }
        assertEquals(OnBoardingActivity::class.java.name, next!!.component!!.className)
        assertEquals(emptyList<Throwable>(), crashes)
    }

    @Test
    fun jobLinkOpensTheJobWithItsSearch() {
        // The job id 81000101 is the slug's trailing digits, and the sq and sl query parameters
        // carry the search keywords and location.
        val link = Uri.parse("https://au.dorvodex.com/job/developer-81000101?sq=developer&sl=sydney")
        val main = AppStart.startApp(crashes) { Intent(Intent.ACTION_VIEW, link).setClass(it, RouterActivity::class.java) }
        var detail: Intent? = null
        AppStart.settleUntil { detail = AppStart.nextStarted(main); detail != null }
        assertEquals(JobDetailActivity::class.java.name, detail!!.component!!.className)
        @Suppress("DEPRECATION")
        val request = detail!!.getParcelableExtra<JobDetailsRequest>("job_description")!!
        // The link's search goes with the job's tracking as its keywords and location.
        val tracking = request.trackingParams!!
        // No search id comes with the link, so an empty string is expected.
        assertEquals(listOf("81000101", "developer", "sydney", ""), listOf(request.jobId, tracking.keywords, tracking.location, tracking.searchId))
        assertEquals(emptyList<Throwable>(), crashes)
    }

    @Test
    fun redirectLinkOpensInABrowserTab() {
        // A browser that offers custom tabs.
        AppStart.installBrowser()
        val tabs = ComponentName(AppStart.BROWSER, "${AppStart.BROWSER}.TabsService")
        shadowOf(RuntimeEnvironment.getApplication().packageManager).apply {
            addServiceIfNotPresent(tabs)
            // Registering the custom tabs service action under the browser's package lets the app
            // find the browser as a custom tabs provider.
            addIntentFilterForService(tabs, IntentFilter("android.support.customtabs.action.CustomTabsService"))
        }
        val link = Uri.parse("https://au.dorvodex.com/job/rd/abc-def")
        val main = AppStart.startApp(crashes) { Intent(Intent.ACTION_VIEW, link).setClass(it, RouterActivity::class.java) }
        var tab: Intent? = null
        AppStart.settleUntil { tab = AppStart.nextStarted(main); tab != null }
        // The tab must open in the installed browser with the link left unchanged.
        assertEquals(listOf(AppStart.BROWSER, link), listOf(tab!!.`package`, tab!!.data))
        // The browser binds the tab's keep-alive service of the app.
        @Suppress("DEPRECATION")
        val keepAlive = tab!!.getParcelableExtra<Intent>("android.support.customtabs.extra.KEEP_ALIVE")!!
        // The !! fails the test unless the keep-alive intent resolves to a service declared by the
        // app.
        val service = main.packageManager.resolveService(keepAlive, 0)!!.serviceInfo
        // The service is built from its resolved class name with the keep-alive intent, and onBind
        // must return a binder.
        assertNotNull(Robolectric.buildService(Class.forName(service.name) as Class<out Service>, keepAlive).create().get().onBind(keepAlive))
        assertEquals(emptyList<Throwable>(), crashes)
    }
}
