/*
 * Dialog to delete or keep a goods item, reusing the picture dialog's layout; the caller sets the
 * item index, Delete passes it to onDeleteClick and closes, Cancel only closes.
 */
package app.sytadex.shop.widget

import android.content.Context
import android.widget.TextView

import app.sytadex.shop.R

class EditGoodsDialog(c: Context, private val onDeleteClick: (pos: Int) -> Unit) : BaseDialog(c) {
    /**
     * Defaults to 0, so Delete reports index 0 if setPosition was never called.
     */
    private var position = 0
    fun setPosition(pos: Int) {
        position = pos
    }

    override fun getDialogLayoutId(): Int {
        return R.layout.edit_pic_dialog
    }

    override fun initWidget() {
    }

    override fun setEventListeners() {
        findViewById<TextView>(R.id.mTvDelete).setOnClickListener {
            onDeleteClick.invoke(position)
            dismiss()
        }

        findViewById<TextView>(R.id.mTvCancel).setOnClickListener {
            dismiss()
        }
    }
}
