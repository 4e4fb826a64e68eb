package events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The app sending the events, as reported in the event context. */
@Serializable
@SerialName("au.com.branonex.eventcatalogue.events.AppInfo")
data class AppInfo(
    val buildId: String,
    val displayName: String,
    val id: String,
    val version: String,
)
