/*
 * Three-way prompt about saving a draft: save and don't-save report true or false to
 * onSaveDraftClick before closing, while cancel closes without calling it, leaving the caller
 * unnotified.
 */
package app.sytadex.shop.widget

import android.content.Context
import app.sytadex.shop.R
import kotlinx.android.synthetic.main.dialog_is_save_draft.*

class IsSaveDraftDialog(c: Context, private val onSaveDraftClick: (isSaveDraft:Boolean) -> Unit) : BaseDialog(c) {

    override fun initWidget() {

    }

    override fun setEventListeners() {
        mTvNoSave.setOnClickListener {
            onSaveDraftClick(false)
            dismiss()
        }

        mTvSave.setOnClickListener {
            onSaveDraftClick(true)
            dismiss()
        }

        mTvCancel.setOnClickListener { dismiss() }
    }

    override fun getDialogLayoutId() = R.layout.dialog_is_save_draft
}
