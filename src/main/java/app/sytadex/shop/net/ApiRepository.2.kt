package app.sytadex.shop.net

import androidx.lifecycle.MutableLiveData
import app.sytadex.shop.bean.AddressBean
import app.sytadex.shop.bean.GoodsCateGoryBean
import app.sytadex.shop.bean.GoodsDetailBean
import app.sytadex.shop.bean.GoodsDetailBeanV2
import app.sytadex.shop.bean.GoodsListBean
import app.sytadex.shop.bean.PreOrderBean
import app.sytadex.shop.bean.StateBean
import app.sytadex.shop.bean.TokenBean
import app.sytadex.shop.bean.UserAvatarBean
import app.sytadex.shop.ext.execute
import okhttp3.RequestBody

/**
 * Each method starts one request through execute and delivers the result only through the caller's
 * MutableLiveData; none returns a value. Every BaseObserver built here gets the same loadState
 * instance and this repository, so all requests report state into that one object.
 */
class ApiRepository : BaseRepository() {
    /**
     * 加载状态，Model通知View的Live
     */
    private val loadState = MutableLiveData<StateBean>()

    /**
     * 提交推荐人
     */
    fun setParent(
        token: String,
        code: String,
        liveData: MutableLiveData<BaseResponse<String>>
    ) {
        execute(getApiService().setParent(token, code), BaseObserver(liveData, loadState, this))
    }

    /**
     * 修改性别
     */
    fun modifyGender(
        token: String,
        gender: String,
        liveData: MutableLiveData<BaseResponse<String>>
    ) {
        execute(getApiService().modifyGender(token, gender), BaseObserver(liveData, loadState, this))
    }

    /**
     * 修改生日
     */
    fun modifyBirthday(
        token: String,
        birthday: String,
        liveData: MutableLiveData<BaseResponse<String>>
    ) {
        execute(
            getApiService().modifyBirthday(token, birthday),
            BaseObserver(liveData, loadState, this)
        )
    }

    /**
     * 修改头像
     */
    fun modifyAvatar(
        map: Map<String, RequestBody>,
        liveData: MutableLiveData<BaseResponse<UserAvatarBean>>
    ) {
        // There is no separate token parameter, unlike modifyGender and modifyBirthday, so
        // everything the request needs travels in map.
        execute(getApiService().modifyAvatar(map), BaseObserver(liveData, loadState, this))
    }

    /**
     * 获取地址列表
     */
    fun getAddressList(
        session_token: String,
        page: Int,
        liveData: MutableLiveData<BaseResponse<List<AddressBean>>>
    ) {
        // False is passed as the fourth BaseObserver argument here and on the category, search,
        // live-goods, sale-sum and detail calls. The address writes, the hot lists and the
        // pre-order calls leave it out.
        execute(
            getApiService().getAddressList(session_token, page),
            BaseObserver(liveData, loadState, this, false)
        )
    }

    /**
     * isDefault is sent as its own argument rather than inside map.
     */
    fun createAbroadAddress(
        map: Map<String, String>,
        isDefault: Boolean,
        liveData: MutableLiveData<BaseResponse<AddressBean>>
    ) {
        execute(
            getApiService().createAbroadAddress(map, isDefault),
            BaseObserver(liveData, loadState, this)
        )
    }

    /**
     * Same shape as createAbroadAddress: the map of fields and a separate isDefault.
     */
    fun modifyAbroadAddress(
        map: Map<String, String>,
        isDefault: Boolean,
        liveData: MutableLiveData<BaseResponse<AddressBean>>
    ) {
        execute(
            getApiService().modifyAbroadAddress(map, isDefault),
            BaseObserver(liveData, loadState, this)
        )
    }

    /**
     * 创建收货地址
     */
    fun createAddress(
        name: String,
        area_code: String,
        mobile: String,
        country_id: Int,
        state: String,
        city: String,
        street: String,
        apartment: String,
        postcode: String,
        isDefault: Boolean,
        liveData: MutableLiveData<BaseResponse<AddressBean>>
    ) {
        // The service call takes its arguments by position, and several Strings sit next to each
        // other. An order that differs from the service declaration still compiles, and would
        // send, for example, state in place of city.
        execute(
            getApiService().createAddress(
                name,
                area_code,
                mobile,
                country_id,
                state,
                city,
                street,
                apartment,
                postcode,
                isDefault
            ),
            BaseObserver(liveData, loadState, this)
        )
    }

