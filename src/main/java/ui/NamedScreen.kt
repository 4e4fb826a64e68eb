/*
 * Adds one level to the tracking path for everything composed inside it, by providing a child of
 * whatever hierarchy is already in scope.
 */
package ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import app.tracking.LocalHierarchyInfo
import app.tracking.getCurrentHierarchyInfo

/**
 * Names a screen in the tracking hierarchy: taps tracked inside [content] carry [name] in their
 * path, below the names of the screens around it.
 */
@Composable
fun NamedScreen(name: String, content: @Composable () -> Unit) {
    CompositionLocalProvider(LocalHierarchyInfo provides getCurrentHierarchyInfo().child(name)) {
        content()
    }
}
