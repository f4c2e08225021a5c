/*
 * Gender dialog: tapping male or female passes that fixed string to the constructor's callback and
 * closes the dialog, while cancel closes it without calling back.
 */
package app.sytadex.shop.widget

import android.content.Context
import app.sytadex.shop.R
import kotlinx.android.synthetic.main.dialog_select_sex.*

class SelectSexDialog(mContext: Context, private val onGenderListener: (String) -> Unit): BaseDialog(mContext) {

    // Nothing to set up here; all views are wired in setEventListeners.
    override fun initWidget() {

    }

    override fun setEventListeners() {
        mTvMale.setOnClickListener {
            onGenderListener.invoke("male")
            dismiss()
        }

        mTvFemale.setOnClickListener {
            onGenderListener.invoke("female")
            dismiss()
        }

        mTvCancel.setOnClickListener {
            dismiss()
        }
    }

    override fun getDialogLayoutId(): Int {
        return R.layout.dialog_select_sex
    }
}
