/*
 * Shows a themed loading screen as a Compose view, and EvleRenFragment uses it as its first child
 * root.
 */
package com.dorvodex.android.features.evleren.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import dagger.hilt.android.AndroidEntryPoint
import app.evleren.LoadingComposables

@AndroidEntryPoint
class LoadingFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Tying disposal to the view lifecycle releases the composition when the view is
            // destroyed, even while the fragment instance itself lives on.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner)
            )
            // The cast is unchecked, so the compiler does not verify the content's type.
            @Suppress("UNCHECKED_CAST")
            setContent(LoadingComposables.INSTANCE.themedLoadingContent as @Composable () -> Unit)
        }
    }

    companion object {
        fun newInstance(): LoadingFragment = LoadingFragment()
    }
}
