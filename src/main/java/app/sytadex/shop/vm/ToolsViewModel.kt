/*
 * Serves screens that show feedback, country, agreement, rule and app version data from the
 * server. Each request method passes its own MutableLiveData field to the matching ApiRepository
 * call, and screens observe that field for the response. addFeedback is the only method that
 * checks its input and builds a multipart parameter map before calling the repository.
 */
package app.sytadex.shop.vm

import androidx.lifecycle.MutableLiveData
import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.AppVersionBean
import app.sytadex.shop.bean.CountryBean
import app.sytadex.shop.bean.FeedbackTypeBean
import app.sytadex.shop.ext.toast
import app.sytadex.shop.net.ApiRepository
import app.sytadex.shop.net.BaseResponse
import app.sytadex.shop.ui.base.BaseViewModel
import app.sytadex.shop.utils.PartMapUtils
import okhttp3.RequestBody
import java.util.HashMap

class ToolsViewModel : BaseViewModel<ApiRepository>() {

    /**
     * Each field is created lazily by delegation, on first access from a request method or an
     * observer.
     */
    val mGetFeedbackTypeLiveData: MutableLiveData<BaseResponse<List<FeedbackTypeBean>>> by lazy{ MutableLiveData() }
    val mAddFeedbackLiveData: MutableLiveData<BaseResponse<String>> by lazy{ MutableLiveData() }
    val mCurCountryLiveData: MutableLiveData<BaseResponse<CountryBean>> by lazy{ MutableLiveData() }
    val mUserAgree: MutableLiveData<BaseResponse<String>> by lazy{ MutableLiveData() }
    val mRefundRuleData: MutableLiveData<BaseResponse<String>> by lazy{ MutableLiveData() }
    val mRule: MutableLiveData<BaseResponse<String>> by lazy{ MutableLiveData() }


    fun getRefundRule() {
        mRepository.getRefundRule(mRefundRuleData)
    }
    val mShipRuleData: MutableLiveData<BaseResponse<String>> by lazy{ MutableLiveData() }


    fun getShipRuleData() {
        mRepository.getShipRuleData(mShipRuleData)
    }


    val mVersion: MutableLiveData<BaseResponse<AppVersionBean.Data>> by lazy{ MutableLiveData() }

    fun getUser(){
        mRepository.getUserAgree(mUserAgree)
    }
    fun getRule(){
        mRepository.getRule(mRule)
    }

    fun getFeedbackType() {
        mRepository.getFeedbackType(mGetFeedbackTypeLiveData)
    }

    fun addFeedback(content: String, contact: String) {
        // Empty content shows a toast and returns before any request; whitespace-only content
        // still passes, since only the length is tested.
        if (content.length == 0) {
            toast(R.string.say_something)
            return
        }
        val params: MutableMap<String, RequestBody> = HashMap()
        // The token is read from MyApp when the method is called and sent as a text part.
        params["session_token"] = PartMapUtils.toRequestBodyOfText(MyApp.mToken)
        params["content"] = PartMapUtils.toRequestBodyOfText(content)
        // An empty contact adds no part, so contact "" yields only the session_token and content
        // parts.
        if (contact.length > 0) {
            params["contact"] = PartMapUtils.toRequestBodyOfText(contact)
        }
        mRepository.addFeedback(params, mAddFeedbackLiveData)
    }

    /**
     * Both nullable arguments are forwarded unchanged, with no check here.
     */
    fun getCurCountry(token: String?, country_id: String?) {
        mRepository.getCurCountry(token, country_id, mCurCountryLiveData)
    }

    fun getVersion(){
        mRepository.getVersion(mVersion)
    }
}
