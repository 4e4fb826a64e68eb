/*
 * Releases the given ExoPlayer when Compose disposes the effect that returned this object.
 */
package app.video.footer

import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.exoplayer.ExoPlayer

class PlayerDisposer(private val player: ExoPlayer) : DisposableEffectResult {
  override fun dispose() {
    player.release()
  }
}
