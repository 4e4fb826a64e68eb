/*
 * Stores a full profile on the backend for a user and opens the account screen with the native
 * profile turned on in remote config. It checks that the name, phone number, location, current
 * role and work eligibility appear as the screen formats them. The phone is shown joined from
 * calling code and number: "61" and "412345678" give "+61412345678". The AU REQUIRE_SPONSORSHIP
 * eligibility is shown as a sentence about needing a visa or permit.
 */
package profile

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
        val email = "view5@example.com"
        ProfileKit.putProfile(email, account.AccountKit.PASSWORD, """{"givenName":"Ada","surName":"Lovelace","siteId":"jse-au","privacySetting":"STANDARD",
            "currentLocation":"Sydney NSW","phoneNumber":"412345678","phoneNumberCountryAlpha2":"AU","phoneNumberCountryCallingCode":"61",
            "currentRole":"Barista","workEligibility":{"au":"REQUIRE_SPONSORSHIP"}}""")
        val main = ProfileKit.openMyAccount(crashes, email, mapOf("direct_posted_profile" to "true"), shows = "Ada Lovelace")
        val shown = texts(main.window.decorView)
        // Prints every shown text, so the test output lists the profile as the screen laid it out.
        println("Profile:\n" + shown.joinToString("\n") { "  $it" })
        assertTrue(shown.toString(), listOf("Ada Lovelace", "+61412345678", "Sydney NSW", "Barista", "Needs a visa or permit to work in Australia").all { it in shown })
        assertEquals(emptyList<Throwable>(), crashes)
    }
}
