/*
 * Records UI interactions together with where they happened. Screens provide a HierarchyInfo
 * through a composition local, and composables read it with getCurrentHierarchyInfo and extend it
 * with child tags. They then pass its path to Tracker.track, which logs the event name and the
 * path.
 */
package app.tracking

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import logging.Logger

/** The UI interactions the tracker records. */
enum class TrackingEvent {
    ButtonTap,
}

/**
 * Where a composable sits among the tagged composables around it, as a path of test tags; a button
 * adds its own tag with child() to tell apart buttons that share a tag.
 */
class HierarchyInfo(private val tags: List<String>) {
    /**
     * Returns a new instance and leaves the receiver unchanged, so a parent's info can be shared
     * among its children.
     */
    fun child(tag: String): HierarchyInfo = HierarchyInfo(tags + tag)

    /**
     * For example, tags [search, results] followed by child("save") give "search/results/save";
     * the root gives "".
     */
    fun path(): String = tags.joinToString("/")
}

/** The hierarchy of the composable being composed; the root when no screen provides one. */
val LocalHierarchyInfo = staticCompositionLocalOf { HierarchyInfo(emptyList()) }

@Composable
@ReadOnlyComposable
fun getCurrentHierarchyInfo(): HierarchyInfo = LocalHierarchyInfo.current

/** Records UI interactions, each with the path of the element it happened on, in the app's log. */
object Tracker {
    fun track(event: TrackingEvent, path: String) {
        Logger.i("${event.name}: $path")
    }
}
