/*
 * Holds a country's name and code as a value-compared record.
 */
package app.profile3

data class CitizenshipCountry(
    val name: String,
    val code: String,
)
