/*
 * Lets the user choose a recipient by country area code and mobile number, then hands the found
 * user to TransferNextAct. initLogic asks the view model for the open countries, and the observer
 * preselects one. Tapping the country row opens a picker, and its result replaces that choice.
 * Next step asks the view model to look up the recipient, and its observer opens the next screen
 * for a result. When that screen reports a completed transfer, this screen closes too.
 */
package app.sytadex.shop.ui.activity

import android.content.Intent
import android.os.Bundle

import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.CountryBean
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ext.loadCircle
import app.sytadex.shop.ui.base.BaseAct
import app.sytadex.shop.vm.UserViewModel

import kotlinx.android.synthetic.main.act_transfer.*

import org.jetbrains.anko.startActivityForResult
import app.sytadex.shop.utils.ActResConst

class TransferAct : BaseAct<UserViewModel>() {
    /**
     * Holds the current selection, set by the country-list observer or by the picker result; the
     * lookup reads the area code from mTvAreaCode, not from this field.
     */
    private var mCountryBean : CountryBean? = null
    override fun getMLayoutRes(): Int? {
        return R.layout.act_transfer
    }

    override fun initLogic() {
        // The list arrives through mOpenCountryLiveData, handled in dataObserver.
        mViewModel.getOpenCountry()
    }

    override fun initView(savedInstanceState: Bundle?) {
        setNavTitle(R.string.transfer)
    }

    override fun dataObserver() {
        mViewModel.mOpenCountryLiveData.observe(this@TransferAct) { resp ->
            resp?.data?.let { list ->
                // Prefer the current country, otherwise fall back to the first one
                mCountryBean = list.find { it.id == MyApp.mCountryId } ?: list.firstOrNull()
                mTvAreaCode.text = mCountryBean?.area_code
                if (!mCountryBean?.flag.isNullOrEmpty()) {
                    mIvCountry.loadCircle(mCountryBean?.flag)
                }
            }
        }

        // Fires after getReceivedUser, passing the found user under RECEIVER_USER;
        // REQUEST_TRANSFER lets onActivityResult recognise the finished transfer.
        mViewModel.mGetReceivedUserLiveData.observe(this@TransferAct) { resp ->
            resp?.data?.let { it ->
                startActivityForResult<TransferNextAct>(ActResConst.REQUEST_TRANSFER, TransferNextAct.RECEIVER_USER to it)
            }
        }
    }

    override fun setEventListeners() {
        onClickIvBackEvent { finish() }
        mLlCountry.setOnClickListener {
            it.checkSingleClick {
                // OpenCountryAct reads these extras and replies with RESULT_GET_COUNTRY and a
                // country_data extra, handled in onActivityResult.
                startActivityForResult<OpenCountryAct>(ActResConst.REQUEST_GET_COUNTRY, "show_type" to 1, "title" to getString(R.string.select_area_code))
            }
        }

        mTvNextStep.setOnClickListener {
            it.checkSingleClick {
                // Sends the raw text of both views, so the area code is whatever the label
                // currently shows.
                mViewModel.getReceivedUser(mEtMobile.text.toString(), mTvAreaCode.text.toString())
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // REQUEST_GET_COUNTRY/RESULT_GET_COUNTRY is the country picker round trip;
        // REQUEST_TRANSFER/RESULT_TRANSFER means the transfer on the next
        // screen completed.
        if (requestCode == ActResConst.REQUEST_GET_COUNTRY && resultCode == ActResConst.RESULT_GET_COUNTRY) {
            mCountryBean = data?.getSerializableExtra("country_data") as CountryBean
            mTvAreaCode.text  = mCountryBean?.area_code
            mIvCountry.loadCircle(mCountryBean?.flag)
        } else if (requestCode == ActResConst.REQUEST_TRANSFER && resultCode == ActResConst.RESULT_TRANSFER) {
           // Closing here after the next screen finished takes the user back past both transfer
           // screens.
           finish()
        }
    }
}
