/*
 * Shows the masked number and bank name of a MyBankBean passed in under BEAN. Tapping change opens
 * BankBindAct with request code 1115. When that returns RESULT_OK, getMyBank refetches the card,
 * and the mMyBank observer replaces bean and redraws both fields.
 */
package app.sytadex.shop.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import app.sytadex.shop.R
import app.sytadex.shop.bean.MyBankBean
import app.sytadex.shop.ui.base.BaseAct
import app.sytadex.shop.vm.UserViewModel
import kotlinx.android.synthetic.main.act_bankdetail.*
import org.jetbrains.anko.startActivityForResult

class BankDetailAct : BaseAct<UserViewModel>() {

    override fun getMLayoutRes(): Int? = R.layout.act_bankdetail

    override fun initView(savedInstanceState: Bundle?) {
        setNavTitle(R.string.bank_card_bind)
        // The extra must be present and be a MyBankBean, or this cast throws and the screen fails
        // to start.
        bean = intent.getSerializableExtra(BEAN) as MyBankBean
        mTvNum.text = bean.card.number_secret
        mTvBankName.text = bean.card.bank_name
    }

    override fun dataObserver() {
        mViewModel.mMyBank.observe(this, Observer {
            if (it!= null&& it.data != null){
                bean = it.data!!
                mTvNum.text = bean.card.number_secret
                mTvBankName.text = bean.card.bank_name
            }
        })
    }

    /**
     * Assigned in initView before any observer update. Reading it earlier throws.
     */
    lateinit var bean: MyBankBean

    override fun setEventListeners() {
        onClickIvBackEvent { onBackPressed() }
        mTvChange.setOnClickListener {
            startActivityForResult<BankBindAct>(1115)
        }
    }

    override fun initLogic() {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1115 must match the request code used in setEventListeners. Any other result leaves the
        // shown card unchanged.
        if (requestCode == 1115 && resultCode == Activity.RESULT_OK){
            mViewModel.getMyBank()
        }
    }

    companion object {
        const val BEAN = "bean"
    }
}
