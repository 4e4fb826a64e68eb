/*
 * Lists the screen states OnPlatformMatchingView switches on: loading, error, sign-in and
 * create-profile prompts, and matching results with their paged flow and callbacks.
 */
package app.onplatform.view

import Oe.ErrorScreenViewState
import app.jobs.analytics.ImpressionDispatcher
import androidx.paging.PagingData
import kotlinx.coroutines.flow.Flow

sealed class OnPlatformViewState {
  data object Loading : OnPlatformViewState()

  class CreateProfilePrompt(val onCreateProfileClick: () -> Unit) : OnPlatformViewState()

  class ErrorState(val errorScreenViewState: ErrorScreenViewState) : OnPlatformViewState()

  class SignInPrompt(
    val onSignUpClicked: () -> Unit,
    val onSignInClicked: () -> Unit,
  ) : OnPlatformViewState()

  /**
   * As a data class it compares the flow, dispatcher and lambdas by reference, so any new flow or
   * lambda instance gives an unequal state.
   */
  data class OnPlatformMatching(
    val isProfileComplete: Boolean,
    val pagedFlow: Flow<PagingData<JobListItem>>,
    val impressionDispatcher: ImpressionDispatcher,
    val onClickOpenProfile: () -> Unit,
    val onClickSearch: () -> Unit,
  ) : OnPlatformViewState()
}
