/*
 * Shows the recipient passed from TransferAct and submits an amount and payment password for the
 * transfer. initLogic reads the RECEIVER_USER extra and fills the header. Confirm calls
 * transferUser. When mTransferUserLiveData emits, the screen posts UpdateWalletEvent, sets
 * RESULT_TRANSFER and closes.
 */
package app.sytadex.shop.ui.activity

import android.os.Bundle

import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.UserInfoBean
import app.sytadex.shop.event.UpdateWalletEvent
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ext.loadCircle
import app.sytadex.shop.ui.base.BaseAct
import app.sytadex.shop.vm.UserViewModel

import kotlinx.android.synthetic.main.act_transfer_next.*

import org.greenrobot.eventbus.EventBus
import app.sytadex.shop.utils.ActResConst

class TransferNextAct : BaseAct<UserViewModel>() {
    companion object {
        /**
         * TransferAct puts the looked-up UserInfoBean under this key.
         */
        const val RECEIVER_USER = "receiver_user"
    }
    private var mUserInfoBean : UserInfoBean? = null
    override fun getMLayoutRes(): Int? {
        return R.layout.act_transfer_next
    }

    override fun initLogic() {
        mUserInfoBean = intent.getSerializableExtra(RECEIVER_USER) as UserInfoBean
        mIvAvatar.loadCircle(mUserInfoBean?.photo)
        // Shows the mobile number when the nickname is null or empty.
        mTvNickname.text = if (mUserInfoBean?.nickname.isNullOrEmpty()) mUserInfoBean?.mobile else mUserInfoBean?.nickname
        mTvAccount.text = "Friend account: ${mUserInfoBean?.mobile}"
        // The coin label comes from app-wide MyApp state, not from the recipient.
        mTvCountryCoin.text = MyApp.mCountryCoin
    }

    override fun initView(savedInstanceState: Bundle?) {
        setNavTitle(R.string.transfer)
    }

    override fun dataObserver() {
        // Any emission is treated as completion, and its value is ignored.
        mViewModel.mTransferUserLiveData.observe(this@TransferNextAct) { _ ->
            EventBus.getDefault().post(UpdateWalletEvent())
            // RESULT_TRANSFER is the code TransferAct checks for before closing itself as well.
            setResult(ActResConst.RESULT_TRANSFER)
            finish()
        }
    }

    override fun setEventListeners() {
        // Going back sets no result, so TransferAct stays open.
        onClickIvBackEvent {  finish() }
        mTvConfirm.setOnClickListener {
            it.checkSingleClick {
                // Sends the raw field text together with the recipient's id taken from the intent
                // extra.
                mViewModel.transferUser(mEtAmount.text.toString(), mUserInfoBean?.id, mEtPayPwd.text.toString())
            }
        }
    }
}
