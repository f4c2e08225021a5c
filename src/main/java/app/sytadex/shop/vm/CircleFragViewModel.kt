/*
 * Backs the circle screen: each call forwards to the ApiRepository together with one of three
 * LiveData fields, which the screen observes for the response.
 */
package app.sytadex.shop.vm

import androidx.lifecycle.MutableLiveData
import app.sytadex.shop.bean.CircleCategoryBean
import app.sytadex.shop.net.ApiRepository
import app.sytadex.shop.net.BaseResponse
import app.sytadex.shop.ui.base.BaseViewModel

/**
 * 圈子
 */
class CircleFragViewModel : BaseViewModel<ApiRepository>() {

    val mCircleNavListLiveData by lazy { MutableLiveData<BaseResponse<List<CircleCategoryBean>>>() }
    /**
     * Kept separate from the nav list holder so category detail and nav list responses never land
     * on the same field.
     */
    val mCircleNavDetailLiveData by lazy { MutableLiveData<BaseResponse<List<CircleCategoryBean>>>() }
    val mAddCircleResult by lazy { MutableLiveData<BaseResponse<String>>() }



    fun getCircleListData() = mRepository.getCircleListData(mCircleNavListLiveData)
    fun getNavDetail(token: String?) = mRepository.getCircleCategoryList(token, mCircleNavDetailLiveData)
    fun addCircle(token: String, id: Int) = mRepository.addCircle(token, id, mAddCircleResult)
}
