/*
 * Forwards goods searches and add actions to the inherited repository, handing each call the
 * LiveData it should deliver into, so the screen observes results there rather than through return
 * values. Each LiveData is created lazily on first access and then reused. Both live-goods search
 * calls share one LiveData.
 */
package app.sytadex.shop.vm

import androidx.lifecycle.MutableLiveData
import app.sytadex.shop.bean.GoodsListBean
import app.sytadex.shop.net.ApiRepository
import app.sytadex.shop.net.BaseResponse
import app.sytadex.shop.ui.base.BaseViewModel

class SearchGoodsViewModel : BaseViewModel<ApiRepository>() {

    val mSearchGoodsLiveData: MutableLiveData<BaseResponse<List<GoodsListBean>?>> by lazy {
        MutableLiveData<BaseResponse<List<GoodsListBean>?>>()
    }

    val mAddDepotData: MutableLiveData<BaseResponse<String>> by lazy {
        MutableLiveData<BaseResponse<String>>()
    }

    /**
     * Shared target of searchLiveGoods and getSearchForLive, so observers receive responses from
     * both calls on this one stream.
     */
    val mSearchLiveGoodsLiveData: MutableLiveData<BaseResponse<List<GoodsListBean>?>> by lazy {
        MutableLiveData<BaseResponse<List<GoodsListBean>?>>()
    }

    val mAddLiveGoodsLiveData: MutableLiveData<BaseResponse<String>> by lazy {
        MutableLiveData<BaseResponse<String>>()
    }

    fun searchGoods(keyword: String?, page: Int) {
        mRepository.getSearchGoodsData(keyword, page, mSearchGoodsLiveData)
    }

    fun searchLiveGoods(keyword: String?, page: Int) {
        mRepository.getSearchLiveGoodsData(keyword, page, mSearchLiveGoodsLiveData)
    }

    fun addDepot(id: Int) {
        mRepository.addDepot(id, mAddDepotData)
    }

    fun setLiveGoods(id: String) {
        mRepository.setLiveGoods(id, mAddLiveGoodsLiveData)
    }

    /**
     * Unlike searchLiveGoods, the keyword here is non-null; results land in the same LiveData.
     */
    fun getSearchForLive(keyword: String, mPage: Int) {
        mRepository.getSearchForLive(keyword, mPage, mSearchLiveGoodsLiveData)
    }
}
