/*
 * Drives a bottom navigation bar in which each tab id maps to one fragment class, shown one at a
 * time in R.id.main_container and tagged with its class name so that it can be found again. Before
 * a new tab replaces the container, the instance state of each open tab container is saved in the
 * StateStore under its class name, and new instances are seeded from that state. Selection reaches
 * showTab through the view's listeners, which fire when selectTab or configureMenu changes
 * selectedItemId. selectedTabId keeps the last choice; restoreState must run before configureMenu
 * for a restored tab to win.
 */
package app.navigation2

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.dorvodex.android.R
import com.dorvodex.android.features.common.presentation.BaseContainerFragment
import com.dorvodex.android.features.home.presentation.HomeFragmentContainer
import com.dorvodex.android.features.evleren.presentation.EvleRenFragment
import com.dorvodex.android.features.myjobs.presentation.MyJobsFragment
import com.dorvodex.android.features.onplatform.presentation.OnPlatformMatchingFragment
import com.dorvodex.android.features.quanoza.presentation.AlertsFragment
import com.dorvodex.android.presentation.myprofile.MyProfileFragmentContainer
import event.OpenProfileEvent
import app.myjobs.MyJobsTab
import androidx.core.view.children

class NavigationManager(
    private val navigationView: BottomNavigationView,
    private val fragmentManager: FragmentManager,
    private val stateStore: StateStore,
    private val onTabSelected: (tabId: Int) -> Unit
) {

    interface StateStore {
        fun getFragmentState(id: String): Fragment.SavedState?
        fun removeFragmentState(id: String)
        fun saveFragmentState(id: String, fragmentState: Fragment.SavedState)
        fun isStateRestored(): Boolean
    }

    /**
     * -1 means that no tab has been chosen yet, and configureMenu then falls back to the item the
     * view has selected.
     */
    private var selectedTabId: Int = -1

    init {
        with(navigationView) {
            itemIconTintList = null
            setOnItemSelectedListener { onNavItemSelected(it) }
            setOnItemReselectedListener { onNavItemReselected(it) }
            // The default tab is shown only on a fresh start, and when the store reports restored
            // state no transaction is committed here.
            if (!stateStore.isStateRestored()) {
                showTab(selectedItemId)
            }
        }
    }

    /**
     * Only fragments whose class name is exactly one of these have their state saved in showTab,
     * because the match is by name, so subclasses do not count.
     */
    private val containerClassNames by lazy { hashSetOf(
        HomeFragmentContainer::class.java.name,
        EvleRenFragment::class.java.name,
        OnPlatformMatchingFragment::class.java.name,
        MyJobsFragment::class.java.name,
        AlertsFragment::class.java.name,
        MyProfileFragmentContainer::class.java.name
    ) }

    fun configureMenu(loggedIn: Boolean) {
        navigationView.apply {
            // The menu is cleared first because inflateMenu adds items to the existing menu, and
            // switching login state would otherwise duplicate tabs.
            val menuId = if (loggedIn) R.menu.main_nav_logged_in else R.menu.main_nav
            menu.clear()
            inflateMenu(menuId)
            // A tab remembered from restoreState or an earlier selection wins over the view's
            // default item; one that this menu lacks gives home.
            val tabId = (if (selectedTabId != -1) {
                selectedTabId
            } else {
                selectedItemId
            }).takeIf { menu.findItem(it) != null } ?: R.id.main_nav_home
            selectedItemId = tabId
            showTab(tabId)
            // The bar is made visible only once a menu that matches the login state is in place.
            visibility = View.VISIBLE
        }
    }

    fun restoreState(state: Bundle?) {
        if (state != null) {
            // A missing key gives -1, the same "nothing chosen" value the field starts with.
            selectedTabId = state.getInt(KEY_SELECTED_TAB_ID, -1)
        }
    }

    fun saveState(outState: Bundle) {
        // The bar's current item is saved rather than selectedTabId, so selections made through
        // selectTab are also captured.
        outState.putInt(KEY_SELECTED_TAB_ID, navigationView.selectedItemId)
    }

    // region Common actions

    fun showHome() {
        selectTab(R.id.main_nav_home)
    }

    fun showProfileEvent(event: OpenProfileEvent) {
        selectTab(R.id.main_nav_my_profile)
        // The safe cast skips the call when no fragment with that tag exists yet.
        containerFor<MyProfileFragmentContainer>()?.openMyProfile(event.sourcePage)
    }

    fun showSavedJobs() {
        selectTab(R.id.main_nav_my_jobs)
        containerFor<MyJobsFragment>()?.selectTab(MyJobsTab.SavedJobs)
    }

    fun showAppliedJobs() {
        selectTab(R.id.main_nav_my_jobs)
        containerFor<MyJobsFragment>()?.selectTab(MyJobsTab.AppliedJobs)
    }

    /**
     * Puts the matches tab first in the bar when [matchesFirst] is set; otherwise the bar keeps the
     * menu's own order.
     */
    fun setMatchesFirst(matchesFirst: Boolean) {
        val menu = navigationView.menu
        // With items [home, jobs, matching, profile], the result is [matching, home, jobs,
        // profile], and each item is re-added with its new index as its order. Passing false
        // returns early and leaves any earlier reordering in place.
        val items = menu.children.toList()
        val matches = items.firstOrNull { it.itemId == R.id.main_nav_matching }
        if (!matchesFirst || matches == null || items.first() == matches) return
        val selectedId = navigationView.selectedItemId
        val ordered = listOf(matches) + (items - matches)
        // Id, title, icon and visibility are copied out before clear, because menu.clear discards
        // the MenuItem objects.
        val entries = ordered.map { Triple(it.itemId, it.title, it.icon) to it.isVisible }
        menu.clear()
        entries.forEachIndexed { index, (item, visible) ->
            menu.add(Menu.NONE, item.first, index, item.second).setIcon(item.third).isVisible = visible
        }
        // Reselects the item that was current before the menu was rebuilt.
        navigationView.selectedItemId = selectedId
    }

    fun showTabItem(tab: NavigationTab) {
        navigationView.menu.children.filter { menuItem ->
            tab.tabId == menuItem.itemId
        }.forEach { it.isVisible = true }
    }

    fun hideTabItem(tab: NavigationTab) {
        navigationView.menu.children.filter { menuItem ->
            tab.tabId == menuItem.itemId
        }.forEach { it.isVisible = false }
        // Hiding the current tab moves the user to home, so the shown tab is not one that the bar
        // hides.
        if (navigationView.selectedItemId == tab.tabId) {
            showHome()
        }
    }

    // endregion

    // region Handlers

    private fun onNavItemReselected(item: MenuItem) {
        // selectTab pops the tab's container back to its root, which lets a second tap reset the
        // tab.
        selectTab(item.itemId)
        selectedTabId = item.itemId
    }

    private fun onNavItemSelected(item: MenuItem): Boolean {
        onTabSelected(item.itemId)
        showTab(item.itemId)
        selectedTabId = item.itemId
        // Returning true tells the bar to mark the item as selected.
        return true
    }

    // endregion

    // region Selection

    private fun selectTab(tabId: Int) {
        // The stored state for the tab is dropped in every case, because also runs even when the
        // cast gives null. If the tag finds a BaseContainerFragment, that fragment is popped to
        // its root. Otherwise the bar's item is changed, which fires onNavItemSelected and builds
        // the tab from scratch.
        val className = tabClassFor(tabId).name
        val container = fragmentManager.findFragmentByTag(className)
        (container as? BaseContainerFragment).also {
            stateStore.removeFragmentState(className)
        }?.popToRoot() ?: run {
            if (navigationView.selectedItemId != tabId) {
                navigationView.setSelectedItemId(tabId)
            }
        }
    }

    private fun showTab(tabId: Int) {
        val tabClass = tabClassFor(tabId)
        val className = tabClass.name
        // If a fragment with this tag already exists, nothing is committed, so a repeated call for
        // the current tab is a no-op.
        fragmentManager.findFragmentByTag(className)?.run {
            return
        }
        // newInstance needs a public no-argument constructor, and a null saved state yields a
        // fresh fragment.
        val tab = tabClass.newInstance().apply {
            setInitialSavedState(stateStore.getFragmentState(className))
        }
        fragmentManager.fragments
            .filter {
                containerClassNames.contains(it::class.java.name)
            }.forEach {
                // A null snapshot is not stored, so any older entry for that class stays.
                val tabSavedState = fragmentManager.saveFragmentInstanceState(it)
                if (tabSavedState != null) {
                    stateStore.saveFragmentState(it::class.java.name, tabSavedState)
                }
            }
        fragmentManager.beginTransaction().apply {
            // commit is asynchronous, so the new tag can be found by findFragmentByTag only once
            // the transaction has run.
            replace(R.id.main_container, tab, className)
        }.commit()
    }

    private fun tabClassFor(tabId: Int): Class<out Fragment> {
        return when (tabId) {
            R.id.main_nav_home -> HomeFragmentContainer::class.java
            R.id.main_nav_matching -> OnPlatformMatchingFragment::class.java
            R.id.viewJobsMatch -> EvleRenFragment::class.java
            R.id.main_nav_my_profile -> MyProfileFragmentContainer::class.java
            R.id.main_nav_my_jobs -> MyJobsFragment::class.java
            R.id.main_nav_search_alerts -> AlertsFragment::class.java
            else -> throw IllegalArgumentException("Invalid tabId")
        }
    }

    /**
     * The lookup works because showTab tags each tab with its class name.
     */
    private inline fun <reified T : Fragment> containerFor(): T? {
        val tab = fragmentManager.findFragmentByTag(T::class.java.name)
        return tab as? T
    }

    // endregion

    companion object {
        private const val KEY_SELECTED_TAB_ID = "bottom_nav_selected_tab_id"
    }
}
