package profile

import com.dorvodex.android.R
import com.dorvodex.android.presentation.activities.NavigationActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.io.File
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication
import profile.ProfileKit.click
import profile.ProfileKit.nodeWithText
import start.AppStart
import start.AppStart.findViewsOf
import start.AppStart.screenshot
import start.AppStart.texts

/**
 * Job 33: signed in, the Me tab's "My account" opens ViewProfileFragment on the user's profile
 * from the backend (the native profile, remote config direct_posted_profile on).
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "en-rAU")
class ViewProfileTest {
    private val crashes = java.util.concurrent.CopyOnWriteArrayList<Throwable>()

    @After
    fun finish() = AppStart.finish()

    @Test
    fun meTabShowsTheSignedInUsersProfile() {
        FirebaseRemoteConfig.setFetchedValues(mapOf("direct_posted_profile" to "true"))
        val email = "view5@example.com"
        ProfileKit.putProfile(email, "secret-5", """{"givenName":"Ada","surName":"Lovelace","siteId":"jse-au","privacySetting":"STANDARD",
            "currentLocation":"Sydney NSW","phoneNumber":"412345678","phoneNumberCountryAlpha2":"AU","phoneNumberCountryCallingCode":"61",
            "currentRole":"Barista"}""")
        val main = AppStart.startApp(crashes)
        assertTrue("on ${main.javaClass.name}", main is NavigationActivity)
        generateSequence { AppStart.nextStarted(main) }.forEach { println("Skipped: ${it.component?.className}") }
        ProfileKit.signIn(email)
        main.window.decorView.findViewsOf(BottomNavigationView::class.java).single().selectedItemId = R.id.main_nav_my_profile
        AppStart.settle()
        main.nodeWithText(main.getString(R.string.myprofile_myaccount_title)).click()
        val root = main.window.decorView
        AppStart.settleUntil { screenshot(root, File("target/screenshots/view-profile.png")); "Ada Lovelace" in texts(root) }
        val shown = texts(root)
        println("Profile:\n" + shown.joinToString("\n") { "  $it" })
        assertTrue(shown.toString(), listOf("Ada Lovelace", "+61412345678", "Sydney NSW", "Barista").all { it in shown })
        assertEquals(emptyList<Throwable>(), crashes)
    }
}
