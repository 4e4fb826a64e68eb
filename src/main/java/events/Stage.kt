/*
 * Lists three stages whose wire strings are hyphenated and lowercase, unlike the camel-case
 * constant names.
 */
package events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("au.com.branonex.eventcatalogue.events.Stage")
public enum class Stage(
    private val serialName: String,
) {
    /**
     * Serializers read and write for-validation here, not the constant name.
     */
    @SerialName("for-validation")
    ForValidation("for-validation"),
    @SerialName("migrated")
    Migrated("migrated"),
    @SerialName("under-migration")
    UnderMigration("under-migration"),
}
