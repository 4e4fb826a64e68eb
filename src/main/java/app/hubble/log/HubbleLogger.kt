/*
 * Three levels of logging; error takes the throwable first, then the message that goes with it.
 */
package app.hubble.log

/**
 * Where the Hubble client writes its own log; the app passes one in its HubbleConfig.
 */
interface HubbleLogger {
    fun debug(message: String)

    fun info(message: String)

    fun error(error: Throwable, message: String)
}
