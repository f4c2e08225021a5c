/*
 * Shows the user's completed real-name verification. initLogic asks the view model for the auth
 * record, and when it arrives, dataObserver shows the photo passed in the PHOTO extra as an oval
 * image alongside the record's name and number.
 */
package app.sytadex.shop.ui.activity

import android.os.Bundle

import androidx.lifecycle.Observer

import app.sytadex.shop.R
import app.sytadex.shop.bean.AuthBean
import app.sytadex.shop.ext.loadOval
import app.sytadex.shop.net.BaseResponse
import app.sytadex.shop.ui.base.BaseAct
import app.sytadex.shop.vm.IdAuthViewModel

import kotlinx.android.synthetic.main.act_id_auth_success.*

class IdAuthSuccessAct : BaseAct<IdAuthViewModel>() {

    companion object {
        const val PHOTO: String = "photo"
    }

    override fun getMLayoutRes(): Int? = R.layout.act_id_auth_success

    override fun initView(savedInstanceState: Bundle?) {
        setNavTitle(R.string.real_authentication)

    }

    override fun dataObserver() {
        mViewModel.mAuth.observe(this, Observer<BaseResponse<AuthBean>> {
            // If the response carries no data, the photo, name and number all stay unset.
            it.data?.run {
                mIv.loadOval(intent.getStringExtra(PHOTO))
                mTvName.text = name
                mTvNum.text = number
            }

        })
    }

    override fun setEventListeners() {
        onClickIvBackEvent {
            finish()
        }
    }

    override fun initLogic() {
        mViewModel.getMyAuth()
    }
}
