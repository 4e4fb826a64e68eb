/*
 * Supplies the countries offered and each country's display name and site id. The country list
 * depends on a flag that is read once from the feature manager at construction. setCountryLocked
 * can replace that flag later.
 */
package app.support

import app.jobs.CountryRepository
import app.network.FeatureFlag
import app.network.FeatureManager
import com.dorvodex.android.ng.domain.Country
import java.util.Locale
import kotlinx.coroutines.runBlocking

class CountrySiteProvider(
    val featureManager: FeatureManager
) : CountryRepository() {

    /**
     * runBlocking holds the constructing thread until the suspend feature check returns, so
     * countries always sees a settled flag.
     */
    var isExtraCountriesEnabled: Boolean = runBlocking {
        featureManager.isEnabled(FeatureFlag.JSE_EXTRA_COUNTRIES)
    }
        private set

    override val countries: List<Country> get() {
        return if (isExtraCountriesEnabled) listOf(Country.ID, Country.MY, Country.PH, Country.SG)
        else listOf(Country.ID, Country.SG)
    }

    override fun setCountryLocked(flag: Boolean) {
        isExtraCountriesEnabled = flag
    }

    override fun getDisplayName(country: Country): String =
        "https://" + country.code.lowercase(Locale.ROOT) + ".careers-hub.example"

    /**
     * For example, a code of SG gives jse-SG, with the code's case kept as is.
     */
    override fun getSiteId(country: Country): String = "jse-${country.code}"
}
