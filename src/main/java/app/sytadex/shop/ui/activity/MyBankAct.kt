/*
 * Lists the user's bank cards and lets them add or unbind one. A card click records its position
 * and id, then a confirm dialog opens an input dialog whose value goes with the id to the view
 * model's delete call. The delete result removes the recorded position from the adapter, and
 * returning from any started screen reloads the list.
 */
package app.sytadex.shop.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import app.sytadex.shop.R
import app.sytadex.shop.bean.BankBean
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.adapter.MyBankAdapter
import app.sytadex.shop.ui.base.ListAct
import app.sytadex.shop.vm.BankBindViewModel
import app.sytadex.shop.widget.InputFinanceDialog
import app.sytadex.shop.widget.UnBindDialog

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import org.jetbrains.anko.startActivityForResult

class MyBankAct :ListAct<BankBindViewModel, BankBean>() {
    override fun getAdapter(): BaseQuickAdapter<BankBean, BaseViewHolder>? {
      return  MyBankAdapter()
    }
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setNavTitle(R.string.my_bank_card)
        findViewById<RecyclerView>(R.id.mRecyclerView).setBackgroundColor(ContextCompat.getColor(this,R.color.white))
        initFooter()
    }

    override fun dataObserver() {
        mViewModel.mMyBankList.observe(this, Observer {
            loadListData(it.data)
        })
        mViewModel.mDeleteBank.observe(this, Observer {
            // drop the unbound card at the clicked position
            var curr=0
            // reversed() walks a separate copy, so removing from the adapter's list does not
            // disturb the loop. curr counts 0, 1, 2… and matches clickPosition only once, so
            // clickPosition 1 removes data[1].
            for (i in mAdapter!!.data.reversed()){
                if(curr==clickPosition)
                    mAdapter!!.data.removeAt(curr)
                curr++
            }
            mAdapter?.notifyDataSetChanged()
        })
    }

    override fun setEventListeners() {
        onClickIvBackEvent {
            finish()
        }
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            checkSingleClick(view){
                // These are stored because the delete request and its result arrive later, through
                // the dialogs and the mDeleteBank observer.
                clickPosition = position
                clickId=(adapter.getItem(position) as BankBean).id
                unBindDialog.show()
            }
        }
    }

    override fun initLogic() {
        mViewModel.getMyBankList(mPage)
    }

    private fun initFooter(){
        val view = LayoutInflater.from(this).inflate(R.layout.foot_my_bank,null)
        mAdapter?.addFooterView(view)
        view.findViewById<LinearLayout>(R.id.mCardAdd).setOnClickListener {
            checkSingleClick(it){
                // The result comes back through onActivityResult, which reloads the list.
                startActivityForResult<BankBindAct>(requestCode = 1090)
            }
        }
    }

    /**
     * This is created on first use, and confirming it opens inputDialog.
     */
    val unBindDialog by lazy {
        UnBindDialog(this){
            inputDialog.show()
        }
    }

    val inputDialog by lazy {
        InputFinanceDialog(this){
            // An empty entry opens SendCodeAct instead of sending a delete request.
            if(it.isEmpty()){
                startActivityForResult<SendCodeAct>(requestCode = 1060, params = *arrayOf("forget_pay_psw" to ""))
                return@InputFinanceDialog
            }
            mViewModel.deleteBank(clickId.toString(),it)
        }
    }
    /**
     * Both start at 0 and keep the last clicked card until the next click.
     */
    var clickPosition=0
    var clickId=0

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any request or result code reloads, so returning from BankBindAct (1090) or SendCodeAct
        // (1060) refreshes the list at mPage.
        initLogic()
    }

    override fun getHeaderView(): Int {
        return  R.layout.header_my_bank_null
    }
    override fun hasHeader(): Boolean {
        return  true
    }
}