    /**
     * 修改收货地址
     */
    fun modifyAddress(
        id: Int,
        name: String,
        area_code: String,
        mobile: String,
        country_id: Int,
        state: String,
        city: String,
        street: String,
        apartment: String,
        postcode: String,
        isDefault: Boolean,
        liveData: MutableLiveData<BaseResponse<AddressBean>>
    ) {
        // Same positional rule as createAddress, with id added first; keep the order in step with
        // the service declaration.
        execute(
            getApiService().modifyAddress(
                id,
                name,
                area_code,
                mobile,
                country_id,
                state,
                city,
                street,
                apartment,
                postcode,
                isDefault
            ), BaseObserver(liveData, loadState, this)
        )
    }

    /**
     * 修改地址默认
     */
    fun setDefaultAddress(
        session_token: String,
        id: Int,
        liveData: MutableLiveData<BaseResponse<String>>
    ) {
        execute(
            getApiService().setDefaultAddress(session_token, id),
            BaseObserver(liveData, loadState, this)
        )
    }

    /**
     * 删除地址
     */
    fun deleteAddress(
        session_token: String,
        id: Int,
        liveData: MutableLiveData<BaseResponse<String>>
    ) {
        execute(
            getApiService().deleteAddress(session_token, id),
            BaseObserver(liveData, loadState, this)
        )
    }

    /**
     * 主菜单分类
     */
    fun getMainGoodsCategory(liveData: MutableLiveData<BaseResponse<List<GoodsCateGoryBean>>>) {
        execute(
            getApiService().getMainGoodsCategory(),
            BaseObserver(liveData, loadState, this, false)
        )
    }

    /**
     * 主菜单分类 new
     */
    fun getMainGoodsCategoryV2(
        type: Int,
        liveData: MutableLiveData<BaseResponse<List<GoodsCateGoryBean>>>
    ) {
        execute(
            getApiService().getMainGoodsCategoryV2(type), BaseObserver(liveData, loadState, this, false)
        )
    }

    /**
     * 子菜单分类 new
     */
    fun getSubGoodsCategoryV2(
        parent_id: Int,
        liveData: MutableLiveData<BaseResponse<List<GoodsCateGoryBean>>>
    ) {
        execute(
            getApiService().getSubGoodsCategoryV2(parent_id),
            BaseObserver(liveData, loadState, this, false)
        )
    }

    /**
     * 直播商品分类
     */
    fun getLiveGoodsCategory(
        country_id: String,
        parent_id: String,
        liveData: MutableLiveData<BaseResponse<List<GoodsCateGoryBean>>>
    ) {
        execute(
            getApiService().getLiveGoodsCategory(country_id, parent_id),
            BaseObserver(liveData, loadState, this, false)
        )
    }

    /**
     * This is a write, yet it passes false like the read calls, unlike addDepot and addSaleList.
     */
    fun setLiveGoods(id: String, liveData: MutableLiveData<BaseResponse<String>>) {
        execute(
            getApiService().setLiveGoods(id),
            BaseObserver(liveData, loadState, this, false)
        )
    }

    /**
     * 搜索商品列表
     */
    fun getSearchForLive(
        keyword: String,
        mPage: Int,
        liveData: MutableLiveData<BaseResponse<List<GoodsListBean>>>
    ) {
        execute(
            getApiService().getSearchForLive(keyword, mPage),
            BaseObserver(liveData, loadState, this, false)
        )
    }

    /**
     * 用户选择品类
     */
    fun choiceCategory(id: Int, liveData: MutableLiveData<BaseResponse<String>>) {
        execute(getApiService().choiceCategory(id), BaseObserver(liveData, loadState, this))
    }

    /**
     * 主播商品数量
     */
    fun getSaleSum(liveData: MutableLiveData<BaseResponse<Int>>) {
        execute(getApiService().getSaleSum(), BaseObserver(liveData, loadState, this, false))
    }

    /**
     * 添加商品映射到在售列表
     * @param id 商品ID
     */
    fun addSaleList(id: Int, liveData: MutableLiveData<BaseResponse<String>>) {
        execute(
            getApiService().addSaleList(id),
            BaseObserver(liveData, loadState, this)
        )
    }

