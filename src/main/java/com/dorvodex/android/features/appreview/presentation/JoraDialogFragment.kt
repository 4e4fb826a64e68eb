/*
 * Base class for dialog fragments built on a view binding. Subclasses supply the binding and the
 * screen. The base holds the binding only while the view exists and tracks a screen view each time
 * the dialog resumes.
 */
package com.dorvodex.android.features.appreview.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBinding
import com.dorvodex.android.analytics.behaviour.ScreenViewTracking
import com.dorvodex.android.ng.domain.Screen

/** A dialog fragment over a view binding that reports its screen view, as BaseBottomSheetDialog does for sheets. */
abstract class JoraDialogFragment<T : ViewBinding> : DialogFragment() {
    /**
     * Nullable so the binding can be dropped when the view is destroyed while the fragment itself
     * lives on.
     */
    private var _binding: T? = null

    /** Valid only between onCreateView and onDestroyView. */
    protected val binding: T get() = requireNotNull(_binding)

    abstract val screen: Screen

    abstract fun createBinding(inflater: LayoutInflater, parent: ViewGroup?): T

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = createBinding(inflater, container)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing it lets the old view hierarchy be garbage collected. Until the next
        // onCreateView, binding then throws.
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // javaClass is the concrete subclass, so each dialog is reported under its own class.
        ScreenViewTracking.trackScreenView(javaClass, screen)
    }
}
