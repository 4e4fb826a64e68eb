/*
 * Hosts a child-fragment container that starts on a loading screen and swaps its root once the
 * view model reports whether a saved query exists. Effects from the view model's event flow are
 * collected while the fragment is at least STARTED. Found leads to the job match screen and
 * NotFound to the wizard start. Each switch is skipped when that fragment is already shown, so
 * repeated effects do not stack replacements.
 */
package com.dorvodex.android.features.evleren.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import app.ixnono.SavedQueryResult as EvleRenEffects
import app.ixnono.SavedQueryViewModel
import dagger.hilt.android.AndroidEntryPoint
import app.binding.FragmentContainerBinding
import kotlinx.coroutines.launch

// Resource id of the view that hosts the child fragments
@AndroidEntryPoint
class EvleRenFragment : Hilt_EvleRenFragment(2131362148) {
    private var _binding: FragmentContainerBinding? = null

    /** only valid between [onCreateView] and [onDestroyView] */
    private val binding: FragmentContainerBinding get() = _binding!!

    private val viewModel: SavedQueryViewModel by viewModels()

    private fun handleEffect(effect: EvleRenEffects) {
        when (effect) {
            EvleRenEffects.Found -> showJobMatch()
            EvleRenEffects.NotFound -> showWizardStart()
        }
    }

    private fun showJobMatch() {
        if (hasFragment(JobMatchFragment::class)) return

        val wizardStart =
            childFragmentManager.findFragmentByTag(WizardStartFragment::class.java.name)
                as? WizardStartFragment
        // Before the wizard is replaced, its maximum lifecycle is capped at STARTED so it leaves
        // RESUMED first. When no wizard is attached, this step is skipped.
        if (wizardStart != null) {
            childFragmentManager.beginTransaction()
                .setMaxLifecycle(wizardStart, Lifecycle.State.STARTED)
                .commit()
        }
        replaceRoot(JobMatchFragment.newInstance())
    }

    private fun showWizardStart() {
        if (hasFragment(WizardStartFragment::class)) return

        replaceRoot(WizardStartFragment.create())
    }

    override fun createRootFragment(): Fragment = LoadingFragment.newInstance()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentContainerBinding.inflate(layoutInflater, container, false)
        lifecycleScope.launch {
            // Collection stops when the fragment drops below STARTED and restarts with a new
            // collect on the next start.
            viewModel.eventFlow.flowWithLifecycle(lifecycle, Lifecycle.State.STARTED).collect(::handleEffect)
        }
        return binding.root
    }

    override fun onContainerReady(savedInstanceState: Bundle?) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, reading binding throws until the next onCreateView.
        _binding = null
    }
}
