/*
 * Exposes shopping-cart, hot-goods and sale-list operations to the UI by passing each call on to
 * the repository together with a LiveData that receives the response. No method returns a value;
 * instead, a screen observes the matching LiveData. Each LiveData is created lazily on first
 * access, so observing before or after the call reaches the same instance. Each V2 method posts
 * into the same LiveData as its older counterpart, so an observer cannot tell which variant
 * produced a response.
 */
package app.sytadex.shop.vm

import androidx.lifecycle.MutableLiveData
import app.sytadex.shop.bean.CartGoodsBean
import app.sytadex.shop.bean.GoodsListBean
import app.sytadex.shop.net.ApiRepository
import app.sytadex.shop.net.BaseResponse
import app.sytadex.shop.ui.base.BaseViewModel

class CartViewModel : BaseViewModel<ApiRepository>() {

    val mAddCartLiveData: MutableLiveData<BaseResponse<String>> by lazy {
        MutableLiveData()
    }

    val mSubCartLiveData: MutableLiveData<BaseResponse<String>> by lazy {
        MutableLiveData()
    }

    val mBatchDeleteLiveData: MutableLiveData<BaseResponse<String>> by lazy {
        MutableLiveData()
    }

    val mCartGoodsListLiveData: MutableLiveData<BaseResponse<List<CartGoodsBean>>> by lazy {
        MutableLiveData<BaseResponse<List<CartGoodsBean>>>()
    }

    val mHotGoodsListLiveData: MutableLiveData<BaseResponse<List<GoodsListBean>>> by lazy {
        MutableLiveData<BaseResponse<List<GoodsListBean>>>()
    }

    val mGetSaleGoodsListLiveData: MutableLiveData<BaseResponse<List<CartGoodsBean>>> by lazy {
        MutableLiveData<BaseResponse<List<CartGoodsBean>>>()
    }

    val mRemoveSaleListData: MutableLiveData<BaseResponse<String>> by lazy {
        MutableLiveData()
    }

    /**
     * The ids arrive as one string rather than a list, and their format is left to the caller and
     * the repository.
     */
    fun removeSaleList(ids: String) {
        mRepository.removeSaleList(ids, mRemoveSaleListData)
    }

    /**
     * A LiveData holds one value, so each page's response replaces the previous one, and any
     * appending of pages is left to the observer.
     */
    fun getSaleGoodsList(status: String, page: Int) {
        mRepository.getSaleGoodsList(status, page, mGetSaleGoodsListLiveData)
    }

    fun addCart(token: String, sku_id: Int) {
        // Both add variants pass a fixed null and false to the repository, so callers cannot set
        // those arguments from here.
        mRepository.addCart(token, sku_id, null, mAddCartLiveData, false)
    }

    fun addCartV2(token: String, sku_id: Int) {
        mRepository.addCartV2(token, sku_id, null, mAddCartLiveData, false)
    }

    fun subCart(token: String, sku_id: Int) {
        mRepository.subCart(token, sku_id, mSubCartLiveData)
    }

    fun subCartV2(token: String, sku_id: Int) {
        mRepository.subCartV2(token, sku_id, mSubCartLiveData)
    }

    fun getCartGoodsList(token: String) {
        mRepository.getCartGoodsList(token, mCartGoodsListLiveData)
    }

    fun getCartGoodsListV2(token: String) {
        mRepository.getCartGoodsListV2(token, mCartGoodsListLiveData)
    }

    /**
     * Here token and country_id may be null, unlike the cart calls, which require a token.
     */
    fun getHotGoodsList(token: String?, country_id: String?, page: Int) {
        mRepository.getHotGoodsList(token, country_id, page, mHotGoodsListLiveData)
    }

    fun batchDelete(token: String, sku_ids: String) {
        mRepository.batchDelete(token, sku_ids, mBatchDeleteLiveData)
    }

    fun batchDeleteV2(token: String, sku_ids: String) {
        mRepository.batchDeleteV2(token, sku_ids, mBatchDeleteLiveData)
    }

    fun getHotGoodsListV2(token: String?, country_id: String?, page: Int) {
        mRepository.getHotGoodsListV2(token, country_id, page, mHotGoodsListLiveData)
    }
}
