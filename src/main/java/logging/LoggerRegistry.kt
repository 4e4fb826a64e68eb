/*
 * Holds one HubbleLogger in a volatile field, so a logger configured on one thread is seen by the
 * threads that log afterwards.
 */
package logging

import app.hubble.log.HubbleLogger

/**
 * The Hubble client's log: lines go to the logger configured by HubbleBootstrap, and are dropped
 * until one is.
 */
object LoggerRegistry {
    @Volatile
    private var logger: HubbleLogger? = null

    fun configure(logger: HubbleLogger) {
        this.logger = logger
    }

    fun warn(error: Throwable, message: String) {
        // A warning is written at info level, with the error's text appended in parentheses.
        logger?.info("$message ($error)")
    }

    fun error(error: Throwable, message: String) {
        logger?.error(error, message)
    }
}
