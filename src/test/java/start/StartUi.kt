package start

import android.os.Looper
import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import java.time.Duration
import org.robolectric.Shadows.shadowOf

/** The Compose semantics nodes under a window root, in tree order. */
internal fun View.semanticsNodes(): List<SemanticsNode> =
    AppStart.composeRoots(this).flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }

private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }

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
