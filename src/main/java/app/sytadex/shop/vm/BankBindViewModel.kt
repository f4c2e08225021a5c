/*
 * Handles bank card actions: listing banks per country, binding domestic or overseas cards,
 * listing the user's cards and deleting one. Each method checks its input, showing a toast and
 * returning early if a check fails, then hands its arguments to the repository together with one
 * of the LiveData fields below. The UI observes those fields for the responses. The LiveData
 * objects are created lazily on first access and shared across repeated calls.
 */
package app.sytadex.shop.vm

import android.text.TextUtils
import android.widget.TextView

import androidx.lifecycle.MutableLiveData

import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.BankBean
import app.sytadex.shop.bean.BankListBean
import app.sytadex.shop.ext.toast
import app.sytadex.shop.net.ApiRepository
import app.sytadex.shop.net.BaseResponse
import app.sytadex.shop.ui.base.BaseViewModel
import app.sytadex.shop.utils.MD5

/**
 * 银行卡相关 ViewModel
 */
class BankBindViewModel : BaseViewModel<ApiRepository>() {

    val mBankList by lazy { MutableLiveData<BaseResponse<List<BankListBean>>>() }
    val mBanKChina by lazy { MutableLiveData<BaseResponse<BankBean>>() } //添加国内银行卡
    val mBanKOther by lazy { MutableLiveData<BaseResponse<BankBean>>() } //添加国外银行卡
    val mBankBind by lazy { MutableLiveData<BaseResponse<String>>() }  //银行卡綁定

    val mMyBankList by lazy { MutableLiveData<BaseResponse<List<BankBean>>>() } //我的银行卡列表
    val mDeleteBank by lazy { MutableLiveData<BaseResponse<String>>() } //删除银行卡

    //根据国家获取银行列表
    fun getBankList(country_id: String) {
        mRepository.getBankList(country_id, mBankList)
    }

    //添加中国银行卡
    fun setChinaBankBind(number: String, mobile: String) {
        // Checks run in order, so an empty number is reported before an empty mobile; no request
        // is sent until both pass.
        if (TextUtils.isEmpty(number)) {
            toast(R.string.please_input_bank_num)
            return
        }
        if (TextUtils.isEmpty(mobile)) {
            toast(R.string.hint_input_mobile)
            return
        }
        mRepository.setChinaBankBind(number, mobile, mBanKChina)
    }

    fun setOtherBankBind(number: String, name: String, bank: TextView) {
        // The chosen bank's id travels in the TextView tag, so a null tag means no bank was
        // picked; this is checked before the name and number.
        if (bank.tag == null) {
            toast(R.string.please_select_a_bank)
            return
        }
        if (TextUtils.isEmpty(name)) {
            toast(R.string.please_enter_the_cardholder_name)
            return
        }

        if (TextUtils.isEmpty(number)) {
            toast(R.string.please_input_bank_num_other)
            return
        }
        mRepository.setOtherBankBind(number, name, bank.tag.toString(), mBanKOther)
    }

    /**
     *
     * @param number 卡号
     * @param mobile 中国卡-手机号
     * @param name 持卡人姓名
     * @param bank_id 海外卡-银行id
     */
    fun setbank(number: String, mobile: String, name: String, bank_id: String) {
        // Only non-empty optional fields are sent. For example, mobile "" and bank_id "12" give a
        // map with number, bank_id and session_token. The number is always added, even when empty.
        val map = HashMap<String, String>()
        map["number"] = number
        if (!TextUtils.isEmpty(mobile)) {
            map["mobile"] = mobile
        }

        if (!TextUtils.isEmpty(name)) {
            map["name"] = name
        }

        if (!TextUtils.isEmpty(bank_id)) {
            map["bank_id"] = bank_id
        }

        // The session token from MyApp is attached to every bind request.
        map["session_token"] = MyApp.mToken
        mRepository.setbank(map, mBankBind)
    }

    /**
     * 获取我的银行卡列表
     */
    fun getMyBankList(page: Int) {
        mRepository.getMyBankList(page, mMyBankList)
    }

    fun deleteBank(id: String, pwd: String) {
        // The password is hashed with MD5.GetMD5Code before it is passed on, so the plain text is
        // never given to the repository.
        mRepository.deleteBank(id, MD5.GetMD5Code(pwd),mDeleteBank)
    }
}
