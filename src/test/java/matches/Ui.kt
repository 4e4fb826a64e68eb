/*
 * Finds and drives Compose UI the way a user would, across every window that is shown, such as
 * activities, dialogs and sheets. Lookups walk the unmerged semantics tree of each Compose root,
 * so text inside merged nodes can still be matched one node at a time. Clicks and typing call the
 * semantics actions directly. tap instead sends real touch events to the owning ComposeView for
 * content that reacts only to pointer input. Every action ends with AppStart.settle, so the next
 * lookup sees the updated screen.
 */
package matches

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.compose.ui.semantics.AccessibilityAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import start.AppStart
import start.subtree
import start.AppStart.composeRoots

/** Compose nodes on the shown windows (activities, dialogs, sheets), found and used as a user would. */
object Ui {
    /**
     * Defaults to every window root, so nodes in a dialog or sheet are found as well as those in
     * the activity.
     */
    fun nodes(roots: List<View> = AppStart.windowRoots()): List<SemanticsNode> =
        roots.flatMap { composeRoots(it) }.flatMap { it.semanticsOwner.unmergedRootSemanticsNode.subtree() }


    fun texts(): List<String> = AppStart.windowRoots().flatMap { AppStart.texts(it) }

    /**
     * A node can carry several text parts, and they are joined into one string; the result is null
     * for nodes without text.
     */
    private fun SemanticsNode.text(): String? = config.getOrNull(SemanticsProperties.Text)?.joinToString("") { it.text }

    /** Clicks the node showing the text, or the nearest clickable node holding it. */
    fun click(text: String) {
        // Only an exact match of the whole text counts, and a failed lookup lists every shown text
        // to help diagnose the failure.
        var node: SemanticsNode? = nodes().firstOrNull { it.text() == text } ?: throw AssertionError("no '$text' in ${texts()}")
        // Walks up through the parents, so a label inside a clickable row clicks the row.
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        invoke(node ?: throw AssertionError("nothing clickable holds '$text'"), SemanticsActions.OnClick)
        AppStart.settle()
    }

    /** Taps the middle of the node showing the text, as a finger would (for pointer-input gestures). */
    fun tap(text: String, root: View) {
        // Each node is paired with its owner, so the touch goes to the ComposeView that holds it.
        val (owner, node) = composeRoots(root).flatMap { r -> r.semanticsOwner.unmergedRootSemanticsNode.subtree().map { r to it } }
            .firstOrNull { it.second.text() == text } ?: throw AssertionError("no '$text' in ${AppStart.texts(root)}")
        // Bounds are relative to the Compose root, which is the coordinate space of the owner's
        // view that receives the event.
        val center = node.boundsInRoot.center
        val time = SystemClock.uptimeMillis()
        // Sends a press and a release 50 ms apart with the same down time, which makes a short
        // tap.
        for ((action, at) in listOf(MotionEvent.ACTION_DOWN to time, MotionEvent.ACTION_UP to time + 50)) {
            val event = MotionEvent.obtain(time, at, action, center.x, center.y, 0)
            owner.view.dispatchTouchEvent(event)
            event.recycle()
        }
        AppStart.settle()
    }

    fun click(node: SemanticsNode) {
        invoke(node, SemanticsActions.OnClick)
        AppStart.settle()
    }

    fun type(text: String) {
        val field = nodes().firstOrNull { SemanticsActions.SetText in it.config } ?: throw AssertionError("no text field in ${texts()}")
        // Replaces the field's whole text with the given string instead of appending to it.
        field.config[SemanticsActions.SetText].action!!(AnnotatedString(text))
        AppStart.settle()
    }

    /**
     * The action is called as a function with no arguments; this holds for OnClick, which is the
     * only key passed here.
     */
    private fun <T : Function<Boolean>> invoke(node: SemanticsNode, key: SemanticsPropertyKey<AccessibilityAction<T>>) {
        @Suppress("UNCHECKED_CAST")
        (node.config[key].action as () -> Boolean)()
    }
}
