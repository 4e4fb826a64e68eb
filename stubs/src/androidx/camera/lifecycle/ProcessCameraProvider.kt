// Stands in for androidx.camera:camera-lifecycle (CameraX is not served): binds use cases to the
// stand-in camera device for as long as the lifecycle owner is not destroyed.
package androidx.camera.lifecycle

import android.content.Context
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.Preview
import androidx.camera.core.UseCase
import androidx.camera.video.Recorder
import androidx.camera.video.VideoCapture
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture

class ProcessCameraProvider private constructor() {
    private val bound = mutableListOf<UseCase>()

    fun unbindAll() {
        bound.filterIsInstance<VideoCapture<*>>().forEach { (it.output as? Recorder)?.detach() }
        bound.clear()
    }

    fun isBound(useCase: UseCase): Boolean = useCase in bound

    fun bindToLifecycle(lifecycleOwner: LifecycleOwner, cameraSelector: CameraSelector, vararg useCases: UseCase): Camera {
        check(lifecycleOwner.lifecycle.currentState != Lifecycle.State.DESTROYED) { "Lifecycle is destroyed" }
        // Any selector gives a new camera in this stub, while CameraX throws when no camera
        // matches the selector.
        val camera = object : Camera {
            override val cameraSelector = cameraSelector
        }
        bound += useCases
        useCases.forEach {
            when (it) {
                is Preview -> it.requestSurface(camera)
                is VideoCapture<*> -> (it.output as? Recorder)?.attach()
            }
        }
        lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                useCases.forEach { useCase -> if (bound.remove(useCase) && useCase is VideoCapture<*>) (useCase.output as? Recorder)?.detach() }
            }
        })
        return camera
    }

    companion object {
        private val instance by lazy { ProcessCameraProvider() }

        @JvmStatic
        fun getInstance(context: Context): ListenableFuture<ProcessCameraProvider> = Futures.immediateFuture(instance)
    }
}
