/*
 * Hosts the profile area's child fragments under one shared toolbar. The public show and open
 * methods record the current screen and source page, then push a fragment or replace the root.
 * Every change to the child back stack calls updateToolbar, which sets the back icon, the title
 * and whether the edit item is visible, all from the topmost child fragment. The edit item opens
 * CreateEditProfileActivity, and a successful result returns to ViewProfileFragment with the same
 * source page.
 */
package com.dorvodex.android.presentation.myprofile

import app.profile.tracking.ProfileTracker
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.appbar.MaterialToolbar
import com.dorvodex.android.R
import com.dorvodex.android.features.deleteaccount.presentation.DeleteAccountFragment
import com.dorvodex.android.features.myprofile.presentation.CreateEditProfileActivity
import com.dorvodex.android.features.myprofile.presentation.MyProfileFragment
import com.dorvodex.android.features.myprofile.presentation.ViewProfileFragment
import com.dorvodex.android.ng.domain.CountryHelper
import com.dorvodex.android.ng.domain.Screen
import com.dorvodex.android.ng.domain.SourcePage
import com.dorvodex.android.presentation.myprofile.notifications.NotificationsFragment
import com.dorvodex.android.presentation.webview.WebViewFragment
import dagger.hilt.android.AndroidEntryPoint
import app.binding.ToolbarScreenBinding
import javax.inject.Inject
import app.inapp.ScreenAware
import app.jobs.UserRepository

@AndroidEntryPoint
class MyProfileFragmentContainer : Hilt_MyProfileFragmentContainer(R.id.fragmentContainer) {

    @Inject lateinit var analyticsHandler: ProfileTracker
    @Inject lateinit var userRepository: UserRepository
    @Inject lateinit var countryHelper: CountryHelper

    private var viewBinding: ToolbarScreenBinding? = null

    /**
     * Only valid between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = viewBinding!!


    /**
     * Reported to analytics when the toolbar back arrow is tapped.
     */
    private var currentScreen: Screen = Screen.Profile
    /**
     * Passed to the root profile fragment and the edit screen, and used for edit tracking.
     */
    private var currentSourcePage: SourcePage = SourcePage.Profile

    /**
     * Registered as a field initializer so it exists before the fragment is created, which
     * registerForActivityResult requires.
     */
    private val activityResultLauncher = registerForActivityResult(CreateEditProfileActivity.ResultContract()) { result ->
        onProfileEditResult(result)
    }

    private val backStackListener = FragmentManager.OnBackStackChangedListener {
        onBackStackChanged()
    }

    /**
     * When the container becomes visible again, a web view found under its class-name tag is
     * reloaded; if none is found, nothing happens.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        if (!hidden) {
            val fragment = childFragmentManager.findFragmentByTag(WebViewFragment::class.java.name) as? WebViewFragment
            fragment?.reload()
        }
    }

    override fun createRootFragment(): Fragment {
        return MyProfileFragment.newInstance(false, currentSourcePage)
    }

    /**
     * The toolbar is updated first, and ensureProfileFragment may then swap the root.
     */
    override fun onContainerReady(savedInstanceState: Bundle?) {
        updateToolbar()
        ensureProfileFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Paired with the removal in onDestroy, so the listener lives as long as the fragment, not
        // its view.
        childFragmentManager.addOnBackStackChangedListener(backStackListener)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewBinding = ToolbarScreenBinding.inflate(inflater, container, false)

        setupToolbar(binding.toolbar)

        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()

        childFragmentManager.removeOnBackStackChangedListener(backStackListener)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        viewBinding = null
    }

    // Replaces the root when the current stack doesn't match the user's sign-in state
    private fun ensureProfileFragment() {
        val webView = hasFragment(WebViewFragment::class)
        val notifications = hasFragment(NotificationsFragment::class)

        // DeleteAccountFragment always forces a new root. When signed in, the root is replaced
        // only if there is no profile, web view or notifications fragment. When signed out, it is
        // replaced if the profile fragment is missing or a web view or notifications fragment is
        // present. For example, signing out while notifications are open resets to the profile
        // root.
        if ((hasFragment(DeleteAccountFragment::class)) ||
            (userRepository.getUserId() != null && !hasFragment(MyProfileFragment::class) && !webView && !notifications) ||
            (userRepository.getUserId() == null && (!hasFragment(MyProfileFragment::class) || webView || notifications))) {
            replaceRoot(createRootFragment())
        }
    }

