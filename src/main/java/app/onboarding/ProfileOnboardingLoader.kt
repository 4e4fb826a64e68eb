/*
 * Loads profile onboarding data from the repository and wraps it in a Resource. The result is a
 * success holding the data, or an error built by mapping any thrown Throwable to an error type.
 */
package app.onboarding

import resource.Resource
import onboarding.ProfileOnboardingRepository
import com.dorvodex.android.domain.mapToErrorType

class ProfileOnboardingLoader(
    private val profileOnboardingRepository: ProfileOnboardingRepository,
) {
    suspend fun load(): Resource<ProfileOnboarding> = try {
        Resource.Success(profileOnboardingRepository.handle())
    } catch (cause: Throwable) {
        Resource.Error(
            throwable = cause.mapToErrorType(),
        )
    }
}
