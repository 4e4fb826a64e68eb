/*
 * Shows a Compose getting-started screen inside a fragment. Tapping to begin replaces this
 * fragment with WizardLocationFragment in the evleren container.
 */
package com.dorvodex.android.features.evleren.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import app.evleren.view.gettingStarted
import com.dorvodex.android.R
import theme.appTheme

class WizardStartFragment : Hilt_WizardStartFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        // The composition is disposed when the fragment's view lifecycle ends, not the fragment's
        // own lifecycle, so a recreated view gets a fresh composition.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
        setContent {
            appTheme {
                gettingStarted(
                    onGetStarted = { showLocationFragment() }
                )
            }
        }
    }

    private fun showLocationFragment() {
        val fragmentTransaction = fragmentManager!!.beginTransaction()
        fragmentTransaction.replace(
            R.id.evleren_container,
            WizardLocationFragment::class.java,
            null,
            null
        )
        // Recording the transaction under this fragment's tag lets Back pop the location step and
        // bring this screen back.
        fragmentTransaction.addToBackStack(this.tag)
        fragmentTransaction.commit()
    }

    companion object {
        fun create() = WizardStartFragment()
    }
}
