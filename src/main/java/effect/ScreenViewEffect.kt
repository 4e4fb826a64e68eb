package effect

import androidx.compose.runtime.Composable
import lifecycle.LifecycleEffects

/** Runs [onScreenShown] each time the screen showing this composable is resumed. */
@Composable
fun screenViewEffect(onScreenShown: () -> Unit) = LifecycleEffects(onResume = onScreenShown)
