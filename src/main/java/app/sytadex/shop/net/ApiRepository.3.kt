package app.sytadex.shop.net

import androidx.lifecycle.MutableLiveData
import app.sytadex.shop.bean.AddressBean
import app.sytadex.shop.bean.ArticleBean
import app.sytadex.shop.bean.CartGoodsBean
import app.sytadex.shop.bean.CircleCategoryBean
import app.sytadex.shop.bean.CircleCategoryDetailBean
import app.sytadex.shop.bean.CountryBean
import app.sytadex.shop.bean.CreateOrderBean
import app.sytadex.shop.bean.GoodsListBean
import app.sytadex.shop.bean.MyOrderBean
import app.sytadex.shop.bean.OrderBean
import app.sytadex.shop.bean.PreOrderBean
import app.sytadex.shop.bean.StateBean
import app.sytadex.shop.ext.execute

/**
 * Repository calls for orders, the shopping cart, collections, circles, search and
 * account passwords. Each call runs an API request through a [BaseObserver] that shares
 * the loading state and delivers the result to a LiveData.
 */
class ApiRepository(private val loadState: MutableLiveData<StateBean>) : BaseRepository() {

    fun getHelpPreOrder(fields: MutableMap<String, String>, liveData: MutableLiveData<BaseResponse<PreOrderBean>>) =
        getApiService().getHelpPreOrder(fields).execute(BaseObserver(liveData, loadState, this))

    /**
     * The fourth BaseObserver argument is the loading flag that addCart exposes as isLoading. Here
     * it is false, while order creation omits it.
     */
    fun getDefaultAddress(token: String, liveData: MutableLiveData<BaseResponse<AddressBean>>) = getApiService().getDefaultAddress(token).execute(BaseObserver(liveData, loadState, this, false))

    fun createOrder(map: MutableMap<String, String>, liveData: MutableLiveData<BaseResponse<CreateOrderBean>>) = getApiService().createOrder(map).execute(BaseObserver(liveData, loadState, this))

    fun createHelpOrder(map: MutableMap<String, String>, liveData: MutableLiveData<BaseResponse<CreateOrderBean>>) = getApiService().createHelpOrder(map).execute(BaseObserver(liveData, loadState, this))

    fun createGameOrder(map: MutableMap<String, String>, liveData: MutableLiveData<BaseResponse<CreateOrderBean>>) = getApiService().createGameOrder(map).execute(BaseObserver(liveData, loadState, this))

    /**
     * order_type, order_id and nonce go to the API as given. Nothing here checks that nonce is
     * non-empty or that order_type matches the order.
     */
    fun pay(
        token: String,
        order_type: String,
        order_id: Int,
        nonce: String,
        liveData: MutableLiveData<BaseResponse<String>>
    ) = getApiService().pay(token, order_type, order_id, nonce).execute(BaseObserver(liveData, loadState, this))

    /**
     * A null status is passed through to the API rather than replaced with a default. The result
     * items are MyOrderBean.
     */
    fun getOrderList(token: String, page: Int, status: String?, liveData: MutableLiveData<BaseResponse<MutableList<MyOrderBean>>>) = getApiService().getOrderList(token, page, status).execute(BaseObserver(liveData, loadState, this, false))

    /**
     * The V2 list takes every query value through one map and returns OrderBean items, so its
     * results are not interchangeable with getOrderList.
     */
    fun getOrderListV2(
        map: HashMap<String, String>, liveData: MutableLiveData<BaseResponse<MutableList<OrderBean>>>
    ) = getApiService().getOrderListV2(map).execute(BaseObserver(liveData, loadState, this, false))

    fun cancelOrder(token: String, id: Int, liveData: MutableLiveData<BaseResponse<String>>) = getApiService().cancelOrder(token, id).execute(BaseObserver(liveData, loadState, this))

    fun confirmReceive(token: String, id: Int, liveData: MutableLiveData<BaseResponse<String>>) = getApiService().confirmReceive(token, id).execute(BaseObserver(liveData, loadState, this))

    fun getGoodsOrderDetail(token: String, id: Int, liveData: MutableLiveData<BaseResponse<MyOrderBean>>) = getApiService().getGoodsOrderDetail(token, id).execute(BaseObserver(liveData, loadState, this))

