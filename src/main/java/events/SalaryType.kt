/*
 * Lists the two salary bases, annual and hourly, for kotlinx serialization.
 */
package events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("au.com.branonex.eventcatalogue.events.SalaryType")
enum class SalaryType(private val serialName: String) {
    /**
     * Each constant is encoded under these lowercase names, not its Kotlin name.
     */
    @SerialName("annual")
    Annual("annual"),

    @SerialName("hourly")
    Hourly("hourly")
}
