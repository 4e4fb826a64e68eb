/*
 * A serializable record of four string fields, all required because none has a default.
 */
package events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("au.com.branonex.eventcatalogue.events.App")
public data class App(
    val build: String,
    val name: String,
    val namespace: String,
    val version: String,
)
