/*
 * Converts profile response models into domain objects: countries become citizenship entries keyed
 * by a lowercase two-letter code, and a roles response becomes a tree of industries, each holding
 * localized names and roles.
 */
package app.profile.mapper

import app.profile3.CitizenshipCountry
import app.profile3.Industry
import app.profile3.LocalizedName
import app.profile3.Role
import app.profile3.Roles
import com.dorvodex.android.features.myprofile.data.model.CountryFieldResponse
import com.dorvodex.android.features.myprofile.data.model.RolesResponseItemResponse
import java.util.Locale

class ProfileDataMapper {

    fun mapCountries(countries: List<CountryFieldResponse>): List<CitizenshipCountry> {
        return countries.map {
            // The two-letter code is lowercased, so "DE" becomes "de".
            CitizenshipCountry(it.name, it.alpha2.lowercase())
        }
    }

    internal fun mapRoles(attributes: RolesResponseItemResponse): Roles {
        return Roles(
            attributes.id,
            attributes.industries.map { industry ->
                Industry(
                    industry.key,
                    industry.names.map { LocalizedName(it.displayName, Locale.forLanguageTag(it.locale)) },
                    industry.roles.map {
                        // A null deprecated flag counts as not deprecated, because only an exact
                        // true matches.
                        Role(it.deprecated == true, it.key, it.names.map { it2 -> LocalizedName(it2.displayName, Locale.forLanguageTag(it2.locale))
                        })
                    }
                )
            }, attributes.siteIds
        )
    }
}
