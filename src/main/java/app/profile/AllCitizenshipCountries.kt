/*
 * Holds citizenship countries together with an integer favoriteSize.
 */
package app.profile

import app.profile3.CitizenshipCountry

data class AllCitizenshipCountries(
    val favoriteSize: Int,
    val countries: List<CitizenshipCountry>
)
