/*
 * Lists banks in a RecyclerView and hands the tapped BankListBean to the onClickBank callback
 * before closing. Callers open it through showDialog, which stores the list that the adapter is
 * filled from.
 */
package app.sytadex.shop.widget

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import app.sytadex.shop.R
import app.sytadex.shop.bean.BankListBean
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.adapter.BankListAdapter
import kotlinx.android.synthetic.main.dialog_bank_list.*

class BankDialog(context: Context, val onClickBank: ((item: BankListBean) -> Unit)) :
    BaseDialog(context) {

    var adapter: BankListAdapter = BankListAdapter()
    // The list is lateinit, so reading it before showDialog assigns it throws
    // UninitializedPropertyAccessException.
    lateinit var list: List<BankListBean>

    override fun getDialogLayoutId(): Int {
        return R.layout.dialog_bank_list
    }

    override fun initWidget() {
        window!!.setWindowAnimations(R.style.popwindow_anim_style)
        initAdapter()
    }


    override fun setEventListeners() {

        // The item is cast back to BankListBean, so the adapter must hold only that type, and the
        // callback runs before dismiss.
        adapter.setOnItemClickListener { adapter, view, position ->
            checkSingleClick(view) {
                val bean = adapter.getItem(position) as BankListBean
                onClickBank(bean)
                dismiss()
            }
        }
    }

    fun showDialog(list: List<BankListBean>) {
        // The list is set before show() so that initAdapter, which reads it, finds it already
        // assigned.
        this.list = list
        show()
    }

    fun initAdapter() {
        val layoutManager = LinearLayoutManager(mContext)
        mRecycle.layoutManager = layoutManager
        mRecycle.adapter = adapter
        adapter.setNewData(list)
    }
}
