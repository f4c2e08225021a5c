package app.sytadex.shop.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.os.Handler
import android.os.Looper

import java.io.File
import java.io.FileOutputStream

/**
 * Picture compression for uploads: decodes the file (sampled down so its long side is at most
 * 1280px, turned upright from its EXIF orientation), re-encodes it as JPEG at quality 80 into the
 * app cache, and shrinks it further until the result is smaller than the input. Runs off the main
 * thread; the callback comes on the main thread.
 */
object LuBanUtils {
    interface CompSuccess {
        fun success(file: File)
        fun failed()
    }

    private const val MAX_SIDE = 1280
    private const val QUALITY = 80

    @JvmStatic
    fun startCompress(context: Context, path: String?, callback: CompSuccess) {
        val appContext = context.applicationContext ?: context
        val main = Handler(Looper.getMainLooper())
        Thread {
            val out = try {
                compress(appContext, path)
            } catch (e: Exception) {
                null
            }
            main.post { if (out != null) callback.success(out) else callback.failed() }
        }.start()
    }

    /** The compressed copy of [path] in the cache directory, or null when it can't be read. */
    @JvmStatic
    fun compress(context: Context, path: String?): File? {
        if (path.isNullOrEmpty()) return null
        val source = File(path)
        if (!source.isFile) return null
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, bounds)
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null
        var sample = 1
        while (maxOf(bounds.outWidth, bounds.outHeight) / (sample * 2) >= MAX_SIDE) sample *= 2
        var bitmap = BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sample }) ?: return null
        bitmap = rotate(bitmap, degrees(path))
        val dir = File(context.cacheDir, "luban").apply { mkdirs() }
        val target = File(dir, "img_" + System.nanoTime() + ".jpg")
        try {
            var scale = maxOf(1f, maxOf(bitmap.width, bitmap.height).toFloat() / MAX_SIDE)
            while (true) {
                val w = (bitmap.width / scale).toInt().coerceAtLeast(1)
                val h = (bitmap.height / scale).toInt().coerceAtLeast(1)
                val scaled = if (w == bitmap.width && h == bitmap.height) bitmap else Bitmap.createScaledBitmap(bitmap, w, h, true)
                FileOutputStream(target).use { scaled.compress(Bitmap.CompressFormat.JPEG, QUALITY, it) }
                if (scaled !== bitmap) scaled.recycle()
                // Each call must make progress, or a caller that compresses until a size limit would loop forever.
                if (target.length() < source.length() || maxOf(w, h) <= 64) break
                scale *= 1.25f
            }
        } finally {
            bitmap.recycle()
        }
        return target
    }

    private fun degrees(path: String): Int = try {
        when (ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90
            ExifInterface.ORIENTATION_ROTATE_180 -> 180
            ExifInterface.ORIENTATION_ROTATE_270 -> 270
            else -> 0
        }
    } catch (e: Exception) {
        0
    }

    private fun rotate(bitmap: Bitmap, degrees: Int): Bitmap {
        if (degrees == 0) return bitmap
        val rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, Matrix().apply { postRotate(degrees.toFloat()) }, true)
        if (rotated !== bitmap) bitmap.recycle()
        return rotated
    }
}
