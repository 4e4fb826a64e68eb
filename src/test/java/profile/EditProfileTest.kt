package profile

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import androidx.activity.ComponentActivity
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.ViewModelProvider
import com.dorvodex.android.R
import com.dorvodex.android.features.myprofile.presentation.CreateEditProfileActivity
import com.dorvodex.android.features.myprofile.presentation.CreateEditProfileViewModel
import com.google.android.material.appbar.MaterialToolbar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog
import profile.ProfileKit.action
import profile.ProfileKit.click
import profile.ProfileKit.nodeWithText
import profile.ProfileKit.nodes
import profile.ProfileKit.tap
import start.AppStart
import start.AppStart.findViewsOf
import start.AppStart.texts
import profile.view.ProfileState
import java.util.Locale

/**
 * Job 34, editing: a user with a profile taps Edit on My account, adds a work experience (job title
 * picked in the job title sheet, company, start date, current job) and a preferred role (picked in
 * the roles sheet), saves, and the backend keeps both.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "en-rAU-h1200dp")
class EditProfileTest {
    private val crashes = java.util.concurrent.CopyOnWriteArrayList<Throwable>()

    @After
    fun finish() = AppStart.finish()

    /** The first clickable that follows the label's text among its siblings (a picker field under its label). */
    private fun Activity.fieldAfter(label: String): SemanticsNode {
        val siblings = nodeWithText(label).parent!!.children
        return siblings.drop(siblings.indexOfFirst { texts(it).contains(label) } + 1).first { SemanticsActions.OnClick in it.config }
    }

    private fun Activity.scrollFormTo(index: Int) {
        // The window is drawn (a picture kept of each step): Compose lays out the list's new items as it draws,
        // and nothing draws the window here otherwise.
        AppStart.settle()
        AppStart.screenshot(window.decorView, java.io.File("target/screenshots/edit-profile-$index.png"))
        nodes { it.config.getOrNull(SemanticsProperties.TestTag) == "profile_create_edit_lazy_column" }.single()
            .action(SemanticsActions.ScrollToIndex)!!(index)
        AppStart.settle()
    }

    private fun Activity.model() = ViewModelProvider(this as ComponentActivity)[CreateEditProfileViewModel::class.java]

    /** My account's toolbar Edit action opens the profile form, shown once the profile is loaded. */
    private fun openEditor(email: String): Activity {
        val main = ProfileKit.openMyAccount(crashes, email, mapOf("direct_posted_profile" to "true",
            "direct_posted_jobs" to "true", "profile_work_experience" to "true", "profile_role_preferences" to "true"), shows = "Ada Lovelace")
        main.window.decorView.findViewsOf(MaterialToolbar::class.java).single { it.menu.findItem(R.id.actionEdit) != null }
            .menu.performIdentifierAction(R.id.actionEdit, 0)
        val intent = AppStart.nextStarted(main)!!
        assertEquals(CreateEditProfileActivity::class.java.name, intent.component!!.className)
        return AppStart.launch(intent).also { form -> AppStart.settleUntil { form.model().uiState is ProfileState.CreateEditProfile } }
    }

    @Test
    fun addsWorkExperienceAndJobInterests() {
        val email = "edit34@example.com"
        ProfileKit.putProfile(email, account.AccountKit.PASSWORD, """{"givenName":"Ada","surName":"Lovelace","siteId":"jse-au","privacySetting":"STANDARD",
            "currentLocation":"Sydney NSW","currentLocationCoordinates":{"lat":-33.87,"long":151.21},"phoneNumber":"412345678",
            "phoneNumberCountryAlpha2":"AU","phoneNumberCountryCallingCode":"61","resume":"ada-cv.pdf","workEligibility":{"au":"ELIGIBLE"}}""")
        val form = openEditor(email)
        val model = form.model()
        // The saved right to work shows as the first choice, "I have the right to work in Australia".
        assertEquals(0, model.formState!!.workRightsSelection)
        // Work experience: "Add work experience" opens its screen; the job title comes from the job title sheet.
        form.scrollFormTo(11)
        form.nodeWithText(form.getString(R.string.add_work_experience)).click()
        form.fieldAfter(form.getString(R.string.industry)).click()
        form.nodeWithText("Android Developer").click()
        form.nodes { SemanticsActions.SetText in it.config }.first().action(SemanticsActions.SetText)!!(AnnotatedString("Dorvodex"))
        AppStart.settle()
        // "I currently work here": the box takes a tap (its semantics click is the no-op clickable on it).
        form.tap(form.nodes { SemanticsProperties.ToggleableState in it.config }.single())
        // Saved with no start date yet, the dialog says so under the dates.
        form.nodes { it.config.getOrNull(SemanticsProperties.TestTag) == "saveButton" }.single().click()
        form.nodeWithText(form.getString(R.string.missingStartDate))
        // The start date, picked in the date picker that its field opens.
        form.tap(form.nodes { SemanticsProperties.EditableText in it.config && SemanticsProperties.Disabled in it.config }.first())
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(2022, 2, 1) }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppStart.settle()
        form.nodes { it.config.getOrNull(SemanticsProperties.TestTag) == "saveButton" }.single().click()
        AppStart.settleUntil { model.formState!!.workExperiences.experiences.isNotEmpty() }
        // Job interests: the preferred roles field opens the roles sheet; a role picked, then Done.
        form.scrollFormTo(13)
        form.fieldAfter(form.getString(R.string.profile_role_preferences_label)).click()
        form.nodeWithText("Data Engineer").click()
        form.nodes { it.config.getOrNull(SemanticsProperties.TestTag) == "doneButton" }.single().click()
        AppStart.settleUntil { model.formState!!.selectedRoles.isNotEmpty() }
        form.scrollFormTo(18)
        form.nodes { it.config.getOrNull(SemanticsProperties.TestTag) == "profile_create_edit_button" }.single().click()
        AppStart.settleUntil { form.isFinishing }
        assertTrue("saved and closed: " + texts(form.window.decorView), form.isFinishing)
        val saved = ProfileKit.getProfile(email, account.AccountKit.PASSWORD)
        val job = saved["workExperience"].asJsonArray.single().asJsonObject
        assertEquals(listOf("Android Developer", "Dorvodex", "android-developer", "information-technology"),
            listOf("jobTitle", "businessName", "role", "industry").map { job[it].asString })
        assertEquals("2022-03-01", job["startDate"].asString)
        val role = saved["rolePreferences"].asJsonArray.single().asJsonObject
        assertEquals(listOf("data-engineer", "information-technology"), listOf(role["role"].asString, role["industry"].asString))
        assertEquals(emptyList<Throwable>(), crashes)
    }

    @Test
    fun anExperienceBeingEditedKeepsItsPlaceWhenTheFormIsRestored() {
        val email = "edit19@example.com"
        ProfileKit.putProfile(email, account.AccountKit.PASSWORD, """{"givenName":"Ada","surName":"Lovelace","siteId":"jse-au","privacySetting":"STANDARD",
            "currentLocation":"Sydney NSW","workExperience":[
            {"businessName":"First Co","industry":"information-technology","jobTitle":"Android Developer","notes":"","role":"android-developer","startDate":"2019-01-01","endDate":"2020-01-01"},
            {"businessName":"Second Co","industry":"information-technology","jobTitle":"Data Engineer","notes":"","role":"data-engineer","startDate":"2020-02-01","endDate":"2021-01-01"}]}""")
        val form = openEditor(email)
        val other = form.model().formState!!.workExperiences.experiences.first().companyName
        // The second experience's edit, as its card does, and a new company typed.
        form.model().workExperienceViewModel.editExperience(Locale.getDefault(), 1, form.model().formState!!.workExperiences.experiences[1])
        form.model().workExperienceViewModel.setTitle("Renamed Co")
        AppStart.settle()
        // The system ends the form in the background; back on it, the user saves the experience.
        val restored = AppStart.restore(form)
        AppStart.settleUntil { restored.model().formState != null }
        restored.model().workExperienceViewModel.submitUpdatedExperience()
        AppStart.settle()
        // The edited experience took the new company; the other one is kept (the list is sorted again).
        assertEquals(setOf(other, "Renamed Co"), restored.model().formState!!.workExperiences.experiences.map { it.companyName }.toSet())
        assertEquals(emptyList<Throwable>(), crashes)
    }
}
