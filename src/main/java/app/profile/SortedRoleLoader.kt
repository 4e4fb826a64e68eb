/*
 * Emits one citizenship-country list with lowercased codes, placing the user's site country ahead
 * of all countries sorted by name. The number passed alongside the list is 2 for site "sg" and 1
 * otherwise.
 */
package app.profile

import app.jobs.UserRepository
import app.profile3.CitizenshipCountry
import kotlinx.coroutines.flow.channelFlow

class SortedRoleLoader(
    private val userRepository: UserRepository,
    private val profileRepository: ProfileRepository
) {

    suspend fun fetchSortedRoles() = channelFlow {
        val allCitizenships = profileRepository.getCountries().map {
            it.copy(code = it.code.lowercase())
        }
        val sortedCountries = allCitizenships.sortedWith(SortKeyComparator())
        if (userRepository.getSite().code == "sg") {
            trySend(AllCitizenshipCountries(
                2,
                allCitizenships.filter { it.code == "sg" || it.code == "my" }
                    .sortedWith(compareBy({ it.code != "sg" }, { it.code != "my" })) + sortedCountries
            ))
        } else {
            trySend(AllCitizenshipCountries(
                1,
                allCitizenships.filter { it.code == userRepository.getSite().code } + sortedCountries
            ))
        }
    }

    class SortKeyComparator: Comparator<CitizenshipCountry> {
        override fun compare(a: CitizenshipCountry, b: CitizenshipCountry): Int {
            return compareValues(a.name, b.name)
        }
    }
}
