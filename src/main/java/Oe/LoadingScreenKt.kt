/*
 * Shows a centred spinner over a full-size box that paints a white background by default and
 * swallows all taps, so the screen acts as a modal while loading.
 */
package Oe

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

@Composable
@JvmName("LoadingScreen")
fun LoadingScreen(backgroundColor: Color = Color.White) {
    // Remembered so the same interaction source survives recomposition; pairing it with a null
    // indication makes the box clickable without a ripple.
    val interactionSource = remember { MutableInteractionSource() }

    fun doNothing() {
        // this is here to block pointer input and simulate a modal
    }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(backgroundColor)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = ::doNothing
            )
    ) {
        CircularProgressIndicator(modifier = Modifier.align(alignment = Alignment.Center))
    }
}
