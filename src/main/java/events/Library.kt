package events

import kotlinx.serialization.Serializable

/** The SDK that sends the events and its version. */
@Serializable
data class Library(
    val name: PlatformName,
    val version: String,
)
