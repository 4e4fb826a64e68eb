/*
 * Fragment that hosts a navigation stack of child fragments inside one container view. On first
 * creation it installs the root from createRootFragment, then calls onContainerReady every time
 * the view is created. Screens are added with push, and each transaction is tagged with the
 * fragment's class name, which is what hasFragment searches for. Back navigation asks the top
 * child first and only then pops this container's own back stack. Every pop is skipped once the
 * child fragment manager has saved its state.
 */
package com.dorvodex.android.features.common.presentation

import android.os.Bundle
import android.view.View
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.dorvodex.android.analytics.behaviour.ScreenViewTracking
import com.dorvodex.android.ng.domain.Screen
import kotlin.reflect.KClass
import navigation.BackNavigable
import app.inapp.ScreenAware

abstract class BaseContainerFragment(@param:IdRes private val containerId: Int) : Fragment(),
    BackNavigable, ScreenAware {

    override val screen = Screen.Container
    private val topChildFragment
        get() = childFragmentManager.fragments.lastOrNull() as? BackNavigable
    /**
     * Starts false; it is passed as the third argument to trackScreenView on each resume.
     */
    private var trackScreen: Boolean = false

    override fun onResume() {
        super.onResume()
        ScreenViewTracking.trackScreenView(javaClass, screen, trackScreen)
    }

    fun hasFragment(FragmentClass: KClass<*>): Boolean =
        childFragmentManager.findFragmentByTag(FragmentClass.java.name) != null

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // After recreation the child fragment manager restores its own fragments and back stack,
        // so installing a new root here would replace the restored stack.
        if (savedInstanceState == null) {
            replaceRoot(createRootFragment())
        }
        onContainerReady(savedInstanceState)
    }

    /**
     * Creates the root fragment for this container.
     * Called once when the container view is created and no saved state exists.
     */
    protected abstract fun createRootFragment(): Fragment

    /**
     * Called each time the container view has been created, after the root fragment
     * has been set when there is no saved state.
     */
    protected abstract fun onContainerReady(savedInstanceState: Bundle?)

    /**
     * The top child handles back first, so its own inner stack unwinds before this container pops
     * anything.
     */
    final override fun navigateBack() {
        val top = topChildFragment
        if (top?.canNavigateBack() == true) {
            top.navigateBack()
        } else {
            popIfNotRoot()
        }
    }

    fun popIfNotRoot() {
        // Popping after state is saved would throw IllegalStateException, so here the back press
        // is ignored instead.
        if (childFragmentManager.backStackEntryCount > 0 && !childFragmentManager.isStateSaved) {
            childFragmentManager.popBackStack()
        }
    }

    final override fun canNavigateBack(): Boolean {
        // Mirrors navigateBack: true if this container has entries to pop or its top child can
        // still go back.
        return childFragmentManager.backStackEntryCount > 0 || topChildFragment?.canNavigateBack() == true
    }

    fun popToRoot(immediate: Boolean = true) {
        if (childFragmentManager.backStackEntryCount > 0 && !childFragmentManager.isStateSaved) {
            // Popping inclusively to the id of entry 0 removes every entry; with entries [A, B,
            // C], all three are popped and the root is shown again.
            if (immediate) {
                // Pops the whole back stack right away
                childFragmentManager.popBackStackImmediate(
                    childFragmentManager.getBackStackEntryAt(0).id,
                    FragmentManager.POP_BACK_STACK_INCLUSIVE,
                )
            } else {
                // Pops the whole back stack asynchronously
                childFragmentManager.popBackStack(
                    childFragmentManager.getBackStackEntryAt(0).id,
                    FragmentManager.POP_BACK_STACK_INCLUSIVE,
                )
            }
        }
    }

    fun push(fragment: Fragment, addToStack: Boolean = true) {
        val fragmentClass = fragment::class.java.name
        childFragmentManager.beginTransaction()
            .run {
                // Both branches are added to the back stack; addToStack only chooses between
                // replace, which swaps out the current fragment, and add, which keeps it
                // underneath in the same container.
                if (addToStack) {
                    replace(containerId, fragment, fragmentClass)
                } else {
                    add(containerId, fragment, fragmentClass)
                }
            }
            .addToBackStack(fragmentClass)
            .commit()
    }

    /**
     * Any existing stack is first popped asynchronously, then the new root replaces the
     * container's content.
     */
    protected fun replaceRoot(fragment: Fragment) {
        popToRoot(immediate = false)
        childFragmentManager.beginTransaction()
            .replace(containerId, fragment, fragment::class.java.name)
            .commit()
        // Runs the queued pop and replace in order right away, so the root is attached before
        // onContainerReady is called.
        childFragmentManager.executePendingTransactions()
    }
}