    fun launchEditProfile() {
        activityResultLauncher.launch(CreateEditProfileActivity.Args(currentSourcePage))
    }

    fun openMyProfile(sourcePage: SourcePage) {
        currentScreen = Screen.Profile
        currentSourcePage = sourcePage

        // Passes true, where createRootFragment passes false.
        replaceRoot(MyProfileFragment.newInstance(true, sourcePage))
    }


    fun showProfile(sourcePage: SourcePage) {
        currentScreen = Screen.Profile
        currentSourcePage = sourcePage

        // Keeps a second ViewProfileFragment off the stack when this is called again, such as
        // after a successful edit.
        if (!hasFragment(ViewProfileFragment::class)) {
            push(ViewProfileFragment())
        }
    }

    /**
     * The source page is left unchanged, and the screen stays Profile, so back tracking reports
     * Profile even though the web view is given Screen.ProfileDetails.
     */
    fun showProfileDetails() {
        currentScreen = Screen.Profile

        push(
            WebViewFragment.newInstance(
                countryHelper.getProfileUrl(userRepository.getSavedCountry()),
                false,
                Screen.ProfileDetails,
            )
        )
    }

    fun showNotifications() {
        currentScreen = Screen.Notifications

        push(NotificationsFragment())
    }

    fun showDeleteAccount() {
        currentScreen = Screen.DeleteAccount

        push(DeleteAccountFragment())
    }

    private fun onNavigationClick(view: View) {
        analyticsHandler.trackBackAction(currentScreen)

        navigateBack()
    }

    private fun onMenuItemClick(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Two tracking events are sent before launching, and returning true marks the click as
            // handled.
            R.id.actionEdit -> {
                analyticsHandler.trackUpdateProfileIntent(currentSourcePage)
                analyticsHandler.trackInitiateUpdateProfile(currentSourcePage)

                launchEditProfile()

                true
            }

            else -> false
        }
    }

    private fun onBackStackChanged() {
        updateToolbar()
    }

    private fun setupToolbar(toolbar: MaterialToolbar) {
        toolbar.inflateMenu(R.menu.menu_profile)

        toolbar.setOnMenuItemClickListener { item ->
            onMenuItemClick(item)
        }
    }

    private fun updateToolbar() {
        val binding = binding

        if (canNavigateBack()) {
            binding.toolbar.setNavigationIcon(R.drawable.ic_back)
            binding.toolbar.setNavigationOnClickListener(this::onNavigationClick)
        } else {
            binding.toolbar.navigationIcon = null
        }

        binding.titleText.setText(getToolbarTitleRes())

        updateMenuVisibility()
    }

    private fun updateMenuVisibility() {
        val toolbar = binding.toolbar
        val editMenuItem = toolbar.menu.findItem(R.id.actionEdit)
        val fragments = childFragmentManager.fragments
        // Needs at least one child fragment, because last() throws on an empty list; edit is shown
        // only when ViewProfileFragment is on top.
        val currentFragment = fragments.last()

        editMenuItem.isVisible = currentFragment is ViewProfileFragment
    }

    private fun getToolbarTitleRes(): Int {
        val fragments = childFragmentManager.fragments
        val current = fragments.last()

        // Top fragments that are not ScreenAware, or that report any other screen such as
        // ProfileDetails, get the profile title.
        return when ((current as? ScreenAware)?.screen) {
            Screen.Notifications -> R.string.notifications_screen_title
            Screen.Profile -> R.string.profile_page_title
            Screen.DeleteAccount -> R.string.delete_account_title

            Screen.EditProfile -> R.string.edit_profile_title
            Screen.CreateProfile -> R.string.create_profile_title

            else -> R.string.profile_page_title
        }
    }

    private fun onProfileEditResult(result: CreateEditProfileActivity.Result?) {
        // A null or non-Success result leaves the stack unchanged.
        if (result is CreateEditProfileActivity.Result.Success) {
            showProfile(
                sourcePage = currentSourcePage
            )
        }
    }
}
