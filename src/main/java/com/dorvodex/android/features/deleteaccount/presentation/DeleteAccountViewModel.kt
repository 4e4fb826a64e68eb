/*
 * Holds the delete-account screen state as Compose state and runs the deletion. The delete button
 * is enabled only when the typed text matches a confirmation string, and the user then confirms in
 * a dialog. deleteAccount collects the use case's flow and maps loading, success and error results
 * into state. A 401 error is sent as a CloseScreen effect instead. Most mutators cast state to
 * EnterTextToDelete, so they must only be called before the state becomes DeletedState.
 */
package com.dorvodex.android.features.deleteaccount.presentation

import androidx.annotation.StringRes
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.account.DeleteAccountUseCase
import resource.Resource
import app.jobs.Resources2
import com.dorvodex.android.R
import dagger.hilt.android.lifecycle.HiltViewModel
import effects.SingleLiveEvent
import javax.inject.Inject
import kotlinx.coroutines.launch
import retrofit2.HttpException

@HiltViewModel
class DeleteAccountViewModel @Inject constructor(
    private val deleteAccount: DeleteAccountUseCase,
    private val resources: Resources2
) : ViewModel() {
    /**
     * Starts with empty text and a disabled button. The private setter means only this class
     * changes the state.
     */
    var state by mutableStateOf<ViewState>(ViewState.EnterTextToDelete())
        private set
    /**
     * Only the read-only LiveData view is exposed, so observers cannot send effects.
     */
    private val effectEvents = SingleLiveEvent<Effect>()
    val effects: LiveData<Effect> = effectEvents

    fun hideConfirmationDialog() {
        state = (state as ViewState.EnterTextToDelete).copy(isConfirmationDialogShowing = false)
    }

    fun showConfirmationDialog() {
        state = (state as ViewState.EnterTextToDelete).copy(isConfirmationDialogShowing = true)
    }

    fun deleteAccount() {
        viewModelScope.launch {
            deleteAccount.deleteAccount()
                .collect {
                    when (it) {
                        is Resource.Error -> {
                            // A 401 response closes the screen instead of showing an error
                            val errorMessage = when ((it.throwable as? HttpException)?.code()) {
                                // return@collect skips the state update for this emission only,
                                // and the flow keeps being collected.
                                401 -> {
                                    effectEvents.send(Effect.CloseScreen)
                                    return@collect
                                }

                                else -> R.string.delete_screen_error
                            }
                            // This builds a new state instead of calling copy, so isLoading and
                            // isConfirmationDialogShowing go back to false. For example, {text
                            // "X", loading true} followed by a 500 error gives {text "X", error
                            // delete_screen_error, loading false}.
                            val currentState = state as ViewState.EnterTextToDelete
                            state = ViewState.EnterTextToDelete(
                                enteredText = currentState.enteredText,
                                errorMessageResId = errorMessage,
                                isButtonEnabled = currentState.isButtonEnabled
                            )
                        }

                        is Resource.Loading -> state =
                            (state as ViewState.EnterTextToDelete).copy(isConfirmationDialogShowing = false, isLoading = true)

                        is Resource.Success -> state = ViewState.DeletedState
                    }
                }
        }
    }

    /**
     * Clears only the error message and keeps the entered text. It does nothing after deletion has
     * succeeded.
     */
    fun resetEnteredText() {
        val currentState = state
        if (currentState is ViewState.EnterTextToDelete) {
            state = currentState.copy(errorMessageResId = null)
        }
    }

    /**
     * Enables the button only on an exact, case-sensitive match with the resource string, so a
     * trailing space keeps it disabled.
     */
    fun onTextChanged(newValue: String) {
        state = (state as ViewState.EnterTextToDelete).copy(
            enteredText = newValue,
            isButtonEnabled = newValue == resources.getString(R.string.delete_screen_text_to_delete)
        )
    }

    sealed class Effect {
        object CloseScreen : Effect()
    }

    sealed class ViewState {
        object DeletedState : ViewState()

        /**
         * The defaults make a fresh instance the screen's initial state.
         */
        data class EnterTextToDelete(
            val enteredText: String = "",
            @StringRes val errorMessageResId: Int? = null,
            val isButtonEnabled: Boolean = false,
            val isLoading: Boolean = false,
            val isConfirmationDialogShowing: Boolean = false
        ) : ViewState()
    }
}