    /**
     * 添加选品
     */
    fun addDepot(id: Int, liveData: MutableLiveData<BaseResponse<String>>) {
        execute(
            getApiService().addDepot(id),
            BaseObserver(liveData, loadState, this)
        )
    }

    /**
     * 移除选品
     */
    fun deleteDepot(ids: String, liveData: MutableLiveData<BaseResponse<String>>) {
        // The ids go as one String, unlike the single Int taken by addDepot, so the caller builds
        // the combined value before calling.
        execute(
            getApiService().deleteDepot(ids),
            BaseObserver(liveData, loadState, this)
        )
    }

    /**
     * 平台登陆
     */
    fun getPlatUser(
        platId: String,
        plat_type: String,
        tpns: String,
        liveData: MutableLiveData<BaseResponse<TokenBean>>
    ) {
        execute(
            getApiService().getPlatUser(platId, plat_type, tpns),
            BaseObserver(liveData, loadState, this)
        )
    }

    /**
     * 移除商品映射到在售列表
     * @param ids String
     */
    fun removeSaleList(ids: String, liveData: MutableLiveData<BaseResponse<String>>) {
        // As in deleteDepot, ids is one String, while addSaleList takes a single Int.
        execute(
            getApiService().removeSaleList(ids),
            BaseObserver(liveData, loadState, this)
        )
    }

    /**
     * 子菜单分类
     */
    fun getSubGoodsCategory(
        parent_id: Int,
        liveData: MutableLiveData<BaseResponse<List<GoodsCateGoryBean>>>
    ) {
        // This overload and the one below reach different service methods; only the extra type
        // argument picks between them.
        execute(
            getApiService().getSubGoodsCategory(parent_id),
            BaseObserver(liveData, loadState, this, false)
        )
    }

    /**
     * 子菜单分类
     */
    fun getSubGoodsCategory(
        parent_id: Int,
        type: String,
        liveData: MutableLiveData<BaseResponse<List<GoodsCateGoryBean>>>
    ) {
        // The type argument selects the second getSubGoodsCategory on the service.
        execute(
            getApiService().getSubGoodsCategory(parent_id, type),
            BaseObserver(liveData, loadState, this, false)
        )
    }

    /**
     * 热卖榜
     * @param country_id
     * @param page
     */
    fun getHotGoodsList(
        token: String?,
        country_id: String?,
        page: Int,
        liveData: MutableLiveData<BaseResponse<List<GoodsListBean>>>
    ) {
        // token and country_id are nullable and are forwarded unchanged.
        execute(
            getApiService().getHotGoodsList(token, country_id, page),
            BaseObserver(liveData, loadState, this)
        )
    }

    /**
     * 热卖榜
     * @param country_id
     * @param page
     */
    fun getHotGoodsListV2(
        token: String?,
        country_id: String?,
        page: Int,
        liveData: MutableLiveData<BaseResponse<List<GoodsListBean>>>
    ) {
        // Same parameters as getHotGoodsList, routed to the V2 service call.
        execute(
            getApiService().getHotGoodsListV2(token, country_id, page),
            BaseObserver(liveData, loadState, this)
        )
    }

    /**
     * 根据分类选取商品
     *
     * @param order 排序方式
     * @param category_id 分类ID
     * @param page 页数
     * @param country_id
     */
    fun getGoodsListByCategory(
        token: String?,
        category_id: Int,
        order: String?,
        country_id: String?,
        page: Int,
        liveData: MutableLiveData<BaseResponse<List<GoodsListBean>>>
    ) {
        // A single order value is sent; the V2 variant below splits it into order_by and
        // order_type.
        execute(
            getApiService().getGoodsListByCategory(token, category_id, order, country_id, page),
            BaseObserver(liveData, loadState, this, false)
        )
    }

    /**
     * 根据分类选取商品
     *
     * @param order_by 查询条件
     * @param order_type 排序方向
     * @param category_id 分类ID
     * @param page 页数
     * @param country_id
     */
    fun getGoodsListByCategoryV2(
        token: String?,
        category_id: Int,
        order_by: String?,
        order_type: String?,
        country_id: String?,
        page: Int,
        liveData: MutableLiveData<BaseResponse<List<GoodsListBean>>>
    ) {
        // order_by and order_type are separate nullable values, so either can be sent as null on
        // its own.
        execute(
            getApiService().getGoodsListByCategoryV2(
                token, category_id, order_by, order_type, country_id, page
            ),
            BaseObserver(liveData, loadState, this, false)
        )
    }

