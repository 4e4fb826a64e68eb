/*
 * Shows the refine-search screen in Compose inside a fragment and turns the view model's one-off
 * actions into navigation. The view model supplies both the screen's state and an action stream
 * that handleAction consumes. A refine action opens the results screen with the refined params. A
 * go-back action, or any recreation from saved state, pops this fragment off the parent back
 * stack.
 */
package com.dorvodex.android.features.teltevo.presentation

import app.inapp.ScreenAware
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import com.dorvodex.android.analytics.behaviour.ScreenViewTracking
import com.dorvodex.android.features.searchresults.domain.model.SearchInputs
import com.dorvodex.android.features.searchresults.presentation.SearchActivity
import com.dorvodex.android.ng.domain.Screen
import com.dorvodex.android.ng.domain.SearchContext
import com.dorvodex.android.ng.domain.SourcePage
import effects.observeEffects
import teltevo.RefineSearchScreen
import teltevo.RefineViewModel
import theme.AppTheme

class RefineSearchFragment : Hilt_RefineSearchFragment(), ScreenAware {

    private val viewModel: RefineViewModel by viewModels()
    override val screen: Screen = Screen.RefineSearch

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Disposal follows the fragment's view lifecycle, so the composition is torn down when
            // the view is destroyed, even while the fragment instance stays on the back stack.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
            setContent {
                AppTheme {
                    // Effects are collected against the view lifecycle and passed to handleAction,
                    // so navigation runs in the fragment rather than in the composable.
                    observeEffects(
                        viewLifecycleOwner.lifecycle,
                        viewModel.actions,
                        ::handleAction
                    )
                    RefineSearchScreen(viewModel.viewState)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A non-null bundle means the fragment is being recreated, for example after a
        // configuration change or process restore, so it removes itself instead of showing the
        // screen again.
        if (savedInstanceState != null) {
            popBackStack()
        }
    }

    private fun handleAction(action: RefineViewModel.RefineAction) {
        when (action) {
            is RefineViewModel.RefineAction.RefineSearch -> {
                // Results open with the refined params and a Facet source page; this fragment is
                // not popped, so it remains beneath the new activity.
                startActivity(SearchActivity.createSearchIntent(
                    requireContext(),
                    SearchInputs(
                        searchParams = action.searchParams,
                        searchContext = SearchContext(SourcePage.Facet)
                    ),
                ))
            }
            RefineViewModel.RefineAction.GoBack -> {
                popBackStack()
            }
        }
    }

    private fun popBackStack() {
        parentFragmentManager.popBackStack()
    }

    override fun onResume() {
        super.onResume()
        // Tracked on every resume, with the screen declared for ScreenAware.
        ScreenViewTracking.trackScreenView(javaClass, screen, true)
    }

}
