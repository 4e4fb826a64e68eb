/*
 * Serializable operating system name and version, both required; toString labels it OS, not
 * OperatingSystem.
 */
package events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("au.com.branonex.eventcatalogue.events.OS")
public data class OperatingSystem(
  public val name: String,
  public val version: String,
) {
  override fun toString(): String = "OS(name=$name, version=$version)"
}
