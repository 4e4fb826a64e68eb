/*
 * A single suspending call that loads the onboarding offer for the current user.
 */
package onboarding

import app.onboarding.ProfileOnboarding

/**
 * Asks the backend for the profile onboarding offered to the signed-in user. A failure is thrown,
 * and ProfileOnboardingLoader turns it into an Error, which makes the user eligible for onboarding.
 */
interface ProfileOnboardingRepository {
    suspend fun handle(): ProfileOnboarding
}
