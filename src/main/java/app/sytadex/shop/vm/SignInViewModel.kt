/*
 * Forwards sign-in, sign-in status, user profile, coin goods and score history requests to the
 * inherited repository, passing each call the LiveData it should deliver into. Each LiveData is
 * built lazily on first access and then reused, so observers and the repository share one instance
 * per kind of data.
 */
package app.sytadex.shop.vm

import androidx.lifecycle.MutableLiveData
import app.sytadex.shop.bean.GoodsListBean
import app.sytadex.shop.bean.ScoreFlowsBean
import app.sytadex.shop.bean.SignInInfoBean
import app.sytadex.shop.bean.UserInfoBean
import app.sytadex.shop.net.ApiRepository
import app.sytadex.shop.net.BaseResponse
import app.sytadex.shop.ui.base.BaseViewModel

class SignInViewModel : BaseViewModel<ApiRepository>() {

    val mSignInLiveData: MutableLiveData<BaseResponse<String>> by lazy { MutableLiveData<BaseResponse<String>>() }

    val mGetSignInLiveData: MutableLiveData<BaseResponse<SignInInfoBean?>> by lazy { MutableLiveData<BaseResponse<SignInInfoBean?>>() }

    val mUserInfoLiveData: MutableLiveData<BaseResponse<UserInfoBean>> by lazy {
        MutableLiveData<BaseResponse<UserInfoBean>>()
    }

    val mGetCoinGoodsListLiveData: MutableLiveData<BaseResponse<List<GoodsListBean>?>> by lazy { MutableLiveData<BaseResponse<List<GoodsListBean>?>>() }

    val mGetScoreFlowsLiveData: MutableLiveData<BaseResponse<List<ScoreFlowsBean>?>> by lazy { MutableLiveData<BaseResponse<List<ScoreFlowsBean>?>>() }

    fun signIn() {
        mRepository.signIn(mSignInLiveData)
    }

    fun getSignInInfo() {
        mRepository.getSignInInfo(mGetSignInLiveData)
    }

    /**
     * The caller supplies the token; no other call in this class takes one.
     */
    fun getUserInfo(token: String) {
        mRepository.getUserInfo(token, mUserInfoLiveData)
    }

    fun getCoinGoodsList(page: Int) {
        mRepository.getCoinGoodsList(page, mGetCoinGoodsListLiveData)
    }

    /**
     * The page number is passed through unchanged, so any paging state stays with the caller.
     */
    fun getScoreFlows(page: Int) {
        mRepository.getScoreFlows(page, mGetScoreFlowsLiveData)
    }
}
