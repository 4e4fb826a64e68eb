/*
 * Renders the on-platform matching screen from an OnPlatformViewState, choosing loading, error,
 * prompt or results content. Any permission rationale is shown first, whatever the state. In the
 * matching state the paged flow is collected here, and its refresh load state picks between the
 * loader, an error screen built by onError, and the results view.
 */
package app.onplatform.view

import androidx.compose.runtime.Composable
import androidx.paging.LoadState
import androidx.paging.compose.collectAsLazyPagingItems
import app.inapp.trackLifecycle
import app.search2.showRationaleDialog
import Oe.ErrorScreen
import Oe.ErrorScreenViewState
import Oe.LoadingScreen
import app.jobs.analytics.ImpressionDispatcher
import app.location.PermissionRationale
import app.snackbar.SnackBarMessage
import com.dorvodex.android.analytics.behaviour.trackScreenView
import com.dorvodex.android.features.onplatform.presentation.OnPlatformMatchingFragment
import com.dorvodex.android.ng.domain.Screen
import java.time.Clock

@Composable
private fun OnPlatformErrorScreen(errorScreenViewState: ErrorScreenViewState) {
  // Each resume of this error screen records an OPMError screen view through trackScreenView.
  trackLifecycle(
    onResume = {
      trackErrorScreenView()
    },
  )

  ErrorScreen(state = errorScreenViewState)
}

private fun trackErrorScreenView() {
  trackScreenView(screenClass = OnPlatformMatchingFragment::class.java, screen = Screen.OPMError)
}

@Composable
fun OnPlatformMatchingView(
  viewState: OnPlatformViewState,
  permissionRationale: PermissionRationale?,
  impressionDispatcher: ImpressionDispatcher,
  snackBarMessage: SnackBarMessage?,
  clock: Clock,
  onError: (Throwable) -> ErrorScreenViewState,
) {
  // Runs on every composition before the state switch, so a rationale is shown regardless of view
  // state.
  permissionRationale?.let { showRationaleDialog(it.rationale) }

  when (viewState) {
    is OnPlatformViewState.Loading -> LoadingScreen()
    is OnPlatformViewState.ErrorState -> OnPlatformErrorScreen(viewState.errorScreenViewState)
    is OnPlatformViewState.OnPlatformMatching -> {
      // Collected only inside this branch, so paging items exist only while the state is
      // OnPlatformMatching.
      val pagingItems = viewState.pagedFlow.collectAsLazyPagingItems()

      // Only the refresh state is checked: Loading and Error replace the whole screen, while
      // append and prepend states have no effect on this choice.
      when (val refresh = pagingItems.loadState.refresh) {
        is LoadState.Loading -> LoadingScreen()
        is LoadState.Error -> OnPlatformErrorScreen(onError(refresh.error))
        else -> OnPlatformJobsResultView(
          viewState,
          pagingItems,
          clock,
          impressionDispatcher,
          snackBarMessage,
        )
      }
    }

    is OnPlatformViewState.CreateProfilePrompt -> OnPlatformMatchingNoProfileScreen(viewState = viewState)
    is OnPlatformViewState.SignInPrompt -> OnPlatformMatchingUnauthorizedScreen(viewState = viewState)
  }
}
