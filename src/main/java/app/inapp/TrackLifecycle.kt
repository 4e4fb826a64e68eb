/*
 * Registers one observer per lifecycle owner and swaps the callbacks through updated state instead
 * of re-registering. Ignores ON_START, ON_PAUSE, ON_STOP and ON_ANY.
 */
package app.inapp

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

/**
 * Calls the given actions on the ON_CREATE, ON_RESUME and ON_DESTROY events of the composition's
 * lifecycle owner, for as long as the caller stays in the composition; the latest actions passed
 * are the ones called.
 */
@Composable
fun trackLifecycle(
    onCreate: () -> Unit = {},
    onResume: () -> Unit = {},
    onDestroy: () -> Unit = {},
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    // Without these holders, the observer would keep the lambdas from the first composition,
    // because the effect restarts only when the lifecycle owner changes.
    val currentOnCreate = rememberUpdatedState(onCreate)
    val currentOnResume = rememberUpdatedState(onResume)
    val currentOnDestroy = rememberUpdatedState(onDestroy)
    // Keyed on the owner: when the owner changes, the old observer is removed from the old owner
    // and a new one is added to the new owner.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_CREATE -> currentOnCreate.value()
                Lifecycle.Event.ON_RESUME -> currentOnResume.value()
                Lifecycle.Event.ON_DESTROY -> currentOnDestroy.value()
                else -> Unit
            }
        }
        // addObserver replays the events up to the owner's current state. An owner that is already
        // resumed delivers ON_CREATE and then ON_RESUME at once, so both callbacks fire right
        // after entering composition.
        lifecycleOwner.lifecycle.addObserver(observer)
        // Removal on dispose means ON_DESTROY reaches onDestroy only if the owner is destroyed
        // while this call is still in the composition.
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }
}
