/*
 * Holds a search's metadata as an immutable record that kotlinx.serialization encodes and decodes.
 * The keys ending in "Ids" or "Id" map onto the properties spelled IDS or ID. Every field defaults
 * to null, so any key may be missing when decoding.
 */
package events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The class-level SerialName sets the type name this class carries, for example as the
 * discriminator value when it is encoded polymorphically.
 */
@Serializable
@SerialName("au.com.branonex.eventcatalogue.events.SearchMetadata")
data class SearchMetadata(
    @SerialName("areaIds")
    val areaIDS: List<String>? = null,
    val areas: List<String>? = null,
    @SerialName("classificationIds")
    val classificationIDS: List<String>? = null,
    val classifications: List<String>? = null,
    val keywords: String? = null,
    val keywordsSelected: String? = null,
    @SerialName("locationIds")
    val locationIDS: List<String>? = null,
    val locations: List<String>? = null,
    val page: Long? = null,
    val salary: Salary? = null,
    @SerialName("subClassificationIds")
    val subClassificationIDS: List<String>? = null,
    val subClassifications: List<String>? = null,
    val totalCount: Long? = null,
    val where: String? = null,
    @SerialName("whereId")
    val whereID: String? = null,
    val workType: List<WorkType>? = null
)
