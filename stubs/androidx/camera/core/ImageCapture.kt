// Stand-in for androidx.camera.core (CameraX; the era version is not served by any registry): only the members
// this app calls, written from its callers. This build has no camera device: takePicture saves nothing and
// reports the failure to the callback on the given executor, as CameraX does when no camera is available.
package androidx.camera.core

import android.net.Uri
import java.io.File
import java.util.concurrent.Executor

class ImageCapture {

    class Builder {
        fun build(): ImageCapture = ImageCapture()
    }

    class Metadata {
        var isReversedHorizontal: Boolean = false
    }

    class OutputFileOptions private constructor(val file: File, val metadata: Metadata) {
        class Builder(private val file: File) {
            private var metadata = Metadata()
            fun setMetadata(metadata: Metadata): Builder = apply { this.metadata = metadata }
            fun build(): OutputFileOptions = OutputFileOptions(file, metadata)
        }
    }

    class OutputFileResults(val savedUri: Uri?)

    interface OnImageSavedCallback {
        fun onImageSaved(outputFileResults: OutputFileResults)
        fun onError(exception: ImageCaptureException)
    }

    fun takePicture(outputFileOptions: OutputFileOptions, executor: Executor, callback: OnImageSavedCallback) {
        executor.execute {
            callback.onError(ImageCaptureException(ERROR_CAMERA_CLOSED, "No camera device to capture from", null))
        }
    }

    companion object {
        const val ERROR_CAMERA_CLOSED = 3
    }
}
