/*
 * Lists seven brands, each encoded by kotlinx serialization as its lowercase @SerialName string;
 * decoding a string outside this set fails.
 */
package events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
* Brand
*/
@Serializable
@SerialName("au.com.branonex.eventcatalogue.events.Brand")
public enum class Brand(
    private val serialName: String,
) {
    /**
     * The constant is uppercase in Kotlin but is still encoded as lowercase jse.
     */
    @SerialName("jse")
    JSE("jse"),
    @SerialName("jobsdb")
    Jobsdb("jobsdb"),
    @SerialName("jobsearch")
    Jobsearch("jobsearch"),
    @SerialName("jobstreet")
    Jobstreet("jobstreet"),
    @SerialName("jora")
    Jora("jora"),
    @SerialName("occ")
    Occ("occ"),
    @SerialName("seek")
    Seek("seek"),
}
