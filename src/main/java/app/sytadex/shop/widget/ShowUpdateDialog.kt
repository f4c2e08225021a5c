/*
 * Shows an update prompt that cannot be cancelled and hands the chosen action to the update
 * library's proxy. initWidget puts the update notes in the text view and centres the window.
 * setEventListeners wires the two buttons. Cancel finishes the hosting activity, first opening
 * MainAct when the update is not forced. Confirm shows a horizontal progress dialog, starts the
 * download and closes the prompt at once. The context c must be an Activity, since both buttons
 * cast it.
 */
package app.sytadex.shop.widget

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.widget.TextView
import app.sytadex.shop.R
import app.sytadex.shop.ui.activity.MainAct
import com.xuexiang.xupdate.entity.UpdateEntity
import com.xuexiang.xupdate.proxy.IUpdateProxy
import com.xuexiang.xupdate.service.OnFileDownloadListener
import java.io.File
import org.jetbrains.anko.internals.AnkoInternals

class ShowUpdateDialog(private val c: Context, private val bean: UpdateEntity, private val updateProxy: IUpdateProxy) : BaseDialog(c) {
    override fun initWidget() {
        val view = findViewById<TextView>(R.id.mTvUpdateContent)
        view.text = bean.updateContent.toString()
        window?.setGravity(Gravity.CENTER) //设置对话框位置
    }

    override fun setEventListeners() {
        setCancelable(false)
        findViewById<TextView>(R.id.mTvCancel).setOnClickListener {
            // For a forced update, MainAct is not started, so only the current activity is
            // finished.
            if (!bean.isForce) AnkoInternals.internalStartActivity(c, MainAct::class.java, arrayOf())
            (c as Activity).finish()
            dismiss()
        }
        findViewById<TextView>(R.id.mTvConfirm).setOnClickListener {
            HProgressDialogUtils.showHorizontalProgressDialog(
                c as Activity,
                c.getString(R.string.download_progress),
                false
            )
            updateProxy.startDownload(bean, object : OnFileDownloadListener {
                override fun onStart() {

                }

                override fun onProgress(progress: Float, total: Long) {
                    // Scales the progress and rounds it to a percentage, for example 0.456 becomes
                    // 45.6 and then 46.
                    val currentProgress: Int = Math.round(progress * 100)
                    HProgressDialogUtils.setProgress(currentProgress)
                }

                override fun onCompleted(file: File): Boolean {
                    // The progress dialog closes on completion and on error, so it never outlives
                    // the download; true is returned to the update library.
                    HProgressDialogUtils.cancel()
                    return true
                }

                override fun onError(throwable: Throwable) {
                    HProgressDialogUtils.cancel()
                }

            })
            // The prompt closes right after the download starts, and from then on the progress
            // dialog is the only visible sign of the download.
            dismiss()
        }
    }

    override fun getDialogLayoutId(): Int {
        return R.layout.dialog_update_app
    }
}
