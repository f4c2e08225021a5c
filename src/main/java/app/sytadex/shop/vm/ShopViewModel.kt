/*
 * Forwards the shop screens' data requests to the inherited repository and exposes the results as
 * LiveData fields. Each public method hands its arguments to the repository together with one
 * target field. Some methods pass the arguments directly, and some first pack them into a string
 * map. No method returns a value, so a screen only sees a result by observing the field that
 * method passes on. Several methods share one field, so an observer gets whatever call wrote last
 * and cannot tell which call produced it. No order of calls is enforced.
 */
package app.sytadex.shop.vm

import androidx.lifecycle.MutableLiveData

import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.ActiityBean
import app.sytadex.shop.bean.ActivitesGoodsBean
import app.sytadex.shop.bean.BannerBean
import app.sytadex.shop.bean.CommentBean
import app.sytadex.shop.bean.GoodsCateGoryBean
import app.sytadex.shop.bean.GoodsDetailBean
import app.sytadex.shop.bean.GoodsDetailBeanV2
import app.sytadex.shop.bean.GoodsListBean
import app.sytadex.shop.bean.MyInfor
import app.sytadex.shop.bean.SeckillGoodsBean
import app.sytadex.shop.bean.ServiceUserIdBean
import app.sytadex.shop.bean.ShopHomeImg
import app.sytadex.shop.bean.ThrCategory
import app.sytadex.shop.bean.UnReadMessageCount
import app.sytadex.shop.bean.UserInfoBean
import app.sytadex.shop.bean.VipGoodBean
import app.sytadex.shop.bean.VipOrder
import app.sytadex.shop.bean.VipPriceBean
import app.sytadex.shop.net.ApiRepository
import app.sytadex.shop.net.BaseResponse
import app.sytadex.shop.ui.base.BaseViewModel

class ShopViewModel : BaseViewModel<ApiRepository>() {

    /**
     * Every field here is created on first access through lazy, so a field that nothing observes
     * or writes is never allocated.
     */
    val mBannerLiveData: MutableLiveData<BaseResponse<List<BannerBean>>> by lazy {
        MutableLiveData<BaseResponse<List<BannerBean>>>()
    }

    /**
     * Both getMainGoodsCategory and getMainGoodsCategoryV2 write to this field, so a screen that
     * calls both receives the two results in one stream.
     */
    val mMainGoodsCategoryLiveData: MutableLiveData<BaseResponse<List<GoodsCateGoryBean>>> by lazy {
        MutableLiveData<BaseResponse<List<GoodsCateGoryBean>>>()
    }

    /**
     * The getSubGoodsCategory overloads, getSubGoodsCategoryV2 and getLiveGoodsCategory all write
     * to this field, so live categories and normal subcategories overwrite each other here.
     */
    val mSubGoodsCategoryLiveData: MutableLiveData<BaseResponse<List<GoodsCateGoryBean>>> by lazy {
        MutableLiveData<BaseResponse<List<GoodsCateGoryBean>>>()
    }

    /**
     * getHotGoodsList and getHotGoodsListV2 both write to this field.
     */
    val mHotGoodsListLiveData: MutableLiveData<BaseResponse<List<GoodsListBean>>> by lazy {
        MutableLiveData<BaseResponse<List<GoodsListBean>>>()
    }

    /**
     * getGoodsListByCategory, getGoodsListByCategoryV2 and getGoodsListRecommend all write to this
     * field, so recommended lists and category lists arrive mixed in one observer.
     */
    val mGoodsListLiveData: MutableLiveData<BaseResponse<List<GoodsListBean>>> by lazy {
        MutableLiveData<BaseResponse<List<GoodsListBean>>>()
    }

    /**
     * This field is kept apart from mGoodsListLiveData. Only getGoodsListByCategoryForLive and
     * getGoodsListByCategoryThrLive write to it.
     */
    val mGoodsListForLiveData: MutableLiveData<BaseResponse<List<GoodsListBean>>> by lazy {
        MutableLiveData<BaseResponse<List<GoodsListBean>>>()
    }

    val mSaleGoodsListLiveData: MutableLiveData<BaseResponse<List<GoodsListBean>>> by lazy {
        MutableLiveData<BaseResponse<List<GoodsListBean>>>()
    }

    val mGoodsDetailLiveData: MutableLiveData<BaseResponse<GoodsDetailBean>> by lazy {
        MutableLiveData<BaseResponse<GoodsDetailBean>>()
    }

    /**
     * addCart and addCartV2 both report here.
     */
    val mAddCartLiveData: MutableLiveData<BaseResponse<String>> by lazy {
        MutableLiveData<BaseResponse<String>>()
    }

