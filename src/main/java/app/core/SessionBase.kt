/*
 * Serves as the base for session classes, holding shared collaborators for subclasses.
 * clearSession wipes signed-in state in sequence: user repository, OAuth session, analytics,
 * profile state, cookies, Facebook login, Google sign-in and the saved alert store. An exception
 * in any step skips the steps after it.
 */
package app.core

import io.reactivex.rxjava3.core.Single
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
import com.facebook.login.LoginManager

abstract class SessionBase(private val app: Application,
                           private val oAuthSession: OAuthSession,
                           cookieUpdater: CookieSynchronizer,
                           quanoZaStore: SavedAlertStore,
                           userRepository: UserRepository,
                           private val profileRepository: ProfileRepository,
                           analytics: UserAnalyticsTracker) {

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

    private fun signOutSocialProviders() {
        LoginManager.getInstance().logOut()
        com.facebook.AccessToken.setCurrentAccessToken(null)
    }

    private fun signOutGoogle(): Single<Void> {
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(app.getString(R.string.default_web_client_id))
                .build()

        // signOut starts the Google sign-out when called; the returned Single only observes that
        // task's completion.
        val task = GoogleSignIn.getClient(app, gso).signOut()

        // Completed tasks are wrapped directly, others through a listener-based source
        return if (task.isComplete) Single.wrap(ImmediateTaskSource(task))
        else Single.create(DeferredTaskSource(task))
    }

    /**
     * Protected copies of constructor parameters, so subclasses can reach these collaborators.
     */
    protected val analytics: UserAnalyticsTracker = analytics

    protected val cookieUpdater: CookieSynchronizer = cookieUpdater

    protected val quanoZaStore: SavedAlertStore = quanoZaStore

    protected val userRepository: UserRepository = userRepository
}
