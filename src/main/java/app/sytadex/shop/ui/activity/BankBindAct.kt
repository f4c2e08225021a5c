/*
 * Binds a bank card through one of two forms, chosen once from MyApp.mCountryCode. The mainland
 * form sends a card number and phone, while the other form sends a card number, a name and a bank
 * id. That id is read from the tag of mTvOtherBank, which either the lazily built BankDialog or a
 * BaniListAct result fills in. Observers on the view model's LiveData close the screen: the two
 * card responses set RESULT_OK only when they carry data.
 */
package app.sytadex.shop.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import app.sytadex.shop.R
import app.sytadex.shop.utils.ActResConst
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.BankListBean
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.base.BaseAct
import app.sytadex.shop.vm.BankBindViewModel
import org.jetbrains.anko.startActivityForResult
import app.sytadex.shop.widget.BankDialog
import kotlinx.android.synthetic.main.act_bankbind.*

class BankBindAct : BaseAct<BankBindViewModel>() {

    override fun getMLayoutRes(): Int? = R.layout.act_bankbind
    // Set once in initView. It decides both which layout is visible and which arguments the submit
    // click sends.
    private var isChina: Boolean = false
    override fun initView(savedInstanceState: Bundle?) {
        setNavTitle(R.string.bank_card_bind)
        isChina = MyApp.mCountryCode == "CN"
        mLinChina.showStatus(isChina)
        mLinOther.showStatus(!isChina)
    }

    override fun dataObserver() {
        // Only a non-null response with non-null data counts as success, so a caller waiting on
        // RESULT_OK reloads only then.
        mViewModel.mBanKChina.observe(this, Observer {
            if (it!=null&& it.data != null){
                setResult(Activity.RESULT_OK)
                this.finish()
            }
        })
        mViewModel.mBanKOther.observe(this, Observer {
            if (it!=null&& it.data != null){
                setResult(Activity.RESULT_OK)
                this.finish()
            }
        })
        // The fetched list is cached in listBank, so later taps open the dialog directly instead
        // of fetching again.
        mViewModel.mBankList.observe(this, Observer {
            if (it!= null&& it.data != null){
                listBank = it.data
                bankDialog.showDialog(listBank!!)
            }
        })
        // Closes without calling setResult itself, unlike the two card observers above.
        mViewModel.mBankBind.observe(this, Observer {
           this.finish()
        })
    }

    var listBank:List<BankListBean>? = null

    // Built on first use. Its callback stores the chosen bank's name as text and its id as tag,
    // and the submit click reads the tag.
    val bankDialog by lazy {
        BankDialog(this){
            mTvOtherBank.text = it.name
            mTvOtherBank.tag = it.id
        }
    }
    override fun setEventListeners() {
        onClickIvBackEvent { onBackPressed() }
        mTvOtherBank.setOnClickListener {
            it.checkSingleClick {
                // A null or empty cache starts a fetch. The dialog is then shown by the mBankList
                // observer once data arrives.
                if (listBank.isNullOrEmpty()){
                    mViewModel.getBankList(MyApp.mCountryId)
                }else{
                    bankDialog.show()
                }
            }
        }
        mTvSubmit.setOnClickListener {
            it.checkSingleClick {
                if (isChina){
                    mViewModel.setbank(mEtCardNum.text.toString(),mTvPhone.text.toString(),"","")
                }else{
                    // If no bank has been picked yet, the tag is null and an empty string is sent
                    // as the bank id.
                    mViewModel.setbank(mEtOtherCardNum.text.toString(),"",mOtherName.text.toString(),mTvOtherBank.tag?.toString() ?: "")
                }
            }
        }
        mBankSel.setOnClickListener {
            it.checkSingleClick {
                startActivityForResult<BaniListAct>(ActResConst.RESULT_BANKLIST_SELECT, BaniListAct.COUNTRY_ID to MyApp.mCountryId)
            }
        }
    }

    override fun initLogic() {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results for RESULT_BANKLIST_SELECT carry the name and id under BANK_NAME and BANK_ID, filling the same
        // text and tag as the dialog.
        if (requestCode == ActResConst.RESULT_BANKLIST_SELECT && resultCode == Activity.RESULT_OK){
            mTvOtherBank.text = data?.getStringExtra(BANK_NAME)
            mTvOtherBank.tag = data?.getStringExtra(BANK_ID)
        }
    }

    // GONE also removes the hidden form from layout, so only one form takes up space.
    private fun LinearLayout.showStatus(isShow : Boolean){
        visibility = if (isShow) View.VISIBLE else View.GONE
    }

    companion object {
        const val BANK_NAME = "bank_name"
        const val BANK_ID = "bank_id"
    }
}
