// Stand-in for androidx.camera.core (CameraX; the era version is not served by any registry): only the members
// this app calls, written from its callers. The camera is a device: startRecording records until stopRecording,
// which writes the file asked for and reports it saved on the recording's executor, as a capture would.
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

    private var recording: Triple<OutputFileOptions, Executor, OnVideoSavedCallback>? = null
    private var startedAt = 0L

    fun startRecording(outputFileOptions: OutputFileOptions, executor: Executor, callback: OnVideoSavedCallback) {
        if (recording != null) {
            executor.execute { callback.onError(ERROR_RECORDING_FAILED, "Already recording", null) }
            return
        }
        recording = Triple(outputFileOptions, executor, callback)
        startedAt = System.currentTimeMillis()
    }

    /** Ends the recording: the file holds one byte per millisecond recorded (a stand-in's "video"). */
    fun stopRecording() {
        val (options, executor, callback) = recording ?: return
        recording = null
        val length = (System.currentTimeMillis() - startedAt).coerceIn(1, 1_000_000).toInt()
        executor.execute {
            try {
                options.file.parentFile?.mkdirs()
                options.file.writeBytes(ByteArray(length))
            } catch (e: java.io.IOException) {
                callback.onError(ERROR_FILE_IO, "Can't write ${options.file.path}", e)
                return@execute
            }
            callback.onVideoSaved(OutputFileResults(Uri.fromFile(options.file)))
        }
    }

    companion object {
        const val ERROR_FILE_IO = 1
        const val ERROR_RECORDING_FAILED = 2
    }
}
