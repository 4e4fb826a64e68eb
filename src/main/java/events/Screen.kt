/*
 * Holds a density, height and width as one value, serialized by kotlinx under a fixed qualified
 * name.
 */
package events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("au.com.branonex.eventcatalogue.events.Screen")
data class Screen(
    private val density: Double,
    private val height: Long,
    private val width: Long,
)
