/*
 * Routes the app's logging calls to Timber under several alias names, each a one-line forward to a
 * Timber call. Which outputs receive a line depends only on the Trees planted on Timber. instance,
 * logger and getDefault all return this same object.
 */
package logging

import android.util.Log
import timber.log.Timber

/**
 * The app's log, under the names its callers use, written through Timber: the sinks (such as
 * app.logging.CrashlyticsTree) are Logger.Trees planted on Timber.
 */
object Logger {

    /** A sink for the log; planted with Timber.plant. */
    abstract class Tree : Timber.Tree()

    /** A log whose lines all carry one tag. */
    class Tagged internal constructor(private val tag: String) {
        /**
         * Timber.tag applies to the next line only, so the tag is set again on every call.
         */
        fun info(message: String?) = Timber.tag(tag).i(message)
    }

    /** Severity of a line written with log(level, category, ...). */
    enum class Level(val priority: Int) {
        /**
         * Each level carries the matching android.util.Log priority, which log(level, category,
         * ...) passes to Timber.
         */
        DEBUG(Log.DEBUG),
        INFO(Log.INFO),
        WARN(Log.WARN),
        ERROR(Log.ERROR),
    }

    /** Whom a line written with log(level, category, ...) is for. */
    enum class Category {
        USER,
        MAINTAINER,
    }

    val instance: Logger get() = this

    val logger: Logger get() = this

    /**
     * tag and forTag behave the same, and each call builds a new Tagged.
     */
    fun tag(tag: String): Tagged = Tagged(tag)

    fun forTag(tag: String): Tagged = Tagged(tag)

    /**
     * When args are given, Timber formats the message with them; debug and i follow the same rule.
     */
    fun d(message: String?, vararg args: Any?) = Timber.d(message, *args)

    fun d(exception: Throwable?, message: String?) = Timber.d(exception, message)

    fun i(message: String?, vararg args: Any?) = Timber.i(message, *args)

    fun e(t: Throwable?, message: String?) = Timber.e(t, message)

    fun debug(message: String?, vararg args: Any?) = Timber.d(message, *args)

    fun info(message: String?) = Timber.i(message)

    fun warn(message: String?) = Timber.w(message)

    fun error(t: Throwable?, message: String? = null) = Timber.e(t, message)

    fun log(message: String?) = Timber.i(message)

    /**
     * This log writes at warn level, while the message-only log writes at info.
     */
    fun log(t: Throwable?, message: String?) = Timber.w(t, message)

    fun report(t: Throwable) = Timber.e(t)

    fun getDefault(): Logger = this

    /** The message is built only when the line is written; the category goes in as the tag. */
    fun log(level: Level, category: Category, throwable: Throwable? = null, message: () -> String) =
        Timber.tag(category.name).log(level.priority, throwable, message())

    fun logException(t: Throwable?, message: String?) = Timber.e(t, message)

    fun logMessage(message: String?) = Timber.i(message)
}
