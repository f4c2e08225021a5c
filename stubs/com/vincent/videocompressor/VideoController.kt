// Stand-in for VideoCompressor (com.vincent.videocompressor, not served by any registry): only the members this app calls, written from its callers.
package com.vincent.videocompressor

import java.io.File

/**
 * "Compresses" a video by copying it unchanged to the destination (there is no encoder here), reporting the
 * copied share 0..100 to the listener. Blocking: call it off the main thread, as the callers do.
 */
class VideoController private constructor() {

    interface CompressProgressListener {
        fun onProgress(percent: Float)
    }

    /** Copies [sourcePath] to [destinationPath]; [quality] is accepted and ignored. False when the copy fails. */
    fun convertVideo(sourcePath: String?, destinationPath: String?, quality: Int, listener: CompressProgressListener?): Boolean {
        if (sourcePath.isNullOrEmpty() || destinationPath.isNullOrEmpty()) return false
        val source = File(sourcePath.removePrefix("file://"))
        if (!source.isFile) return false
        return try {
            val total = source.length().coerceAtLeast(1)
            File(destinationPath).parentFile?.mkdirs()
            source.inputStream().use { input ->
                File(destinationPath).outputStream().use { output ->
                    val buffer = ByteArray(64 * 1024)
                    var copied = 0L
                    while (true) {
                        val n = input.read(buffer)
                        if (n < 0) break
                        output.write(buffer, 0, n)
                        copied += n
                        listener?.onProgress(copied * 100f / total)
                    }
                }
            }
            listener?.onProgress(100f)
            true
        } catch (e: Exception) {
            false
        }
    }

    companion object {
        private val instance = VideoController()

        @JvmStatic
        fun getInstance(): VideoController = instance
    }
}
