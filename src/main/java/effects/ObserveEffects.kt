/*
 * Collects a flow of one-off effects from composition while the lifecycle is at least STARTED.
 * Each value goes through EffectCollector, which logs it and then calls onNavEvent.
 */
package effects

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

@Composable
fun <T : Any> observeEffects(
    lifecycle: Lifecycle,
    flow: Flow<T>,
    onNavEvent: (T) -> Unit
) {
    val collectEffects: suspend CoroutineScope.() -> Unit = remember(lifecycle, flow, onNavEvent) {
        {
            flow.flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
                .collect(EffectCollector(onNavEvent))
        }
    }
    // The key is Unit, so collection starts once when this enters composition and is not restarted
    // when a new lambda is remembered.
    LaunchedEffect(Unit, collectEffects)
}
