/*
 * Shows a screen where the user enters their account password, a new mobile number and an area
 * code, then asks UserViewModel to verify them. When verification returns a serial,
 * SetNewMobileAct opens under request code 1080 with that serial. If it finishes with result 1081,
 * this screen passes 1081 back to its own caller and closes. A separate country picker, launched
 * under REQUEST_GET_COUNTRY, sends back a CountryBean that replaces the shown area code and flag.
 */
package app.sytadex.shop.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod

import androidx.lifecycle.Observer

import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.CountryBean
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ext.loadCircle
import app.sytadex.shop.ui.base.BaseAct
import app.sytadex.shop.vm.UserViewModel

import kotlinx.android.synthetic.main.act_change_mobile_by_pwd.*

import org.jetbrains.anko.startActivityForResult
import app.sytadex.shop.utils.ActResConst

/**
 * Description : 验证登录密码后更改手机号码
 */
class ChangeMobileByPwdAct : BaseAct<UserViewModel>() {
    override fun getMLayoutRes(): Int? = R.layout.act_change_mobile_by_pwd

    override fun initView(savedInstanceState: Bundle?) {
        setNavTitle(R.string.phone)
        // The area code and flag start from the values held on MyApp. The flag loads only when it
        // is non-empty, so with no stored flag the icon keeps its layout default.
        mTvAreaCode.text = MyApp.mAreaCode
        if (!MyApp.mCountryFlag.isNullOrEmpty()) {
            mIvCountry.loadCircle(MyApp.mCountryFlag)
        }
    }

    override fun initLogic() {

    }

    override fun dataObserver() {
        mViewModel.mGetSerialLiveData.observe(this, Observer {
            // A null response or null data opens nothing, so the user stays on this screen.
            it?.data?.run {
                startActivityForResult<SetNewMobileAct>(1080, "serial" to serial)
            }
        })
    }

    override fun setEventListeners() {
        onClickIvBackEvent {
            finish()
        }
        // Request code REQUEST_GET_COUNTRY pairs with the RESULT_GET_COUNTRY result, which carries a CountryBean under
        // "country_data".
        mLlCountry.setOnClickListener { checkSingleClick(it) { startActivityForResult<OpenCountryAct>(ActResConst.REQUEST_GET_COUNTRY, "show_type" to 1, "title" to getString(R.string.select_area_code)) } }
        mTvNext.setOnClickListener {
            checkSingleClick(it) {
                // The area code is read from the label text, so it is whatever was prefilled or
                // last picked.
                mViewModel.verifyPwdForChangeMobile(MyApp.mToken, mEtAccountPwd.text.toString(), mEtMobile.text.toString(), mTvAreaCode.text.toString())
            }
        }
        mIvPwdEyes.setOnClickListener {
            // Each tap flips the selected state: selected shows the password as plain text,
            // unselected masks it again.
            it.isSelected = !it.isSelected
            if (mIvPwdEyes.isSelected) {
                mEtAccountPwd.transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                mEtAccountPwd.transformationMethod = PasswordTransformationMethod.getInstance()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1080 and 1081 must match the codes used with SetNewMobileAct. Forwarding 1081 lets this
        // screen's caller learn that the number was changed.
        if (requestCode == 1080 && resultCode == 1081) {
            setResult(1081)
            finish()
        } else if (requestCode == ActResConst.REQUEST_GET_COUNTRY && resultCode == ActResConst.RESULT_GET_COUNTRY) {
            val mBean = data?.getSerializableExtra("country_data") as CountryBean
            mTvAreaCode.text = mBean.area_code
            mIvCountry.loadCircle(mBean.flag)
        }
    }
}
