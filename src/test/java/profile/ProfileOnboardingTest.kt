package profile

import android.app.Activity
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.text.AnnotatedString
import com.dorvodex.android.R
import com.dorvodex.android.features.onboarding.profile.presentation.ProfileOnboardingActivity
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.io.File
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
import profile.ProfileKit.click
import profile.ProfileKit.nodeWithText
import profile.ProfileKit.nodes
import start.AppStart
import start.AppStart.screenshot
import start.AppStart.texts

/**
 * Job 37: the profile onboarding that the first run opens, through its steps against the backend stand-in.
 * On a phone's height: the steps' screens do not scroll, and the default 470dp cuts off the roles field.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "en-rAU-h640dp")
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
        // Roles: the picker sheet opens from the box under the subtitle; a role is ticked and the sheet closed with Done.
        onboarding.boxBelow(onboarding.getString(R.string.role_interest_subtitle)).click()
        shows("roles-sheet", onboarding.getString(R.string.modal_done))
        onboarding.typeInSheet("Software")
        shows("roles-found", "Software Engineer")
        onboarding.nodeWithText("Software Engineer").click()
        onboarding.press(onboarding.getString(R.string.modal_done))
        shows("roles-picked", "Software Engineer")
        onboarding.press(onboarding.getString(R.string.role_interest_next))
        shows("experience", "1. Software Engineer")
        onboarding.nodeWithText(onboarding.getString(R.string.screen__work_experience__experience_level_1_year_label)).click()
        onboarding.press(onboarding.getString(R.string.text_next))
        shows("location", onboarding.getString(R.string.location_preferences_title))
        // Locations: the sheet's search asks the backend stand-in's Amazon Location for suggestions.
        onboarding.boxBelow(onboarding.getString(R.string.location_preferences_title)).click()
        shows("location-sheet", onboarding.getString(R.string.location_picker))
        onboarding.typeInSheet("Sydney")
        shows("location-suggested", "Sydney, New South Wales, Australia")
        onboarding.nodeWithText("Sydney, New South Wales, Australia").click()
        repeat(100) { if (onboarding.nodes { n -> n.isEnabledButton(onboarding.getString(R.string.done)) }.isEmpty()) { shadowOf(Looper.getMainLooper()).runOneTask(); Thread.sleep(20) } }
        onboarding.press(onboarding.getString(R.string.done))
        // The screen's forward button reads "Skip" here (the flow passes isEnabled = false), and is enabled once a place is picked.
        shows("location-picked", onboarding.getString(R.string.location_preferences_skip))
        onboarding.press(onboarding.getString(R.string.location_preferences_skip))
        shows("right-to-work", onboarding.getString(R.string.right_to_work_title))
        onboarding.nodeWithText(onboarding.getString(R.string.right_to_work_yes)).click()
        onboarding.press(onboarding.getString(R.string.done))
        // Finishing moves the flow to its last step, matching-loading, which has no content in this app:
        // the flow keeps the answers in its view model and sends nothing to the backend.
        repeat(100) { if (onboarding.getString(R.string.right_to_work_title) in texts(root)) { shadowOf(Looper.getMainLooper()).runOneTask(); Thread.sleep(20) } }
        screenshot(root, File("target/screenshots/profile-onboarding-finished.png"))
        assertEquals("$crashes", emptyList<String>(), texts(root))
        assertTrue(crashes.toString(), crashes.isEmpty())
    }

    private fun SemanticsNode.isEnabledButton(text: String) =
        SemanticsActions.OnClick in config && SemanticsProperties.Disabled !in config && text in texts(this)

    /** Clicks the enabled control that shows the text, as a user can only press an enabled one. */
    private fun Activity.press(text: String) {
        val node = nodes { it.isEnabledButton(text) }.lastOrNull() ?: throw AssertionError("no enabled \"$text\": " + texts(window.decorView))
        node.config[SemanticsActions.OnClick].action!!()
        AppStart.settle()
    }

    /** Types into the open sheet's search field (the only text field shown). */
    private fun Activity.typeInSheet(text: String) {
        nodes { SemanticsActions.SetText in it.config }.single().config[SemanticsActions.SetText].action!!(AnnotatedString(text))
        AppStart.settle()
    }

    /** The clickable box nearest under the text (the field that opens a picker sheet). */
    private fun Activity.boxBelow(text: String): SemanticsNode {
        val top = nodeWithText(text).boundsInWindow.bottom
        return nodes { SemanticsActions.OnClick in it.config && it.boundsInWindow.top >= top }.minBy { it.boundsInWindow.top }
    }
}
