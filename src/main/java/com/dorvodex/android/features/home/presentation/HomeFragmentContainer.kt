/*
 * Hosts the Home tab's child fragments in a container, starting with SearchJobsFragment as the
 * root. The fragment keeps the last authentication state it saw, saves it across recreation, and
 * compares it with the live state on each resume. When the state has changed, it posts a single
 * SignedIn or SignedOut event to the Home destination.
 */
package com.dorvodex.android.features.home.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import auth.AuthEvent
import app.binding.FragmentContainerBinding
import com.dorvodex.android.features.common.presentation.BaseContainerFragment
import app.core.SettingsStore
import eventbus.EventBus
import eventbus.ScreenName
import eventbus.postToDestination
import navigation.ScreenDestination

// The argument is the id of the container view that hosts the child fragments.
class HomeFragmentContainer : BaseContainerFragment(2131362148) {
    private var _binding: FragmentContainerBinding? = null
    /**
     * Non-null accessor that is only valid between onCreateView and onDestroyView; reading it
     * outside that window throws.
     */
    private val binding get() = _binding!!

    private var wasAuthenticated: Boolean = false

    /**
     * Updates the stored flag first so later resumes compare against the new state. It then asks
     * EventBus to drop AuthEvent criteria for the Home screen before posting exactly one SignedIn
     * or SignedOut.
     */
    private fun reportAuthState() {
        wasAuthenticated = SettingsStore.user.isAuthenticated()
        val authEvent = if (wasAuthenticated) {
            AuthEvent.SignedIn
        } else {
            AuthEvent.SignedOut
        }

        val screenName = ScreenName(ScreenDestination.Home)

        EventBus.removeCriteria(screenName) { it is AuthEvent }
        authEvent.postToDestination(ScreenDestination.Home)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentContainerBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // Posts only when the state has changed. For example, a stored false while now signed in
        // yields SignedIn, and equal states post nothing.
        if (wasAuthenticated != SettingsStore.user.isAuthenticated()) {
            reportAuthState()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("isUserAuthenticated", wasAuthenticated)
    }

    override fun createRootFragment(): Fragment {
        return SearchJobsFragment()
    }

    override fun onContainerReady(savedState: Bundle?) {
        // A saved bundle that lacks the key falls back to the live authentication state.
        wasAuthenticated = if (savedState != null) {
            savedState.getBoolean(
                "isUserAuthenticated",
                SettingsStore.user.isAuthenticated()
            )
        } else {
            SettingsStore.user.isAuthenticated()
        }
    }
}
