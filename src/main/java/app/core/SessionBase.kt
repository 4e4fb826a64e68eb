package app.core

import Tj.s_2
import android.app.Application
import app.analytics.UserAnalyticsTracker
import me.OAuthSession
import app.jobs.UserRepository
import app.profile.ProfileRepository
import app.rxtasks.DeferredTaskSource
import app.rxtasks.ImmediateTaskSource
import app.quanoza.SavedAlertStore
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.dorvodex.android.R
import sa.E_2

abstract class SessionBase(private val app: Application,
                           private val oAuthSession: OAuthSession,
                           cookieUpdater: CookieSynchronizer,
                           quanoZaStore: SavedAlertStore,
                           userRepository: UserRepository,
                           private val profileRepository: ProfileRepository,
                           analytics: UserAnalyticsTracker) {

    /**
     * Clears user, tokens, analytics identity, profile, cookies, sign-ins and saved alerts in one
     * pass.
     */
    protected fun clearSession() {
        userRepository.updateUser(null)
        oAuthSession.clear(true)
        analytics.onSignedOut()
        profileRepository.resetState()
        cookieUpdater.clearCookies()
        signOutSocialProviders()
        signOutGoogle()
        quanoZaStore.clear()
    }

    /**
     * Signs out of both extra sign-in providers so a later login does not reuse their sessions.
     */
    private fun signOutSocialProviders() {
        E_2.j.c().l()
        com.facebook.a_2.R.h(null)
    }

    /**
     * Requests the same web client id as used for sign-in when building the sign-out client.
     */
    private fun signOutGoogle(): s_2<Void> {
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.R)
                .b()
                .d(app.getString(R.string.default_web_client_id))
                .a()

        val task = GoogleSignIn.getClient(app, gso).signOut()

        // Completed tasks are wrapped directly, others through a listener-based source
        return if (task.q()) s_2.k(ImmediateTaskSource(task))
        else s_2.f(DeferredTaskSource(task))
    }

    /**
     * Properties are assigned from constructor arguments so subclasses can reach them.
     */
    protected val analytics: UserAnalyticsTracker = analytics

    protected val cookieUpdater: CookieSynchronizer = cookieUpdater

    protected val quanoZaStore: SavedAlertStore = quanoZaStore

    protected val userRepository: UserRepository = userRepository
}
