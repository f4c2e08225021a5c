// Stand-in for androidx.camera.core (CameraX; the era version is not served by any registry): only the members
// this app calls, written from its callers. The camera is a device: takePicture writes a small JPEG to the
// file asked for and reports it saved on the given executor, as a capture would.
package androidx.camera.core

import android.graphics.Bitmap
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
            val file = outputFileOptions.file
            try {
                file.parentFile?.mkdirs()
                file.outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
            } catch (e: java.io.IOException) {
                callback.onError(ImageCaptureException(ERROR_FILE_IO, "Can't write ${file.path}", e))
                return@execute
            }
            callback.onImageSaved(OutputFileResults(Uri.fromFile(file)))
        }
    }

    companion object {
        const val ERROR_FILE_IO = 1
    }
}
