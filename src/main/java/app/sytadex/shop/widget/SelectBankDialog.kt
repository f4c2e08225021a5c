/*
 * Shows a list of BankBean rows in a dialog. Tapping a row hands its bean to onClickItem and
 * closes the dialog.
 */
package app.sytadex.shop.widget

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import app.sytadex.shop.R
import app.sytadex.shop.bean.BankBean
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.adapter.SelectBankAdapter
import kotlinx.android.synthetic.main.dialog_bank_list.*

class SelectBankDialog(context: Context, val onClickItem: (BankBean) -> Unit):BaseDialog(context) {
    // Lateinit, so initAdapter throws UninitializedPropertyAccessException if it reads this before
    // showDialog assigns it.
    lateinit var listBank: List<BankBean>
    var adapter: SelectBankAdapter = SelectBankAdapter()
    override fun getDialogLayoutId(): Int {
        return R.layout.dialog_bank_list
    }

    override fun initWidget() {
        mTvName.text = mContext.getString(R.string.cash_to)
        window!!.setWindowAnimations(R.style.popwindow_anim_style)
        initAdapter()
    }

    override fun setEventListeners() {

        adapter.setOnItemClickListener { baseQuickAdapter, view, i ->
            view.checkSingleClick {
                // The item is looked up by the clicked position and cast to BankBean, matching the
                // list given to the adapter.
                val item=baseQuickAdapter.getItem(i)as BankBean
                onClickItem(item)
                dismiss()
            }
        }
    }
    // Use this instead of show() so listBank is set before the adapter is filled.
    fun showDialog(list: List<BankBean>) {
        listBank = list
        show()
    }
    fun initAdapter() {
        mRecycle.layoutManager = LinearLayoutManager(mContext)
        mRecycle.adapter = adapter
        // Replaces the adapter's rows with listBank each time this runs.
        adapter.setNewData(listBank)
    }
}