    /**
     * Returns OrderBean, while getGoodsOrderDetail returns MyOrderBean. Pair each screen with the
     * matching list call.
     */
    fun getGoodsOrderDetailV2(
        token: String, id: Int, liveData: MutableLiveData<BaseResponse<OrderBean>>
    ) = getApiService().getGoodsOrderDetailV2(token, id).execute(BaseObserver(liveData, loadState, this))

    /**
     * amount is nullable and is forwarded as null, not as 0 or 1. isLoading defaults to true, and
     * callers can pass false to keep the shared loading state untouched.
     */
    fun addCart(
        token: String,
        sku_id: Int,
        amount: Int?,
        liveData: MutableLiveData<BaseResponse<String>>,
        isLoading:Boolean = true
    ) = getApiService().addCart(token, sku_id, amount).execute(BaseObserver(liveData, loadState, this, isLoading))

    fun addCartV2(
        token: String,
        sku_id: Int,
        amount: Int?,
        liveData: MutableLiveData<BaseResponse<String>>,
        isLoading:Boolean = true
    ) = getApiService().addCartV2(token, sku_id, amount).execute(BaseObserver(liveData, loadState, this, isLoading))

    /**
     * Passes false for the loading flag, unlike addCart's default of true.
     */
    fun subCart(token: String, sku_id: Int, liveData: MutableLiveData<BaseResponse<String>>) = getApiService().subCart(token, sku_id).execute(BaseObserver(liveData, loadState, this, false))

    fun subCartV2(token: String, sku_id: Int, liveData: MutableLiveData<BaseResponse<String>>) = getApiService().subCartV2(token, sku_id).execute(BaseObserver(liveData, loadState, this, false))

    /**
     * Both cart list versions return CartGoodsBean items, but they go to different endpoints. Stay
     * with one version per flow.
     */
    fun getCartGoodsList(
        token: String, liveData: MutableLiveData<BaseResponse<MutableList<CartGoodsBean>>>
    ) = getApiService().getCartGoodsList(token).execute(BaseObserver(liveData, loadState, this, false))

    fun getCartGoodsListV2(
        token: String, liveData: MutableLiveData<BaseResponse<MutableList<CartGoodsBean>>>
    ) = getApiService().getCartGoodsListV2(token).execute(BaseObserver(liveData, loadState, this, false))

    /**
     * Takes no token, unlike the other cart and order list calls.
     */
    fun getSaleGoodsList(
        status: String, page: Int, liveData: MutableLiveData<BaseResponse<MutableList<CartGoodsBean>>>
    ) = getApiService().getSaleGoodsList(status, page).execute(BaseObserver(liveData, loadState, this, false))

    /**
     * Both token and country_id may be null and are forwarded unchanged.
     */
    fun getCurCountry(
        token: String?,
        country_id: String?,
        liveData: MutableLiveData<BaseResponse<CountryBean>>
    ) = getApiService().getCurCountry(token,country_id).execute(BaseObserver(liveData, loadState, this, false))

    /**
     * sku_ids is a single String, so several ids go in one value. Its format is fixed by the
     * caller and the API, not here.
     */
    fun batchDelete(token: String, sku_ids: String, liveData: MutableLiveData<BaseResponse<String>>) = getApiService().batchDelete(token, sku_ids).execute(BaseObserver(liveData, loadState, this))

    fun batchDeleteV2(token: String, sku_ids: String, liveData: MutableLiveData<BaseResponse<String>>) = getApiService().batchDeleteV2(token, sku_ids).execute(BaseObserver(liveData, loadState, this))

    fun addCollect(token: String, record_type: String, record_id: Int, liveData: MutableLiveData<BaseResponse<String>>) = getApiService().addCollect(token, record_type, record_id).execute(BaseObserver(liveData, loadState, this))

    fun cancelCollect(token: String, id: Int, liveData: MutableLiveData<BaseResponse<String>>) = getApiService().cancelCollect(token, id).execute(BaseObserver(liveData, loadState, this))

    /**
     * Takes no token. ids is one combined String, as in batchDelete.
     */
    fun cancelAllCollect(ids: String, liveData: MutableLiveData<BaseResponse<String>>) = getApiService().cancelAllCollect(ids).execute(BaseObserver(liveData, loadState, this))

    /**
     * Requests getCircleNavListData, although this method is named getCircleListData.
     */
    fun getCircleListData(liveData: MutableLiveData<BaseResponse<MutableList<CircleCategoryBean>>>) =
        getApiService().getCircleNavListData().execute(BaseObserver(liveData, loadState, this, false))

