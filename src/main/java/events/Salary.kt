/*
 * Serializable salary range in which every field, min and max included as strings, defaults to
 * null and may be omitted.
 */
package events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("au.com.branonex.eventcatalogue.events.Salary")
public data class Salary(
  public val currency: String? = null,
  public val max: String? = null,
  public val min: String? = null,
  public val type: SalaryType? = null,
)
