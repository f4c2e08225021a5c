/*
 * Shows a centred confirm/cancel prompt that cannot be cancelled by the back key, with message,
 * button labels and colours set through setters. The close icon and the cancel text share one
 * path: run the cancel callback if one is set, then dismiss. The confirm text runs the confirm
 * callback, then dismisses. Every click first passes through checkSingleClick.
 */
package app.sytadex.shop.widget

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import app.sytadex.shop.R
import app.sytadex.shop.ext.checkSingleClick

/**
 *
 *提示Dialog
 */
class ConfirmDialog(c: Context) : BaseDialog(c) {


    override fun getDialogLayoutId(): Int {
        return  R.layout.dialog_confirm
    }

    /**
     * Both callbacks are optional; while one is null its buttons only dismiss the dialog.
     */
    private var onClickCancelListener:(()->Unit)?=null
    private var  onClickConfirmListener:(()->Unit)?=null
    fun setOnCancelListener(listener:()->Unit){
        onClickCancelListener=listener
    }
    fun setOnConfirmListener(listener:()->Unit){
        onClickConfirmListener=listener
    }

    override fun initWidget() {
        window?.setGravity(Gravity.CENTER)
        // Removes FLAG_ALT_FOCUSABLE_IM from the window flags, so input-method focus follows the
        // window's normal focusable setting.
        window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // With cancelling turned off, the back key cannot close the dialog, so the dialog closes
        // only through the three views wired in setEventListeners.
        setCancelable(false)
    }

    /**
     * Each setter looks up its view on every call, so it only works once the layout from
     * getDialogLayoutId is in place.
     */
    fun setMsg(msg:String){
        findViewById<TextView>(R.id.mTvMsg).text=msg
    }
    fun setConfirmText(confirm:String){
        findViewById<TextView>(R.id.mTvConfirm).text=confirm
    }
    fun setConfirmTextCol(col:Int){
        findViewById<TextView>(R.id.mTvConfirm).setTextColor(col)
    }
    fun setCancelText(cancel:String){
        findViewById<TextView>(R.id.mTvCancel).text=cancel
    }
    fun setCancelTextCol(col:Int){
        findViewById<TextView>(R.id.mTvCancel).setTextColor(col)
    }
    /**
     * Hides the cancel text and the R.id.view separator together, leaving a confirm-only dialog.
     */
    fun setCancelGone(){
        findViewById<TextView>(R.id.mTvCancel).visibility=View.GONE
        findViewById<View>(R.id.view).visibility=View.GONE
    }
    /**
     * Despite its name, this changes only the close icon, and takes View.VISIBLE, View.INVISIBLE
     * or View.GONE.
     */
    fun setVisibility(vis:Int){
        findViewById<ImageView>(R.id.mIvClose).visibility=vis
    }

    override fun setEventListeners() {
        findViewById<ImageView>(R.id.mIvClose).setOnClickListener {
            it.checkSingleClick {
                if(onClickCancelListener!=null){
                    onClickCancelListener!!.invoke()
                }
                dismiss()
            }
        }
        findViewById<TextView>(R.id.mTvCancel).setOnClickListener {
            it.checkSingleClick {
                if(onClickCancelListener!=null){
                    onClickCancelListener!!.invoke()
                }
                dismiss()
            }
        }
        findViewById<TextView>(R.id.mTvConfirm).setOnClickListener {
            it.checkSingleClick {
                if(onClickConfirmListener!=null){
                    onClickConfirmListener!!.invoke()
                }
                dismiss()
            }
        }
    }

}
