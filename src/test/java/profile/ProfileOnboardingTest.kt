package profile

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import com.dorvodex.android.R
import com.dorvodex.android.features.myprofile.domain.IndustryRoleData
import com.dorvodex.android.features.onboarding.profile.presentation.ProfileOnboardingActivity
import com.dorvodex.android.features.onboarding.profile.presentation.ProfileOnboardingViewModel
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.io.File
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication
import profile.ProfileKit.click
import profile.ProfileKit.nodeWithText
import start.AppStart
import start.AppStart.screenshot
import start.AppStart.texts

/** Job 37: the profile onboarding that the first run opens, through its steps against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "en-rAU")
class ProfileOnboardingTest {
    @After fun finish() = AppStart.finish()

    @Test fun firstRunWalksTheProfileOnboarding() {
        val crashes = mutableListOf<Throwable>()
        FirebaseRemoteConfig.setFetchedValues(mapOf("profile_onboarding" to "true",
            "profile_onboarding_order" to """["role_interest","location_preferences","right_to_work"]"""))
        val main = AppStart.startApp(crashes)
        val started = generateSequence { AppStart.nextStarted(main) }.toList()
        val intent = started.firstOrNull { it.component?.className == ProfileOnboardingActivity::class.java.name }
        assertTrue("started: ${started.map { it.component?.className }} $crashes", intent != null)
        val onboarding = AppStart.launch(intent!!)
        val root = onboarding.window.decorView
        fun shows(step: String, text: String) {
            repeat(200) { if (text !in texts(root)) { shadowOf(Looper.getMainLooper()).runOneTask(); Thread.sleep(20) } }
            screenshot(root, File("target/screenshots/profile-onboarding-$step.png"))
            assertTrue("$step: $crashes " + texts(root), text in texts(root))
        }
        shows("welcome", onboarding.getString(R.string.onboarding_welcome_content))
        onboarding.nodeWithText(onboarding.getString(R.string.shared_label_create_account)).click()
        shows("auth", onboarding.getString(R.string.profile_onboarding_auth_title))
        account.AccountKit.signIn("onboarding@example.com")
        onboarding.nodeWithText("Login").click()
        val auth = shadowOf(onboarding).nextStartedActivityForResult
        shadowOf(onboarding).receiveResult(auth.intent, android.app.Activity.RESULT_OK, null)
        shows("context", onboarding.getString(R.string.context_setting_title))
        onboarding.nodeWithText(onboarding.getString(R.string.onboarding_next)).click()
        shows("roles", onboarding.getString(R.string.role_interest_subtitle))
        // The roles come from the roles host for the user's site; a failed load shows an error snackbar.
        repeat(100) { shadowOf(Looper.getMainLooper()).runOneTask(); Thread.sleep(20) }
        assertTrue("roles failed to load: " + texts(root), "Something went wrong" !in texts(root))
        // The picked roles, as the role sheet hands them to the flow.
        val flow = ViewModelProvider(onboarding as androidx.activity.ComponentActivity)[ProfileOnboardingViewModel::class.java]
        flow.syncSelectedRoles(listOf(IndustryRoleData("information-technology", "Information Technology", "software-engineer", "Software Engineer")))
        flow.advance()
        shows("experience", "1. Software Engineer")
        flow.advance()
        shows("location", onboarding.getString(R.string.location_preferences_title))
        flow.advance()
        shows("right-to-work", onboarding.getString(R.string.right_to_work_title))
        assertTrue(crashes.toString(), crashes.isEmpty())
    }
}