    fun getCircleCategoryList(token: String?, liveData: MutableLiveData<BaseResponse<MutableList<CircleCategoryBean>>>) =
        getApiService().getCircleCategoryList(token).execute(BaseObserver(liveData, loadState, this, false))

    fun getCircleArticle(token: String?, id: Int, page: Int, liveData: MutableLiveData<BaseResponse<MutableList<ArticleBean>>>) =
        getApiService().getCircleArticle(token, id, page).execute(BaseObserver(liveData, loadState, this, false))

    fun getCircleCategoryDetail(token: String?, id: Int, liveData: MutableLiveData<BaseResponse<CircleCategoryDetailBean>>) =
        getApiService().getCircleCategoryDetail(token, id).execute(BaseObserver(liveData, loadState, this, false))

    fun quitCircle(token: String?, id: Int, liveData: MutableLiveData<BaseResponse<String>>) =
        getApiService().quitCircle(token, id).execute(BaseObserver(liveData, loadState, this))

    /**
     * The two article searches omit the loading flag, while the goods searches pass false. A null
     * keyword is forwarded unchanged.
     */
    fun getSearchCircleData(
        keyword: String?, page: Int, article_type: Int, liveData: MutableLiveData<BaseResponse<MutableList<ArticleBean>>>
    ) = getApiService().getSearchCircleData(keyword, page, article_type).execute(BaseObserver(liveData, loadState, this))

    fun getSearchArticleData(
        keyword: String?, page: Int, liveData: MutableLiveData<BaseResponse<MutableList<ArticleBean>>>
    ) = getApiService().getSearchArticleData(keyword, page).execute(BaseObserver(liveData, loadState, this))

    fun getSearchGoodsData(
        keyword: String?,
        page: Int,
        liveData: MutableLiveData<BaseResponse<MutableList<GoodsListBean>>>
    ) = getApiService().getSearchGoodsData(keyword, page).execute(BaseObserver(liveData, loadState, this, false))

    fun getSearchLiveGoodsData(
        keyword: String?,
        page: Int,
        liveData: MutableLiveData<BaseResponse<MutableList<GoodsListBean>>>
    ) = getApiService().getSearchLiveGoodsData(keyword, page).execute(BaseObserver(liveData, loadState, this, false))

    /**
     * The fields map is passed straight to the service and is not copied here.
     */
    fun getCartPreOrder(
        fields: MutableMap<String, String>,
        liveData: MutableLiveData<BaseResponse<PreOrderBean>>
    ) = getApiService().getCartPreOrder(fields).execute(BaseObserver(liveData, loadState, this))

    fun createCartOrder(
        fields: MutableMap<String, String>,
        liveData: MutableLiveData<BaseResponse<CreateOrderBean>>
    ) = getApiService().createCartOrder(fields).execute(BaseObserver(liveData, loadState, this))

    fun addCircle(
        token: String,
        id: Int,
        liveData: MutableLiveData<BaseResponse<String>>
    ) = getApiService().addCircle(token, id).execute(BaseObserver(liveData, loadState, this))

    /**
     * old_pwd and password are sent exactly as received. No hashing or validation happens in this
     * method.
     */
    fun modifyLoginPwd(
        token: String,
        old_pwd: String,
        password: String,
        liveData: MutableLiveData<BaseResponse<String>>
    ) = getApiService().modifyLoginPwd(token, old_pwd, password).execute(BaseObserver(liveData, loadState, this))

    /**
     * Takes no token, unlike setPayPwd and the modify calls.
     */
    fun setPwd(
        new_pwd: String,
        liveData: MutableLiveData<BaseResponse<String>>
    ) = getApiService().setPwd(new_pwd).execute(BaseObserver(liveData, loadState, this))

    fun setPayPwd(
        token: String,
        finance_pwd: String,
        liveData: MutableLiveData<BaseResponse<String>>
    ) = getApiService().setPayPwd(token, finance_pwd).execute(BaseObserver(liveData, loadState, this))

    fun modifyPayPwd(
        token: String,
        old_pwd: String,
        finance_pwd: String,
        liveData: MutableLiveData<BaseResponse<String>>
    ) = getApiService().modifyPayPwd(token, old_pwd, finance_pwd).execute(BaseObserver(liveData, loadState, this))
}