    /**
     * addCollect and cancelFollow both write here, so adding and removing a favourite reach the
     * same observer.
     */
    val mCollectLiveData: MutableLiveData<BaseResponse<String>> by lazy {
        MutableLiveData<BaseResponse<String>>()
    }

    val mUserInfoLiveData: MutableLiveData<BaseResponse<UserInfoBean>> by lazy {
        MutableLiveData<BaseResponse<UserInfoBean>>()
    }

    val mCommentLiveData: MutableLiveData<BaseResponse<List<CommentBean>>> by lazy {
        MutableLiveData<BaseResponse<List<CommentBean>>>()
    }

    val mSeckillGoodsListLiveData: MutableLiveData<BaseResponse<List<SeckillGoodsBean>>> by lazy {
        MutableLiveData<BaseResponse<List<SeckillGoodsBean>>>()
    }

    val mChoiceCateGoryData: MutableLiveData<BaseResponse<String>> by lazy {
        MutableLiveData<BaseResponse<String>>()
    }

    val mGetSaleSumData: MutableLiveData<BaseResponse<Int>> by lazy {
        MutableLiveData<BaseResponse<Int>>()
    }
    val mAddSaleListData: MutableLiveData<BaseResponse<String>> by lazy {
        MutableLiveData<BaseResponse<String>>()
    }

    /**
     * This field receives the results of both addDepot for a single id and addAll for a whole
     * category.
     */
    val mAddDepotData: MutableLiveData<BaseResponse<String>> by lazy {
        MutableLiveData<BaseResponse<String>>()
    }

    val mGetServiceUserIdLiveData: MutableLiveData<BaseResponse<ServiceUserIdBean>> by lazy {
        MutableLiveData<BaseResponse<ServiceUserIdBean>>()
    }

    val mUnReadMessageCountLiveData: MutableLiveData<BaseResponse<UnReadMessageCount>> by lazy {
        MutableLiveData<BaseResponse<UnReadMessageCount>>()
    }

    /**
     * This field is separate from mGoodsDetailLiveData, so the V1 and V2 detail calls never
     * overwrite each other.
     */
    val mGoodsDetailBeanV2: MutableLiveData<BaseResponse<GoodsDetailBeanV2>> by lazy {
        MutableLiveData<BaseResponse<GoodsDetailBeanV2>>()
    }

    val mVipPriceLiveData: MutableLiveData<BaseResponse<VipPriceBean>> by lazy {
        MutableLiveData<BaseResponse<VipPriceBean>>()
    }

    val mVipGoodsLiveData: MutableLiveData<BaseResponse<List<VipGoodBean>>> by lazy {
        MutableLiveData<BaseResponse<List<VipGoodBean>>>()
    }

    val mVipOrderLiveData: MutableLiveData<BaseResponse<VipOrder>> by lazy {
        MutableLiveData<BaseResponse<VipOrder>>()
    }

    val mMyInfor: MutableLiveData<BaseResponse<MyInfor>> by lazy {
        MutableLiveData<BaseResponse<MyInfor>>()
    }

    val mAddLiveGoodsLiveData: MutableLiveData<BaseResponse<String>> by lazy {
        MutableLiveData<BaseResponse<String>>()
    }

    val mShopHomeImgLiveData: MutableLiveData<BaseResponse<List<ShopHomeImg>>> by lazy {
        MutableLiveData<BaseResponse<List<ShopHomeImg>>>()
    }

    val mThrCategoryTitleLieData: MutableLiveData<BaseResponse<ThrCategory>> by lazy {
        MutableLiveData<BaseResponse<ThrCategory>>()
    }

    val mActiityDetailLiveData: MutableLiveData<BaseResponse<ActiityBean>> by lazy {
        MutableLiveData<BaseResponse<ActiityBean>>()
    }

    val mActiitiesGoodsLiveData: MutableLiveData<BaseResponse<List<ActivitesGoodsBean>>> by lazy {
        MutableLiveData<BaseResponse<List<ActivitesGoodsBean>>>()
    }

    fun getUnReadMessageCount() {
        mRepository.getUnReadMessageCount(mUnReadMessageCountLiveData)

    }

    fun getImServiceUserId(token: String) {
        mRepository.getImServiceUserId(token, mGetServiceUserIdLiveData)

    }

    fun addSaleList(id: Int) {
        // The result goes to mAddSaleListData, not to mAddDepotData, even though both calls take a
        // single Int id.
        mRepository.addSaleList(id, mAddSaleListData)

    }

    fun addDepot(id: Int) {
        mRepository.addDepot(id, mAddDepotData)

    }

    fun getSaleSum() {
        mRepository.getSaleSum(mGetSaleSumData)
    }

    fun choiceCategory(id: Int) {
        mRepository.choiceCategory(id, mChoiceCateGoryData)
    }

