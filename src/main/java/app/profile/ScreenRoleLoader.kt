/*
 * Emits one list of profile fields each time the flow is collected. For the create-profile screen
 * it refreshes the fields and emits an empty list. For any other screen it emits the first
 * observed fields, then updates them.
 */
package app.profile

import com.dorvodex.android.ng.domain.Screen
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.first

class ScreenRoleLoader(
    private val profileRepository: ProfileRepository
) {

    suspend fun loadRolesForScreen(screen: Screen) = channelFlow<List<NewFieldInfo>> {
        if (screen == Screen.CreateProfile) {
            profileRepository.updateProfileFields()
            trySend(emptyList())
            return@channelFlow
        }
        val localizedRoles = profileRepository.observeProfileFields(screen).first()
        profileRepository.updateScreenFields(screen)
        trySend(localizedRoles)
    }
}
