/*
 * Shows a centered, full-width dialog that lists reward codes in a two-column vertical grid and
 * closes from its close icon.
 */
package app.sytadex.shop.widget

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import app.sytadex.shop.R
import app.sytadex.shop.ui.adapter.MyRewardCodesAdapter
import kotlinx.android.synthetic.main.dialog_my_reward_codes.*

class MyRewardCodesDialog(c: Context) : BaseDialog(c) {
    // Created on first access, which is the initWidget call below.
    private val mMyRewardCodesAdapter by lazy { MyRewardCodesAdapter() }

    override fun initWidget() {
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.CENTER)

        mRvCodes.layoutManager = GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false)
        mRvCodes.adapter = mMyRewardCodesAdapter
        // Seven entries in two columns fill four rows, and the last row holds a single cell.
        mMyRewardCodesAdapter.setNewData(listOf("", "", "", "", "", "", ""))
    }

    override fun setEventListeners() {
        mIvClose.setOnClickListener {
            dismiss()
        }
    }

    override fun getDialogLayoutId(): Int {
        return R.layout.dialog_my_reward_codes
    }
}
