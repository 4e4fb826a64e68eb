package start

import android.app.Activity
import android.os.Looper
import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.dorvodex.android.R
import com.dorvodex.android.presentation.activities.NavigationActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.time.Duration
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import start.AppStart.findViewsOf

/** The Compose semantics nodes under a window root, in tree order. */
internal fun View.semanticsNodes(): List<SemanticsNode> =
    AppStart.composeRoots(this).flatMap { it.semanticsOwner.unmergedRootSemanticsNode.subtree() }

/** The node and all below it, in tree order. */
internal fun SemanticsNode.subtree(): List<SemanticsNode> = listOf(this) + children.flatMap { it.subtree() }


internal fun View.tagged(tag: String): SemanticsNode =
    semanticsNodes().firstOrNull { it.config.getOrNull(SemanticsProperties.TestTag) == tag }
        ?: throw AssertionError("no node tagged $tag in " + AppStart.texts(this))

/** The innermost clickable node that shows the text. */
internal fun View.clickable(text: String): SemanticsNode =
    semanticsNodes().lastOrNull { SemanticsActions.OnClick in it.config && text in AppStart.texts(it) }
        ?: throw AssertionError("nothing clickable shows '$text' in " + AppStart.texts(this))

internal fun SemanticsNode.click() {
    config[SemanticsActions.OnClick].action!!()
    runFrames()
}

/** Lets the main looper's clock run on, so Compose's animations (pager scrolls) play out. */
internal fun runFrames() {
    repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }
    AppStart.settle()
}

internal fun SemanticsNode.type(text: String) {
    config[SemanticsActions.SetText].action!!(AnnotatedString(text))
    AppStart.settle()
}

/** Starts the app, skips the first run's onboarding over the tabs (as a user may) and opens the Me tab. */
internal fun openMeTab(crashes: MutableList<Throwable>): Activity {
    val main = AppStart.startApp(crashes)
    assertTrue("on ${main.javaClass.name}", main is NavigationActivity)
    generateSequence { AppStart.nextStarted(main) }.forEach { println("Skipped: ${it.component?.className}") }
    main.window.decorView.findViewsOf(BottomNavigationView::class.java).single().selectedItemId = R.id.main_nav_my_profile
    AppStart.settle()
    return main
}
