/*
 * Exposes one lazily created MutableLiveData per request, plus a method per request that passes
 * its arguments and the matching holder to the inherited mRepository. Screens observe a field and
 * call its method. Whatever the repository sets on that holder, wrapped in BaseResponse, reaches
 * those observers. No other state is kept here, and calls may come in any order, each touching
 * only its own holder.
 */
package app.sytadex.shop.vm

import androidx.lifecycle.MutableLiveData

import app.sytadex.shop.bean.BannerBean
import app.sytadex.shop.bean.ClientTokenBean
import app.sytadex.shop.bean.CreateVipOrderBean
import app.sytadex.shop.bean.GoodsListBean
import app.sytadex.shop.bean.IncomeOrdersBean
import app.sytadex.shop.bean.MyTeamBean
import app.sytadex.shop.bean.OrderYieldBean
import app.sytadex.shop.bean.PosterParams
import app.sytadex.shop.bean.SchoolBean
import app.sytadex.shop.bean.UserInfoBean
import app.sytadex.shop.bean.VipIncomeBean
import app.sytadex.shop.bean.VipPrice
import app.sytadex.shop.bean.VipType
import app.sytadex.shop.net.ApiRepository
import app.sytadex.shop.net.BaseResponse
import app.sytadex.shop.ui.base.BaseViewModel

class VipViewModel : BaseViewModel<ApiRepository>() {

    /**
     * Each lazy holder is built on first access and then reused, so an observer and a later fetch
     * that both read the property share the same instance; this holds for every field below.
     */
    val mGetMyTeamLiveData by lazy {
        MutableLiveData<BaseResponse<List<MyTeamBean>>>()
    }

    val mGetMyIncomeOrdersLiveData by lazy {
        MutableLiveData<BaseResponse<List<IncomeOrdersBean>>>()
    }

    val mGetMyOrderYieldLiveData by lazy {
        MutableLiveData<BaseResponse<List<OrderYieldBean>>>()
    }

    val mUserInfoLiveData by lazy {
        MutableLiveData<BaseResponse<UserInfoBean>>()
    }

    val mVipPriceLiveData by lazy {
        MutableLiveData<BaseResponse<VipPrice>>()
    }

    val mVipRewardGiftLiveData by lazy {
        MutableLiveData<BaseResponse<List<GoodsListBean>>>()
    }

    val mCreateVipOrderLiveData by lazy {
        MutableLiveData<BaseResponse<CreateVipOrderBean>>()
    }

    val mClientTokenLiveData by lazy {
        MutableLiveData<BaseResponse<ClientTokenBean>>()
    }

    /**
     * Typed BaseResponse<String> like mConfirmLiveData, yet kept separate so pay results and
     * confirm results never reach each other's observers.
     */
    val mPayLiveData by lazy {
        MutableLiveData<BaseResponse<String>>()
    }

    val mConfirmLiveData by lazy {
        MutableLiveData<BaseResponse<String>>()
    }

    val mHotGoodsListLiveData by lazy {
        MutableLiveData<BaseResponse<List<GoodsListBean>>>()
    }

    val mVipIncomeDetail by lazy {
        MutableLiveData<BaseResponse<List<VipIncomeBean>>>()
    }


    /**
     * Has the same type as mCreateVipOrderLiveData but is a distinct holder, so observers of
     * createVipOrder never receive results of createExperienceVipOrder.
     */
    val mCreateExperienceMemberData by lazy {
        MutableLiveData<BaseResponse<CreateVipOrderBean>>()
    }

    val mPosterLiveData by lazy {
        MutableLiveData<BaseResponse<PosterParams>>()
    }

    val mBannerLiveData by lazy {
        MutableLiveData<BaseResponse<List<BannerBean>>>()
    }

    val mSchoolLiveData by lazy {
        MutableLiveData<BaseResponse<List<SchoolBean>>>()
    }

    val mSchoolDetailLiveData by lazy {
        MutableLiveData<BaseResponse<SchoolBean.Children>>()
    }
    val mSchoolAllLiveData by lazy {
        MutableLiveData<BaseResponse<List<SchoolBean.Children>>>()
    }
    val mRecommendVipLiveData by lazy {
        MutableLiveData<BaseResponse<List<VipType>>>()
    }

    /**
     * Every fetch method returns nothing; its outcome arrives only through the holder it passes
     * in, and since LiveData keeps its latest value, an observer added after the result still
     * receives it.
     */
    fun getPosterParams() {
        mRepository.getPosterParams(mPosterLiveData)
    }


    fun createExperienceVipOrder() {
        mRepository.createExperienceVipOrder(mCreateExperienceMemberData)
    }


    fun confirmItem(id: String) {
        mRepository.confirmItem(id, mConfirmLiveData)
    }


    /**
     * page and token are forwarded unchanged; any paging or token checks happen in the repository,
     * not here.
     */
    fun getMyTeam(token: String, page: Int) {
        mRepository.getMyTeam(token, page, mGetMyTeamLiveData)
    }

    fun getMyOrderYield(token: String, page: Int) {
        mRepository.getOrderYield(token, page, mGetMyOrderYieldLiveData)
    }

    fun getMyIncomeOrders(token: String, page: Int) {
        mRepository.getMyIncomeOrders(token, page, mGetMyIncomeOrdersLiveData)
    }

    fun getVipIncomeDetail() {
        mRepository.getVipIncomeDetail(mVipIncomeDetail)
    }


    fun getUserInfo(token: String) {
        mRepository.getUserInfo(token, mUserInfoLiveData)
    }

    fun getVipPrice() {
        mRepository.getVipPrice(mVipPriceLiveData)
    }

    fun getVipRewardGoods(page: Int) {
        mRepository.getVipRewardGoods(page, mVipRewardGiftLiveData)
    }

    fun createVipOrder() {
        mRepository.createVipOrder(mCreateVipOrderLiveData)
    }

    /**
     * Arguments are forwarded in the same order as this parameter list, with mPayLiveData appended
     * last.
     */
    fun pay(token: String, order_type: String, order_id: Int, nonce: String) {
        mRepository.pay(token, order_type, order_id, nonce, mPayLiveData)
    }


    /**
     * token and country_id are nullable here and are forwarded as given, including null.
     */
    fun getHotGoodsList(token: String?, country_id: String?, page: Int) {
        mRepository.getHotGoodsList(token, country_id, page, mHotGoodsListLiveData)
    }


    fun getBanner(page: Int) {

        mRepository.getBanner(page, mBannerLiveData)
    }


    fun getSchoolList() {
        mRepository.getSchoolList(mSchoolLiveData)
    }


    /**
     * getSchoolDetail and getSchoolAll take the same kind of id but fill different holders, one
     * with a single SchoolBean.Children and one with a list of them.
     */
    fun getSchoolDetail(id: String) {
        mRepository.getSchoolDetail(id, mSchoolDetailLiveData)
    }


    fun getSchoolAll(id: String) {
        mRepository.getSchoolAll(id, mSchoolAllLiveData)
    }


    /**
     * role is passed through as given, with page, and the result lands in mRecommendVipLiveData.
     */
    fun getRecommendVip(role: String, page: Int) {
        mRepository.getRecommendVip(role, page, mRecommendVipLiveData)
    }



}
