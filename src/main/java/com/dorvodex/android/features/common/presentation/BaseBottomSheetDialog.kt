/*
 * Base bottom sheet fragment that holds its view binding only between onCreateView and
 * onDestroyView, reports a screen view on every resume, and opens its dialog fully expanded.
 * Subclasses supply the binding through createBinding and the tracked screen through getScreen.
 * getBinding throws when called while no view exists.
 */
package com.dorvodex.android.features.common.presentation

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dorvodex.android.analytics.behaviour.ScreenViewTracking
import com.dorvodex.android.ng.domain.Screen

abstract class BaseBottomSheetDialog<T : ViewBinding> : BottomSheetDialogFragment() {
    private var binding: T? = null
    protected fun getBinding(): T = requireNotNull(binding)
    abstract fun getScreen(): Screen

    abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): T

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = createBinding(inflater, container)

        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding here lets the view hierarchy be released while the fragment
        // instance itself may live on.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        ScreenViewTracking.trackScreenView(javaClass, getScreen())
    }

    /**
     * Final, so every subclass gets the same dialog setup; the style comes from the fragment's
     * theme property.
     */
    final override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), this.theme)

        dialog.run {
            dismissWithAnimation = true
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }

        return dialog
    }
}
