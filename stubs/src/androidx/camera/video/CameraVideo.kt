// Stands in for androidx.camera:camera-video (CameraX is not served). The stand-in camera has no
// sensor, so a recording writes an output file with no frames; it reports Start when started and
// Finalize (with the file's Uri) when stopped, as CameraX does.
package androidx.camera.video

import android.content.Context
import android.net.Uri
import androidx.camera.core.UseCase
import androidx.core.util.Consumer
import java.io.File
import java.util.concurrent.Executor

class FileOutputOptions private constructor(val file: File) {
    class Builder(private val file: File) {
        fun build(): FileOutputOptions = FileOutputOptions(file)
    }
}

class OutputResults(val outputUri: Uri)

sealed class VideoRecordEvent {
    class Start : VideoRecordEvent()

    class Finalize(val outputResults: OutputResults, val error: Int) : VideoRecordEvent() {
        fun hasError(): Boolean = error != ERROR_NONE

        companion object {
            const val ERROR_NONE = 0
            const val ERROR_SOURCE_INACTIVE = 4
        }
    }
}

class Recorder private constructor() {
    @Volatile
    private var attached = 0

    internal fun attach() {
        attached++
    }

    internal fun detach() {
        if (attached > 0) attached--
    }

    internal val isActive: Boolean
        get() = attached > 0

    fun prepareRecording(context: Context, outputOptions: FileOutputOptions): PendingRecording =
        PendingRecording(this, outputOptions)

    class Builder {
        fun build(): Recorder = Recorder()
    }
}

class VideoCapture<T : Any> private constructor(val output: T) : UseCase() {
    class Builder<T : Any>(private val output: T) {
        fun build(): VideoCapture<T> = VideoCapture(output)
    }
}

class PendingRecording internal constructor(
    private val recorder: Recorder,
    private val outputOptions: FileOutputOptions,
) {
    private var audioEnabled = false

    /**
     * Only sets a flag in this stub, while CameraX checks the RECORD_AUDIO permission here and
     * throws SecurityException without it.
     */
    fun withAudioEnabled(): PendingRecording = apply { audioEnabled = true }

    fun start(listenerExecutor: Executor, listener: Consumer<VideoRecordEvent>): Recording {
        // A recorder may run several recordings at once here, while CameraX throws
        // IllegalStateException while one is unfinished.
        val recording = Recording(recorder, outputOptions, listenerExecutor, listener)
        listenerExecutor.execute { listener.accept(VideoRecordEvent.Start()) }
        return recording
    }
}

class Recording internal constructor(
    private val recorder: Recorder,
    private val outputOptions: FileOutputOptions,
    private val listenerExecutor: Executor,
    private val listener: Consumer<VideoRecordEvent>,
) : AutoCloseable {
    private var stopped = false

    fun stop() {
        if (stopped) return
        stopped = true
        val file = outputOptions.file
        // A recorder not bound to a camera through a VideoCapture records nothing, as in CameraX.
        val error = if (recorder.isActive) VideoRecordEvent.Finalize.ERROR_NONE else VideoRecordEvent.Finalize.ERROR_SOURCE_INACTIVE
        file.parentFile?.mkdirs()
        file.writeBytes(ByteArray(0))
        listenerExecutor.execute { listener.accept(VideoRecordEvent.Finalize(OutputResults(Uri.fromFile(file)), error)) }
    }

    override fun close() = stop()
}
