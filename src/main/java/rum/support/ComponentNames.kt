/*
 * Produces readable names: activity log entries resolve to a fully qualified component class name,
 * strings pass through, and other objects use their class name.
 */
package rum.support

import android.content.ComponentName
import tracking.ActivityLog

internal fun ComponentName.toFullClassName(): String {
    val packageName = packageName
    return when {
        packageName.isEmpty() -> className
        className.startsWith("$packageName.") -> className
        // Only a class name without a dot gets the package prepended: package a.b with Main gives
        // a.b.Main.
        className.contains('.') -> className
        else -> "$packageName.$className"
    }
}

internal fun Any.toDisplayName(): String = when (this) {
    is ActivityLog.Entry -> componentName?.toFullClassName() ?: "Unknown"
    is String -> this
    else -> javaClass.canonicalName ?: javaClass.simpleName
}
