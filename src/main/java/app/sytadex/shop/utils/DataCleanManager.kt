package app.sytadex.shop.utils

import android.content.Context
import android.os.Environment
import java.io.File
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * The app's cache folders (internal, and external when mounted): their size for the settings
 * screen, and clearing them.
 */
object DataCleanManager {

    /** The size of all cache folders, e.g. "0KB", "12.5KB", "3.21MB". */
    fun getTotalCacheSize(context: Context): String =
        formatSize(cacheDirs(context).sumOf { folderSize(it) })

    /** Deletes everything inside the cache folders (the folders themselves stay). */
    fun clearAllCache(context: Context) {
        cacheDirs(context).forEach { dir -> dir.listFiles()?.forEach { it.deleteRecursively() } }
    }

    private fun cacheDirs(context: Context): List<File> {
        val dirs = mutableListOf<File>()
        context.cacheDir?.let { dirs.add(it) }
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            context.externalCacheDir?.let { dirs.add(it) }
        }
        return dirs
    }

    private fun folderSize(file: File): Long =
        if (file.isDirectory) file.listFiles()?.sumOf { folderSize(it) } ?: 0L else file.length()

    private fun formatSize(bytes: Long): String {
        val units = listOf("KB", "MB", "GB", "TB")
        var size = BigDecimal(bytes).divide(BigDecimal(1024))
        var unit = 0
        while (size >= BigDecimal(1024) && unit < units.size - 1) {
            size = size.divide(BigDecimal(1024))
            unit++
        }
        if (size.compareTo(BigDecimal.ZERO) == 0) return "0KB"
        return size.setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString() + units[unit]
    }
}
