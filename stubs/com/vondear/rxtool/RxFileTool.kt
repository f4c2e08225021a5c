// Stand-in for RxTool (com.vondear.rxtool, not served by any registry): only the members this app calls, written from its callers.
package com.vondear.rxtool

import android.os.Environment
import java.io.File
import java.util.Locale

object RxFileTool {
    /** Deletes the file, or the folder with everything in it; true when nothing is left at that path. */
    @JvmStatic
    fun deleteFile(file: File?): Boolean {
        if (file == null) return false
        if (!file.exists()) return true
        return file.deleteRecursively()
    }

    @JvmStatic
    fun deleteFile(path: String?): Boolean = if (path.isNullOrBlank()) false else deleteFile(File(path))

    /** Size in bytes of the file, or of everything inside the folder; 0 when there is nothing there. */
    @JvmStatic
    fun getFileAllSize(path: String?): Long {
        if (path.isNullOrBlank()) return 0
        val file = File(path)
        if (!file.exists()) return 0
        return file.walkTopDown().filter { it.isFile }.sumOf { it.length() }
    }

    /** The extension with its dot, e.g. ".mp4"; "" when the name has none. */
    @JvmStatic
    fun getFileExtension(file: File?): String {
        if (file == null) return ""
        val name = file.name
        val dot = name.lastIndexOf('.')
        return if (dot <= 0) "" else name.substring(dot)
    }

    /** The file's size as text with a unit: "512B", "3.50KB", "45.20MB", "1.02GB"; "" when there is no file. */
    @JvmStatic
    fun getFileSize(path: String?): String {
        if (path.isNullOrBlank()) return ""
        val file = File(path)
        if (!file.isFile) return ""
        return formatSize(file.length())
    }

    private fun formatSize(bytes: Long): String {
        val kb = 1024.0
        return when {
            bytes < kb -> "${bytes}B"
            bytes < kb * kb -> String.format(Locale.US, "%.2fKB", bytes / kb)
            bytes < kb * kb * kb -> String.format(Locale.US, "%.2fMB", bytes / (kb * kb))
            else -> String.format(Locale.US, "%.2fGB", bytes / (kb * kb * kb))
        }
    }

    /** True when external storage is mounted and writable. */
    @JvmStatic
    fun sdCardIsAvailable(): Boolean = Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED

    /** The external storage root, ending in a separator. */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun getSDCardPath(): String = Environment.getExternalStorageDirectory().path + File.separator
}
