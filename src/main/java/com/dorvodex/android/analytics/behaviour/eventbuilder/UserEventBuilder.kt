/*
 * Builds sign-in, sign-out and sign-up analytics events under the "user" feature. The screen may
 * be null in all three and is passed straight to the base builder. Sign-in and sign-up add the
 * platform and the site id read from userRepository at build time, while sign-out adds nothing
 * beyond the base event.
 */
package com.dorvodex.android.analytics.behaviour.eventbuilder

import app.jobs.UserRepository
import com.dorvodex.android.analytics.behaviour.AccountType
import com.dorvodex.android.analytics.behaviour.Event
import com.dorvodex.android.analytics.behaviour.putAccountType
import com.dorvodex.android.analytics.behaviour.putPlatform
import com.dorvodex.android.analytics.behaviour.putSiteId
import com.dorvodex.android.ng.domain.Screen

class UserEventBuilder(
    private val eventBuilder: FirebaseBranchEventBuilder,
    private val userRepository: UserRepository,
) {

    /**
     * Throws IllegalArgumentException for AccountType.Jora, with a message pointing callers to
     * AccountType.Email. Only sign-in also adds the account type alongside the platform.
     */
    fun signInSuccessful(screen: Screen?, accountType: AccountType): Event {
        require(accountType != AccountType.Jora) { "Use AccountType.Email" }
        return eventBuilder
            .build(FEATURE, "sign_in_successful", screen)
            .putAccountType(accountType)
            .putPlatform(accountType)
            .putSiteId(userRepository.getSiteId())
    }

    fun signOutSuccessful(screen: Screen?) =
        eventBuilder
            .build(FEATURE, "sign_out_successful", screen)

    fun signUpSuccessful(screen: Screen?, accountType: AccountType): Event =
        eventBuilder
            .build(FEATURE, "sign_up_successful", screen)
            .putPlatform(accountType)
            .putSiteId(userRepository.getSiteId())

    private companion object {

        @Deprecated("")
        private const val FEATURE = "user"
    }
}
