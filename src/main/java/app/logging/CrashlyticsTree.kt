/*
 * Forwards log entries above debug priority to Crashlytics as text lines prefixed with a priority
 * marker and the tag. For error and assert priorities it also records any attached throwable as a
 * non-fatal exception.
 */
package app.logging

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import logging.Logger

public class CrashlyticsTree(
    private val crashlytics: FirebaseCrashlytics,
) : Logger.Tree() {

    override fun isLoggable(tag: String?, priority: Int): Boolean = priority > Log.DEBUG

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        val priorityString = when (priority) {
            Log.INFO -> "I/"
            Log.WARN -> "W/"
            Log.ERROR -> "E/"
            Log.ASSERT -> "WTF/"
            else -> ""
        }
        // A null tag becomes empty, so a warning with no tag is logged as "W/ message".
        crashlytics.log(priorityString + "${tag.orEmpty()} $message")
        if (priority >= Log.ERROR && t != null) {
            crashlytics.recordException(t)
        }
    }
}
