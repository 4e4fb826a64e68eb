/*
 * Resolves the role catalog for the user's site into display names for one locale and returns the
 * first non-empty result. It tries an exact locale match first, then a same-language match, then
 * the site's own locale. mapLocalizedRoles does the translation for each attempt and drops roles
 * and industries that have no matching name. Every failure is logged and turned into null,
 * including a site missing from the catalog or all three attempts coming up empty.
 */
package app.profile

import app.jobs.UserRepository
import app.profile3.Roles
import java.util.Locale

class LocalizedRoleProvider(
    private val profileRepository: ProfileRepository,
    private val userRepository: UserRepository
) {

    /**
     * For each industry and role, takes the first name whose locale passes matcher. A missing
     * match yields an empty name, which the filters use to remove that entry. An industry is also
     * removed when none of its roles survive.
     */
    private fun mapLocalizedRoles(
        roles: Roles,
        matcher: (Locale) -> Boolean
    ): IndustryCatalog {
        return IndustryCatalog(roles.industries.map {
            LocalizedIndustry(
                it.key,
                it.names.find { it.locale.let(matcher) }?.displayName ?: "",
                it.roles.map {
                    LocalizedRole(
                        it.key,
                        it.names.find { it.locale.let(matcher) }?.displayName ?: "",
                        it.deprecated
                    )
                }.filter { it.displayName.isNotEmpty() }
            )
        }.filter { it.displayName.isNotEmpty() && it.roles.isNotEmpty() })
    }

    private fun isSameLocale(it: Locale, currentLocale: Locale) = currentLocale == it

    suspend fun getRolesForLocale(locale: Locale): IndustryCatalog? {
        return try {
            val site = userRepository.getSiteId()
            val rolesForSite = profileRepository.findRoleByName(site)
            if (rolesForSite.siteIds.contains(site)) {
                val diffRoles = mapLocalizedRoles(rolesForSite) {
                    isSameLocale(locale, it)
                }
                if (diffRoles.industries.isNotEmpty()) {
                    return diffRoles
                }
                val languageRoles = mapLocalizedRoles(rolesForSite) {
                    isSameLanguage(locale, it)
                }
                if (languageRoles.industries.isNotEmpty()) {
                    return languageRoles
                }
                // The third attempt uses the site's locale. A null locale throws here, and the
                // catch then returns null.
                val defaultLocale = userRepository.getSite().locale
                    ?: throw IllegalArgumentException("Fallback locale is null for ${userRepository.getSite().code}")
                val filteredRoles = mapLocalizedRoles(rolesForSite) {
                    isLocaleMatch(defaultLocale, it)
                }
                if (filteredRoles.industries.isNotEmpty()) {
                    filteredRoles
                } else {
                    throw IllegalStateException("Filtered roles is empty for $site")
                }
            } else {
                throw IllegalStateException("$site not found in ${rolesForSite.siteIds}")
            }
        } catch (t: Exception) {
            timber.log.Timber.e("Unable to get roles for profile", t)
            null
        }
    }

    private fun isLocaleMatch(defaultLocale: Locale, it: Locale) = defaultLocale == it
    private fun isSameLanguage(locale: Locale, currentLocale: Locale) =
        currentLocale.language == locale.language
}
