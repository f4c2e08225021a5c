/*
 * A list dialog for picking one return-related reason. The adapter shows the given beans, a tap
 * marks exactly one as selected, and confirm passes that bean's reason and id to the callback,
 * then closes.
 */
package app.sytadex.shop.widget

import android.content.Context
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.sytadex.shop.R
import app.sytadex.shop.bean.RefundReasonsBean
import app.sytadex.shop.ui.adapter.RefundReasonAdapter

/**
 * mType picks the title: 0 is refund, 1 is return, and any other value is change.
 */
class RefundReasonDialog(private val mType: Int = 0,
                         private val list: List<RefundReasonsBean>,
                         c: Context, private val onClickReasonListeners: (reason: String,reason_id:Int) -> Unit)
    : BaseDialog(c) {
    private val mAdapter: RefundReasonAdapter by lazy { RefundReasonAdapter() }
    override fun initWidget() {

        findViewById<TextView>(R.id.mTvRefundTitle).text = when (mType) {
            0 -> mContext.getString(R.string.refund_reason)
            1 -> mContext.getString(R.string.return_reason)
            else -> mContext.getString(R.string.change_reason)
        }
        findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
       findViewById<RecyclerView>(R.id.mRecyclerView).adapter = mAdapter
        mAdapter.setNewData(list)
    }

    override fun setEventListeners() {
        // Each tap sets is_select true only on the tapped index and false on all others, then
        // redraws the whole list.
        mAdapter.setOnItemClickListener { adapter, view, position ->
                val data = mAdapter.data
                data.forEachIndexed { index, refundReasonsBean ->
                    refundReasonsBean.is_select =  position == index
                }
                mAdapter.notifyDataSetChanged()

        }
        findViewById<TextView>(R.id.mTvConfirm).setOnClickListener {
            // With nothing selected, confirm does nothing and the dialog stays open. A bean
            // already marked is_select in the incoming list also counts as a selection.
            val any = mAdapter.data.firstOrNull { it.is_select }
            any?.run { onClickReasonListeners(any.reason,any.id)
                dismiss()
            }
        }
    }

    override fun getDialogLayoutId(): Int {
        return R.layout.dialog_refund_reason
    }
}
