// Stands in for androidx.camera:camera-compose (CameraX is not served): the stand-in camera gives
// no frames, so the viewfinder shows the black area a camera preview fills before its first frame.
package androidx.camera.compose

import androidx.camera.core.SurfaceRequest
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

@Composable
fun CameraXViewfinder(surfaceRequest: SurfaceRequest, modifier: Modifier = Modifier) {
    // surfaceRequest is ignored in this stub, while CameraX's viewfinder draws the request's
    // frames.
    Box(modifier = modifier.background(Color.Black))
}
