/*
 * A fixed, non-cancelable centred dialog with a title, a progress bar and a percentage label.
 * initWidget resets both to zero, and callers push updates through setProgress.
 */
package app.sytadex.shop.widget

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import app.sytadex.shop.R

import com.vondear.rxtool.RxDataTool

class ProgressBarDialog(c: Context,private val title: String) :BaseDialog(c){
    override fun initWidget() {
        window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.CENTER)
        this.setCancelable(false)
        val titleView = findViewById<TextView>(R.id.mTvTitle)
        titleView.text = title
        val progressBar =findViewById<ProgressBar>(R.id.mProgressBar)
        progressBar.progress = 0
        val progressTx = findViewById<TextView>(R.id.mTvProgress)
        progressTx.text = "0.0%"
    }

    override fun setEventListeners() {
    }
    /**
     * The bar gets the truncated value and the label gets the value passed through
     * RxDataTool.getRoundUp with one decimal; for example, 99.96 puts the bar at 99.
     */
    fun setProgress(progress: Float){
        val progressBar =findViewById<ProgressBar>(R.id.mProgressBar)
        progressBar.progress = progress.toInt()
        val progressTx = findViewById<TextView>(R.id.mTvProgress)
        progressTx.text = "${RxDataTool.getRoundUp(progress.toString(),1)}%"
    }

    override fun getDialogLayoutId(): Int {
        return  R.layout.dialog_progress_bar
    }
}