    /**
     * 获取轮播图
     */
    fun getBanner(page: Int) {
        mRepository.getBanner(page, mBannerLiveData)
    }

    /**
     * 获取主商品分类
     */
    fun getMainGoodsCategory() {
        mRepository.getMainGoodsCategory(mMainGoodsCategoryLiveData)
    }

    /**
     * 获取主商品分类 V2
     */
    fun getMainGoodsCategoryV2(type: Int = 0) {
        // type is 0 when the caller omits it, and the result shares the field used by the version
        // without arguments.
        mRepository.getMainGoodsCategoryV2(type, mMainGoodsCategoryLiveData)
    }

    /**
     * 获取子商品分类
     */
    fun getSubGoodsCategory(parent_id: Int) {
        mRepository.getSubGoodsCategory(parent_id, mSubGoodsCategoryLiveData)
    }

    /**
     * 获取子商品分类V2
     */
    fun getSubGoodsCategoryV2(parent_id: Int) {
        mRepository.getSubGoodsCategoryV2(parent_id, mSubGoodsCategoryLiveData)
    }

    /**
     * This overload adds a type string but writes to the same field as the one-argument version.
     */
    fun getSubGoodsCategory(parent_id: Int, type: String) {
        mRepository.getSubGoodsCategory(parent_id, type, mSubGoodsCategoryLiveData)

    }

    fun getLiveGoodsCategory(country_id: String, parent_id: String) {
        // This method takes its ids as Strings, unlike the Int parent_id of the other category
        // calls. It still fills mSubGoodsCategoryLiveData.
        mRepository.getLiveGoodsCategory(country_id, parent_id, mSubGoodsCategoryLiveData)

    }

    fun setLiveGoods(id: String) {
        mRepository.setLiveGoods(id, mAddLiveGoodsLiveData)
    }

    /**
     * 获取热销商品
     */
    fun getHotGoodsList(token: String?, country_id: String?, page: Int) {
        // token and country_id are nullable and are passed on unchanged, with no local check for
        // null or empty values.
        mRepository.getHotGoodsList(token, country_id, page, mHotGoodsListLiveData)
    }

    fun getHotGoodsListV2(token: String?, country_id: String?, page: Int) {
        mRepository.getHotGoodsListV2(token, country_id, page, mHotGoodsListLiveData)
    }

    /**
     * 获取分类商品列表
     */
    fun getGoodsListByCategory(token: String?, category_id: Int, order: String?, country_id: String?, page: Int) {
        mRepository.getGoodsListByCategory(token, category_id, order, country_id, page, mGoodsListLiveData)
    }

    /**
     * 获取分类商品列表V2
     */
    fun getGoodsListByCategoryV2(
        token: String?,
        category_id: Int,
        order_by: String?,
        order_type: String?,
        country_id: String?,
        page: Int
    ) {
        mRepository.getGoodsListByCategoryV2(
            token,
            category_id,
            order_by,
            order_type,
            country_id,
            page,
            mGoodsListLiveData
        )
    }

    /**
     * 获取推荐商品列表
     */
    fun getGoodsListRecommend(token: String?, country_id: String?, id: String?, page: Int) {
        mRepository.getGoodsListRecommend(token, country_id, id, page, mGoodsListLiveData)

    }

    /**
     * 获取分类商品列表
     */
    fun getGoodsListByCategoryForLive(token: String?, category_id: Int, order: String?, country_id: String?, page: Int) {
        mRepository.getGoodsListByCategoryForLive(token, category_id, order, country_id, page, mGoodsListForLiveData)
    }

    fun getGoodsListByCategoryThrLive(category_id: Int, page: Int) {
        // Unlike the ForLive variant, this call takes no token, order or country id. It writes to
        // the same field.
        mRepository.getGoodsListByCategoryThrLive(category_id, page, mGoodsListForLiveData)
    }

    /**
     * 加入仓库
     */
    fun addAll(category_id: Int) {
        // The category id goes to the repository on its own, and the result arrives in
        // mAddDepotData alongside addDepot's.
        mRepository.addAll(category_id, mAddDepotData)
    }

    /**
     * 分类下的热销商品
     */
    fun getGoodsListByMidCategory(token: String?, category_id: Int, country_id: String?, page: Int) {
        // This is the only method that writes mSaleGoodsListLiveData.
        mRepository.getGoodsListByMidCategory(token, category_id, country_id, page, mSaleGoodsListLiveData)
    }

    /**
     * 获取商品详情
     */
    fun getGoodsDetail(token: String?, id: Int, country_id: String?) {
        mRepository.getGoodsDetail(token, id, country_id, mGoodsDetailLiveData)
    }

