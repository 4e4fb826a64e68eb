package events

import kotlinx.serialization.Serializable

/** The device screen, as reported in the event context. */
@Serializable
data class Screen2(
    val density: Float,
    val height: Int,
    val width: Int,
)
