/*
 * Loads a circle's details and joins or leaves it, passing each request to the repository with a
 * lazily created LiveData that the screen observes for the response.
 */
package app.sytadex.shop.vm

import androidx.lifecycle.MutableLiveData
import app.sytadex.shop.bean.CircleCategoryDetailBean
import app.sytadex.shop.net.ApiRepository
import app.sytadex.shop.net.BaseResponse
import app.sytadex.shop.ui.base.BaseViewModel

class CircleDetailViewModel : BaseViewModel<ApiRepository>() {

    val mCircleDetailLiveData: MutableLiveData<BaseResponse<CircleCategoryDetailBean>> by lazy {
        MutableLiveData<BaseResponse<CircleCategoryDetailBean>>()
    }

    val mQuitCircleLiveData: MutableLiveData<BaseResponse<String>> by lazy {
        MutableLiveData<BaseResponse<String>>()
    }

    val mJoinCircleLiveData: MutableLiveData<BaseResponse<String>> by lazy {
        MutableLiveData<BaseResponse<String>>()
    }

    fun getCircleDetails(token: String?, id: Int) {
        mRepository.getCircleCategoryDetail(token, id, mCircleDetailLiveData)
    }

    fun quitCircle(token: String?, id: Int) {
        mRepository.quitCircle(token, id, mQuitCircleLiveData)
    }

    /**
     * Unlike getCircleDetails and quitCircle, joining requires a non-null token, and it goes
     * through the repository's addCircle.
     */
    fun joinCircle(token: String, id: Int) {
        mRepository.addCircle(token, id, mJoinCircleLiveData)
    }

}
