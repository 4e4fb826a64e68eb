/*
 * Plays a recorded video inside a 9:16 box sized to a fraction of the parent's width, and shows a
 * spinner while the recording's file is still null. One ExoPlayer is remembered for the composable
 * and released through PlayerDisposer when it leaves composition. Once a file exists, the
 * AndroidView factory builds a PlayerView, loads that file into the player and prepares it, and
 * each update call reattaches the same player.
 */
package app.video.footer

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView

@Composable
fun RecordedVideoPreview(viewState: VideoRecordViewState, widthFraction: Float) {
  val context = LocalContext.current
  val player = remember { ExoPlayer.Builder(context).build() }
  DisposableEffect(player) { createPlayerDisposer(player) }

  // Width over height: a widthFraction of 0.5 on a 400dp parent gives a box 200dp wide and about
  // 356dp tall.
  val previewAspectRatio = 9f / 16f

  Box(
    modifier = Modifier
      .fillMaxWidth(widthFraction)
      .aspectRatio(previewAspectRatio)
  ) {

    if (viewState.preview.recordedFile == null) {
      CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
    } else {
      AndroidView(
        factory = { factoryContext: Context ->
          createPlayerView(context, player, viewState, factoryContext)
        },
        modifier = Modifier.fillMaxSize(),
        update = { playerView -> attachPlayer(player, playerView) }
      )
    }
  }
}

private fun createPlayerDisposer(player: ExoPlayer): DisposableEffectResult {
  return PlayerDisposer(player)
}

private fun createPlayerView(
  context: Context,
  player: ExoPlayer,
  viewState: VideoRecordViewState,
  factoryContext: Context
): PlayerView {
  val view = PlayerView(context)
  view.player = player
  view.useController = true

  // The factory runs once per created view, so the media item is set here and not on later
  // recompositions.
  val mediaItem = MediaItem.fromUri(viewState.preview.recordedFile!!)
  player.setMediaItem(mediaItem)
  player.prepare()

  return view
}

private fun attachPlayer(player: ExoPlayer, playerView: PlayerView) {
  playerView.player = player
}
