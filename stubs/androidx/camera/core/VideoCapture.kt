// Stand-in for androidx.camera.core (CameraX; the era version is not served by any registry): only the members
// this app calls, written from its callers. This build has no camera device: startRecording records nothing and
// reports the failure to the callback on the given executor; stopRecording then has nothing to stop.
package androidx.camera.core

import android.net.Uri
import java.io.File
import java.util.concurrent.Executor

class VideoCapture {

    class Builder {
        fun build(): VideoCapture = VideoCapture()
    }

    class Metadata

    class OutputFileOptions private constructor(val file: File, val metadata: Metadata) {
        class Builder(private val file: File) {
            private var metadata = Metadata()
            fun setMetadata(metadata: Metadata): Builder = apply { this.metadata = metadata }
            fun build(): OutputFileOptions = OutputFileOptions(file, metadata)
        }
    }

    class OutputFileResults(val savedUri: Uri?)

    interface OnVideoSavedCallback {
        fun onVideoSaved(outputFileResults: OutputFileResults)
        fun onError(videoCaptureError: Int, message: String, cause: Throwable?)
    }

    fun startRecording(outputFileOptions: OutputFileOptions, executor: Executor, callback: OnVideoSavedCallback) {
        executor.execute { callback.onError(ERROR_RECORDING_FAILED, "No camera device to record from", null) }
    }

    fun stopRecording() {
        // Nothing was started, so there is nothing to stop.
    }

    companion object {
        const val ERROR_RECORDING_FAILED = 2
    }
}
