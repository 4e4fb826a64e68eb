/*
 * Raises the backend's minimum Android version above the app's, starts the app and checks that
 * some shown window carries the force-update title, then restores the previous minimum in finish.
 */
package start

import com.dorvodex.android.R
import com.dorvodex.android.features.versioncheck.presentation.ForceUpdateActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication
import start.AppStart.texts

/**
 * Job 5: when the backend no longer supports this app version (5.2.0), the app in the foreground
 * (ForceUpdateObserver, VersionCheckRepositoryImpl) opens the force update screen.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "en-rAU")
class ForceUpdateTest {
    private val crashes = java.util.concurrent.CopyOnWriteArrayList<Throwable>()
    /**
     * The minimum that requireAppVersion returned when it was replaced; null means there is
     * nothing to restore.
     */
    private var minimum: String? = null

    @After
    fun finish() {
        // Restored before AppStart.finish because the backend is shared by all tests in the
        // sandbox.
        minimum?.let { AppStart.backend.requireAppVersion("android", it) }
        AppStart.finish()
    }

    @Test
    fun unsupportedVersionOpensTheForceUpdateScreen() {
        // 6.0.0 is above the app's 5.2.0, so the app counts as unsupported.
        minimum = AppStart.backend.requireAppVersion("android", "6.0.0")
        val reached = AppStart.startApp(crashes)
        // The screen may have come up on the way (the start follows what it starts) or after it.
        generateSequence { AppStart.nextStarted(reached) }
            .filter { it.component?.className == ForceUpdateActivity::class.java.name }
            .forEach { AppStart.launch(it) }
        val title = reached.getString(R.string.force_update_title)
        // Every shown window is searched, not only the reached activity, since the screen may sit
        // on top of it.
        AppStart.settleUntil { AppStart.windowRoots().any { title in texts(it) } }
        assertTrue(AppStart.windowRoots().map { texts(it) }.toString(), AppStart.windowRoots().any { title in texts(it) })
        assertEquals(emptyList<Throwable>(), crashes)
    }
}