    /**
     * 获取商品详情V2
     */
    fun getGoodsDetailV2(token: String?, id: Int, country_id: String?) {
        mRepository.getGoodsDetailV2(token, id, country_id, mGoodsDetailBeanV2)
    }

    /**
     * 加入购物车
     */
    fun addCart(token: String, sku_id: Int, amount: Int?) {
        mRepository.addCart(token, sku_id, amount, mAddCartLiveData)
    }

    /**
     * 加入购物车
     */
    fun addCartV2(token: String, sku_id: Int, amount: Int?) {
        mRepository.addCartV2(token, sku_id, amount, mAddCartLiveData)
    }

    /**
     * 添加收藏
     */
    fun addCollect(token: String, record_type: String, record_id: Int) {
        mRepository.addCollect(token, record_type, record_id, mCollectLiveData)
    }

    fun cancelFollow(id: Int, type: String) {
        // The id and type are given in the reverse order of addCollect's record_type and
        // record_id.
        mRepository.cancelFollow(id, type, mCollectLiveData)
    }

    /**
     * 获取用户信息
     */
    fun getUserInfo(token: String) {
        mRepository.getUserInfo(token, mUserInfoLiveData)
    }

    /**
     * 获取评论列表
     */
    fun getCommentList(record_type: String, record_id: Int, page: Int) {
        mRepository.getCommentList(record_type, record_id, page, mCommentLiveData)
    }

    /**
     * 获取秒杀商品列表
     */
    fun getSeckillGoodsList(page: Int, limit: Int) {
        mRepository.getSeckillGoodsList(page, limit, mSeckillGoodsListLiveData)
    }

    fun getVipPrice() {
        // This method calls the repository's V2 variant, although its own name has no version
        // suffix.
        mRepository.getVipPriceV2(mVipPriceLiveData)
    }

    fun getVipGoods(token: String, country_id: String, page: Int) {
        // session_token is added only when token is non-empty. country_id, page and limit are
        // always added. Page is converted to a String. For example, token "", country_id "3" and
        // page 2 give {country_id=3, page=2, limit=10}.
        val map = hashMapOf<String, String>()
        if (token.isNotEmpty()) {
            map["session_token"] = token
        }
        map["country_id"] = country_id
        map["page"] = page.toString()
        // The page size is fixed at 10 here, and callers cannot change it.
        map["limit"] = 10.toString()

        mRepository.getVipGoods(map, mVipGoodsLiveData)
    }

    fun creatVipOrder(role: String) {
        mRepository.creatVipOrder(role, mVipOrderLiveData)
    }

    fun getMyInfoV2() {
        mRepository.getMyInfoV2(mMyInfor)
    }

    fun getShopHomeImg() {
        // MyApp.mToken and MyApp.mCountryId are read on every call, so the values current at call
        // time are sent. An empty value leaves its key out, and with both empty the map is sent
        // with no entries.
        val map = hashMapOf<String, String>()
        if (MyApp.mToken.isNotEmpty()) {
            map["session_token"] = MyApp.mToken
        }
        if (MyApp.mCountryId.isNotEmpty()) {
            map["country_id"] = MyApp.mCountryId
        }

        mRepository.getShopHomeImg(map, mShopHomeImgLiveData)

    }

    fun getListNeghbors(id: Int) {
        val map = hashMapOf<String, String>()
        if (MyApp.mToken.isNotEmpty()) {
            map["session_token"] = MyApp.mToken
        }
        if (MyApp.mCountryId.isNotEmpty()) {
            map["country_id"] = MyApp.mCountryId
        }
        // The Int id is converted to a String. For example, id 42 with an empty token and country
        // "5" gives {country_id=5, id=42}.
        map["id"] = id.toString()
        mRepository.getListNeghbors(map, mThrCategoryTitleLieData)
    }

    fun getActiitesDetail(id: String) {
        val map = hashMapOf<String, String>()
        if (MyApp.mToken.isNotEmpty()) {
            map["session_token"] = MyApp.mToken
        }
        if (MyApp.mCountryId.isNotEmpty()) {
            map["country_id"] = MyApp.mCountryId
        }
        // The String id is stored as it is, with no conversion and no check for an empty value.
        map["id"] = id

        mRepository.getActiitesDetail(map, mActiityDetailLiveData)
    }

    fun getPromotionGoods(id: String) {
        val map = hashMapOf<String, String>()
        if (MyApp.mToken.isNotEmpty()) {
            map["session_token"] = MyApp.mToken
        }
        if (MyApp.mCountryId.isNotEmpty()) {
            map["country_id"] = MyApp.mCountryId
        }
        // The id goes under promotion_id, not id as in getActiitesDetail, even though both methods
        // build the rest of the map the same way.
        map["promotion_id"] = id

        mRepository.getPromotionGoods(map, mActiitiesGoodsLiveData)
    }
}
