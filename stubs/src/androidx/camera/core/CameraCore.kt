// Stands in for androidx.camera:camera-core (CameraX is not served). The stand-in camera is a
// plain device with no sensor: binding a preview hands it a surface request of the chosen
// camera's resolution, and recordings (see androidx.camera.video) produce a file with no frames.
package androidx.camera.core

import android.util.Size

class CameraSelector private constructor(val lensFacing: Int) {
    companion object {
        const val LENS_FACING_FRONT = 0
        const val LENS_FACING_BACK = 1

        @JvmField
        val DEFAULT_FRONT_CAMERA = CameraSelector(LENS_FACING_FRONT)

        @JvmField
        val DEFAULT_BACK_CAMERA = CameraSelector(LENS_FACING_BACK)
    }
}

abstract class UseCase

interface Camera {
    val cameraSelector: CameraSelector
}

class SurfaceRequest(val resolution: Size, val camera: Camera) {
    @Volatile
    var isCancelled = false
        private set

    fun willNotProvideSurface(): Boolean {
        isCancelled = true
        // Always true in this stub, even on a second call, while CameraX gives false for a request
        // already settled.
        return true
    }
}

class Preview private constructor() : UseCase() {
    private var surfaceProvider: SurfaceProvider? = null

    fun interface SurfaceProvider {
        fun onSurfaceRequested(request: SurfaceRequest)
    }

    fun setSurfaceProvider(surfaceProvider: SurfaceProvider?) {
        this.surfaceProvider = surfaceProvider
    }

    /** Called by the camera provider when the preview is bound to a camera. */
    fun requestSurface(camera: Camera) {
        // Always asks for 720x1280, while CameraX picks a resolution the bound camera supports.
        surfaceProvider?.onSurfaceRequested(SurfaceRequest(Size(720, 1280), camera))
    }

    class Builder {
        fun build(): Preview = Preview()
    }
}
