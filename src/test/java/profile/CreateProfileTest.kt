/*
 * Walks a signed-in user with no profile through the create form, from My account to a save that
 * closes the form, then reads the profile back from the backend. Semantics nodes are queried
 * afresh after each step because recomposition replaces them. Choices the form offers only while a
 * field has focus go straight to the form's view model. PickedFiles answers the document picker
 * with a file the test wrote into the cache directory.
 */
package profile

import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.dorvodex.android.features.myprofile.presentation.CreateEditProfileActivity
import com.dorvodex.android.features.myprofile.presentation.CreateEditProfileViewModel
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication
import profile.ProfileKit.action
import profile.ProfileKit.click
import profile.ProfileKit.nodeWithText
import profile.ProfileKit.nodes
import start.AppStart
import start.AppStart.screenshot
import start.AppStart.texts

/**
 * Job 34: a signed-in user with no profile taps My account on the Me tab and gets
 * CreateEditProfileActivity; names and phone typed, an address picked from the address lookup, the
 * work rights and privacy chosen and a resume uploaded, saved, close the form and put the profile on
 * the backend.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "en-rAU-h1200dp")
class CreateProfileTest {
    private val crashes = java.util.concurrent.CopyOnWriteArrayList<Throwable>()

    @After
    fun finish() = AppStart.finish()

    @Test
    fun createsTheProfile() {
        // My account opens with the direct_posted_profile flag on; the user has no profile, so the
        // screen's next start is the create form.
        val main = ProfileKit.openMyAccount(crashes, "create5@example.com", mapOf("direct_posted_profile" to "true"), shows = "My account")
        var intent: Intent? = null
        // The lambda stores each attempt in intent and stops once a start is found.
        AppStart.settleUntil { intent = AppStart.nextStarted(main); intent != null }
        assertEquals(CreateEditProfileActivity::class.java.name, intent!!.component!!.className)
        val form = AppStart.launch(intent!!)
        // Re-queried on every call: the editable nodes, those that accept SetText, change as the
        // list composes more items.
        fun fields() = form.nodes { SemanticsActions.SetText in it.config }
        // The form's list lays out its items when the window is drawn.
        AppStart.settleUntil { screenshot(form.window.decorView, File("target/screenshots/create-form.png")); fields().size >= 4 }
        assertTrue("the form: " + texts(form.window.decorView), fields().size >= 4)
        // First name, last name, phone and address, typed as a user does.
        listOf("Alan", "Turing", "412345678", "George").forEachIndexed { i, text ->
            fields()[i].action(SemanticsActions.SetText)!!(AnnotatedString(text))
            // Each value settles before the next query, so the field list reflects the recomposed
            // form.
            AppStart.settle()
        }
        // The address lookup offers the places that match; the user picks the first.
        // The lookup waits for typing to pause (its debounce) on the main looper's clock.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        // The form owns the store, so this is the same view model instance its UI uses.
        val model = ViewModelProvider(form as ComponentActivity)[CreateEditProfileViewModel::class.java]
        AppStart.settleUntil { model.locationSuggestions.isNotEmpty() }
        // The field's dropdown shows only while it has the keyboard's focus: the pick goes to the
        // view model as the dropdown's item does.
        val place = model.locationSuggestions.first()
        // The first match, the one checked at the end, becomes the picked place.
        model.onLocationMatchSelected(place)
        AppStart.settle()
        // Work rights: the first choice, "I have the right to work in Australia" (a View dropdown).
        model.onWorkRightsSelectionChanged(0)
        model.onPrivacySelectionChanged(0)
        // The resume, picked in the system's document picker: the activity gets the picked file back.
        form.nodeWithText("Upload resume").click()
        val picker = AppStart.nextStarted(form)!!
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.action)
        // PickedFiles finds a file by the URI's last segment in the cache directory, so this name
        // must match the URI delivered below.
        File(form.cacheDir, "alan-cv.pdf").writeBytes("%PDF-1.4 Alan Turing".toByteArray())
        // Registers PickedFiles under its authority, so the content resolver reaches it for the
        // picked URI.
        org.robolectric.Robolectric.buildContentProvider(PickedFiles::class.java).create(PickedFiles.AUTHORITY)
        // Delivers the picker's result as if the user had chosen the file; PickedFiles answers
        // name and size through query and the bytes through openFile.
        org.robolectric.Shadows.shadowOf(form).receiveResult(picker, android.app.Activity.RESULT_OK,
            Intent().setData(android.net.Uri.parse("content://${PickedFiles.AUTHORITY}/alan-cv.pdf")))
        // The form keeps the name that the backend gave the upload once it has finished.
        AppStart.settleUntil { model.formState!!.resumeUploaded.fileName.endsWith("/alan-cv.pdf") }
        assertTrue(texts(form.window.decorView).toString(), model.formState!!.resumeUploaded.fileName.endsWith("/alan-cv.pdf"))
        // The list composes only the items near its viewport; scrolling to item 18 brings the save
        // button into the semantics tree.
        form.nodes { it.config.getOrNull(SemanticsProperties.TestTag) == "profile_create_edit_lazy_column" }.single()
            .action(SemanticsActions.ScrollToIndex)!!(18)
        AppStart.settle()
        screenshot(form.window.decorView, File("target/screenshots/create-profile.png"))
        form.nodes { it.config.getOrNull(SemanticsProperties.TestTag) == "profile_create_edit_button" }.single().click()
        // Saving finishes the activity, so isFinishing marks the save as done.
        AppStart.settleUntil { form.isFinishing }
        assertTrue("saved and closed: " + texts(form.window.decorView), form.isFinishing)
        // The backend has the profile as typed, at the picked place.
        val saved = ProfileKit.getProfile("create5@example.com", account.AccountKit.PASSWORD)
        assertEquals("Alan", saved["givenName"].asString)
        assertEquals("Turing", saved["surName"].asString)
        assertEquals("412345678", saved["phoneNumber"].asString)
        assertEquals("61", saved["phoneNumberCountryCallingCode"].asString)
        assertTrue(saved["resume"].asString, saved["resume"].asString.endsWith("/alan-cv.pdf"))
        // The saved work rights are keyed by the lowercase country code.
        assertEquals("ELIGIBLE", saved["workEligibility"].asJsonObject["au"].asString)
        // Employers see only the suburb or city of the picked address.
        assertEquals("1 George Street, Sydney NSW 2000, Australia", place.suggestion)
        // The saved location keeps the suburb, state and country, but drops the street and
        // postcode that the suggestion carries.
        assertEquals("Sydney, New South Wales, Australia", saved["currentLocation"].asString)
        assertEquals(emptyList<Throwable>(), crashes)
    }
}

/** The device's documents app: a file picked in the system's picker, by its content address, with its name and size. */
class PickedFiles : android.content.ContentProvider() {
    companion object { const val AUTHORITY = "org.example.documents" }
    /**
     * Maps a URI to the cache file named by its last path segment; a URI with no path throws.
     */
    private fun file(uri: android.net.Uri) = File(context!!.cacheDir, uri.lastPathSegment!!)
    override fun onCreate() = true
    /**
     * Returns one row with the two OpenableColumns a picker's caller reads, display name and size
     * in bytes; projection, selection and order are ignored.
     */
    override fun query(uri: android.net.Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, order: String?) =
        android.database.MatrixCursor(arrayOf(android.provider.OpenableColumns.DISPLAY_NAME, android.provider.OpenableColumns.SIZE))
            .apply { addRow(arrayOf(file(uri).name, file(uri).length())) }
    /**
     * Always read-only, whatever mode is asked for.
     */
    override fun openFile(uri: android.net.Uri, mode: String): android.os.ParcelFileDescriptor =
        android.os.ParcelFileDescriptor.open(file(uri), android.os.ParcelFileDescriptor.MODE_READ_ONLY)
    override fun getType(uri: android.net.Uri) = "application/pdf"
    /**
     * Nothing can be written: insert gives no URI, and delete and update touch zero rows.
     */
    override fun insert(uri: android.net.Uri, values: android.content.ContentValues?) = null
    override fun delete(uri: android.net.Uri, selection: String?, args: Array<out String>?) = 0
    override fun update(uri: android.net.Uri, values: android.content.ContentValues?, selection: String?, args: Array<out String>?) = 0
}
