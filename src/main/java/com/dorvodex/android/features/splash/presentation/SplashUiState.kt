/*
 * Sealed UI state for the splash screen: either idle, or carrying the state of an error screen.
 */
package com.dorvodex.android.features.splash.presentation

import Oe.ErrorScreenViewState

/** What the splash screen shows: the logo while the start steps run, or the error screen. */
sealed interface SplashUiState {
    data object Idle : SplashUiState

    data class Error(val errorState: ErrorScreenViewState) : SplashUiState
}
