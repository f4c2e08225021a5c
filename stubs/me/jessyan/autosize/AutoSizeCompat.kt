// Stand-in for AndroidAutoSize (me.jessyan.autosize, not served by any registry): only the members this app calls, written from its callers.
package me.jessyan.autosize

import android.app.Application
import android.content.pm.PackageManager
import android.content.res.Resources

object AutoSizeCompat {
    /**
     * Scales [resources]' density so that the screen width equals the design width given by the
     * application's manifest meta-data "design_width_in_dp". Without that meta-data nothing changes.
     */
    @JvmStatic
    fun autoConvertDensityOfGlobal(resources: Resources) {
        val designWidth = designWidthInDp()
        if (designWidth <= 0) return
        val metrics = resources.displayMetrics
        val density = metrics.widthPixels.toFloat() / designWidth
        val scale = metrics.scaledDensity / metrics.density
        metrics.density = density
        metrics.scaledDensity = density * scale
        metrics.densityDpi = (density * 160).toInt()
    }

    private var cachedDesignWidth: Int? = null

    private fun designWidthInDp(): Int {
        cachedDesignWidth?.let { return it }
        val app = currentApplication() ?: return 0
        val width = try {
            app.packageManager.getApplicationInfo(app.packageName, PackageManager.GET_META_DATA)
                .metaData?.getInt("design_width_in_dp", 0) ?: 0
        } catch (e: PackageManager.NameNotFoundException) {
            0
        }
        cachedDesignWidth = width
        return width
    }

    private fun currentApplication(): Application? = try {
        Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Application?
    } catch (e: Exception) {
        null
    }
}
