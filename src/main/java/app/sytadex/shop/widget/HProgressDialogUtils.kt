package app.sytadex.shop.widget

import android.app.Activity
import android.app.ProgressDialog

/**
 * The horizontal progress dialog of the app-update download (ShowUpdateDialog): show it, move it
 * in percent, cancel it. One at a time; showing again replaces the previous one.
 */
@Suppress("DEPRECATION")
object HProgressDialogUtils {
    private var dialog: ProgressDialog? = null

    fun showHorizontalProgressDialog(activity: Activity, title: String, cancelable: Boolean) {
        cancel()
        dialog = ProgressDialog(activity).apply {
            setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
            setTitle(title)
            setCancelable(cancelable)
            setCanceledOnTouchOutside(cancelable)
            max = 100
            show()
        }
    }

    /** progress is a percentage, 0 to 100. */
    fun setProgress(progress: Int) {
        dialog?.progress = progress
    }

    fun cancel() {
        dialog?.takeIf { it.isShowing }?.dismiss()
        dialog = null
    }
}
