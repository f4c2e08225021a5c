/*
 * Runs a paged keyword search through mRepository and exposes the results in
 * mSearchCircleLiveData.
 */
package app.sytadex.shop.vm

import androidx.lifecycle.MutableLiveData

import app.sytadex.shop.bean.ArticleBean
import app.sytadex.shop.net.ApiRepository
import app.sytadex.shop.net.BaseResponse
import app.sytadex.shop.ui.base.BaseViewModel

class SearchCircleViewModel:BaseViewModel<ApiRepository>() {
    val mSearchCircleLiveData by lazy { MutableLiveData<BaseResponse<List<ArticleBean>>>() }
    fun getSearchCircleData( keyword:String?,page: Int){
        // keyword may be null and is forwarded unchanged, and the fixed 2 is sent with every
        // search.
        mRepository.getSearchCircleData(keyword,page,2,mSearchCircleLiveData)
    }
}
