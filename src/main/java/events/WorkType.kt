package events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("au.com.branonex.eventcatalogue.events.WorkType")
public enum class WorkType(
    private val serialName: String,
) {
    /**
    * All job types
    */
    @SerialName("all")
    All("all"),
    /**
    * Casual job type
    */
    @SerialName("casual")
    Casual("casual"),
    /**
    * Contract job type
    */
    @SerialName("contract")
    Contract("contract"),
    /**
    * Full time job type
    */
    @SerialName("fullTime")
    FullTime("fullTime"),
    /**
    * Part time job type
    */
    @SerialName("partTime")
    PartTime("partTime"),
}