    /**
     * 推荐商品
     * @param id
     * @param page 页数
     * @param country_id
     */
    fun getGoodsListRecommend(
        token: String?,
        country_id: String?,
        id: String?,
        page: Int,
        liveData: MutableLiveData<BaseResponse<List<GoodsListBean>>>
    ) {
        // id is nullable here, unlike the Int ids taken elsewhere.
        execute(
            getApiService().getGoodsListRecommend(token, country_id, id, page),
            BaseObserver(liveData, loadState, this, false)
        )
    }

    /**
     * 根据分类选取商品
     *
     * @param order 排序方式
     * @param category_id 分类ID
     * @param page 页数
     */
    fun getGoodsListByCategoryForLive(
        token: String?,
        category_id: Int,
        order: String?,
        country_id: String?,
        page: Int,
        liveData: MutableLiveData<BaseResponse<List<GoodsListBean>>>
    ) {
        execute(
            getApiService().getGoodsListByCategoryForLive(token, category_id, order, country_id, page),
            BaseObserver(liveData, loadState, this, false)
        )
    }

    /**
     * 直播第三方商品
     *
     * @param category_id 分类ID
     * @param page 页数
     */
    fun getGoodsListByCategoryThrLive(
        category_id: Int,
        page: Int,
        liveData: MutableLiveData<BaseResponse<List<GoodsListBean>>>
    ) {
        execute(
            getApiService().getGoodsListByCategoryThrLive(category_id, page),
            BaseObserver(liveData, loadState, this, false)
        )
    }

    /**
     * 分类商品一键添加
     */
    fun addAll(category_id: Int, liveData: MutableLiveData<BaseResponse<String>>) {
        // This is the only call that passes true explicitly; the other writes leave the fourth
        // argument out.
        execute(
            getApiService().addAll(category_id),
            BaseObserver(liveData, loadState, this, true)
        )
    }

    /**
     * 根据中间分类选取商品
     * @param category_id 分类ID
     * @param page 页数
     * @param country_id
     */
    fun getGoodsListByMidCategory(
        token: String?,
        category_id: Int,
        country_id: String?,
        page: Int,
        liveData: MutableLiveData<BaseResponse<List<GoodsListBean>>>
    ) {
        execute(
            getApiService().getGoodsListByMidCategory(token, category_id, country_id, page),
            BaseObserver(liveData, loadState, this, false)
        )
    }

    //获取商品详情
    fun getGoodsDetail(
        token: String?,
        id: Int,
        country_id: String?,
        liveData: MutableLiveData<BaseResponse<GoodsDetailBean>>
    ) {
        execute(
            getApiService().getGoodsDetail(token, id, country_id),
            BaseObserver(liveData, loadState, this, false)
        )
    }

    /**
     * The V2 result is GoodsDetailBeanV2, so moving a caller from getGoodsDetail also changes the
     * type its liveData must hold.
     */
    fun getGoodsDetailV2(
        token: String?,
        id: Int,
        country_id: String?,
        liveData: MutableLiveData<BaseResponse<GoodsDetailBeanV2>>
    ) {
        execute(
            getApiService().getGoodsDetailV2(token, id, country_id),
            BaseObserver(liveData, loadState, this, false)
        )
    }

    //订单预览
    fun getPreOrder(
        fields: Map<String, String>,
        liveData: MutableLiveData<BaseResponse<PreOrderBean>>
    ) {
        // fields is forwarded as one map; the keys it must contain come from the caller.
        execute(getApiService().getPreOrder(fields), BaseObserver(liveData, loadState, this))
    }

    //游戏订单预览
    fun getGamePreOrder(
        fields: Map<String, String>,
        liveData: MutableLiveData<BaseResponse<PreOrderBean>>
    ) {
        // The game preview returns the same PreOrderBean as getPreOrder, so one observer type
        // serves both.
        execute(getApiService().getGamePreOrder(fields), BaseObserver(liveData, loadState, this))
    }
}
