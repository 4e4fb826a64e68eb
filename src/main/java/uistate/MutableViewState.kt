package uistate

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/** A view model's piece of screen state, held as Compose state so the screen reading it recomposes on change. */
fun <T> mutableViewState(value: T): MutableState<T> = mutableStateOf(value)
