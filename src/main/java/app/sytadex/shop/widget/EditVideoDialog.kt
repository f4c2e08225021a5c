/*
 * Dialog with actions for a video: choose a cover, preview it, or cancel. Each action button runs
 * its callback inside checkSingleClick and then dismisses the dialog; Cancel only dismisses.
 */
package app.sytadex.shop.widget

import android.content.Context
import android.widget.TextView

import app.sytadex.shop.R
import app.sytadex.shop.ext.checkSingleClick

class EditVideoDialog(
    c: Context,
    private val onSelectCoverClick: () -> Unit,
    private val onPreViewClick: () -> Unit
) : BaseDialog(c) {
    override fun getDialogLayoutId() = R.layout.edit_video_dialog

    override fun initWidget() {
    }

    override fun setEventListeners() {
        findViewById<TextView>(R.id.mTvSelectVideoCover).setOnClickListener {
            // The callback runs before dismiss, so it executes while the dialog is still showing.
            it.checkSingleClick {
                onSelectCoverClick()
                dismiss()
            }
        }

        findViewById<TextView>(R.id.mTvPreviewVideo).setOnClickListener {
            it.checkSingleClick {
                onPreViewClick()
                dismiss()
            }
        }

        findViewById<TextView>(R.id.mTvCancel).setOnClickListener {
            dismiss()
        }
    }


}
