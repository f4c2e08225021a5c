package app.sytadex.shop.net

import app.sytadex.shop.bean.ActivitesGoodsBean
import app.sytadex.shop.bean.AfterSale
import app.sytadex.shop.bean.AppVersionBean
import app.sytadex.shop.bean.ArticleBean
import app.sytadex.shop.bean.CartGoodsBean
import app.sytadex.shop.bean.CashOutDetail
import app.sytadex.shop.bean.ChildOrderItemBean
import app.sytadex.shop.bean.CountryBean
import app.sytadex.shop.bean.GoodsCateGoryBean
import app.sytadex.shop.bean.GoodsListBean
import app.sytadex.shop.bean.HotBean
import app.sytadex.shop.bean.LiveAttr
import app.sytadex.shop.bean.LiveFan
import app.sytadex.shop.bean.LiveGood
import app.sytadex.shop.bean.MyOrderBean
import app.sytadex.shop.bean.MySeckillGoodsBean
import app.sytadex.shop.bean.MyTeamBean
import app.sytadex.shop.bean.OrderBean
import app.sytadex.shop.bean.OrderCount
import app.sytadex.shop.bean.OrderItemDetailBean
import app.sytadex.shop.bean.OrderYieldBean
import app.sytadex.shop.bean.PostTag
import app.sytadex.shop.bean.PosterParams
import app.sytadex.shop.bean.PreOrderBean
import app.sytadex.shop.bean.Rate
import app.sytadex.shop.bean.Recommend
import app.sytadex.shop.bean.RefundReasonsBean
import app.sytadex.shop.bean.Reply
import app.sytadex.shop.bean.ReplyBean
import app.sytadex.shop.bean.ReturnBean
import app.sytadex.shop.bean.RmsPayParams
import app.sytadex.shop.bean.SchoolBean
import app.sytadex.shop.bean.ScoreFlowsBean
import app.sytadex.shop.bean.SeckillGoodsBean
import app.sytadex.shop.bean.SellerAddressBean
import app.sytadex.shop.bean.SerialNumBean
import app.sytadex.shop.bean.ShopHomeImg
import app.sytadex.shop.bean.SignInInfoBean
import app.sytadex.shop.bean.SkillNew
import app.sytadex.shop.bean.TokenBean
import app.sytadex.shop.bean.UnReadMessageCount
import app.sytadex.shop.bean.UserInfoBean
import app.sytadex.shop.bean.UserInfoFollow
import app.sytadex.shop.bean.VipGoodBean
import app.sytadex.shop.bean.VipIncomeBean
import app.sytadex.shop.bean.VipPrice
import app.sytadex.shop.bean.VipPriceBean
import app.sytadex.shop.bean.VipType
import app.sytadex.shop.bean.WinnersInfoBean
import app.sytadex.shop.lvb.bean.GiftBean
import app.sytadex.shop.lvb.bean.LiveUserInfo

import io.reactivex.Observable

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * Retrofit builds every call from the annotations below. Methods that return Observable send
 * nothing until something subscribes, and each new subscription sends the request again. Methods
 * that return Call are run with execute() or enqueue(), and their result is not wrapped in
 * BaseResponse.
 */
interface ApiService {


    /***************openingCountry************************************/
    /**********国籍**************/
    @GET("countries/list")
    fun getOpenCountry(): Observable<BaseResponse<List<CountryBean>>>

    /**
     * Paged list: page and limit are passed through unchanged.
     */
    @GET("order_items/return_list")
    fun getReturnOrderList(
        @Query("page") page: Int,
        @Query("session_token") token: String,
        @Query("limit") limit: Int
    ): Observable<BaseResponse<List<ChildOrderItemBean>>>


    /*****************获取秒杀中商品列表********************************/
    @GET("lucky_goods/list_processing")
    fun getSeckillGoodsList(
        @Query("page") page: Int,
        @Query("limit") limit: Int
    ): Observable<BaseResponse<List<SeckillGoodsBean>>>

    @GET("lucky_goods/detail")
    fun getSeckillGoodsDetail(
        @Query("id") id: Int,
        @Query("session_token") session_token: String
    ): Observable<BaseResponse<SeckillGoodsBean>>


    @GET("lucky_goods/recent_winners")
    fun getWinnersInfo(): Observable<BaseResponse<List<WinnersInfoBean>>>


    @GET("lucky_goods/list_my")
    fun getMySeckillGoodsList(
        @Query("session_token") session_token: String,
        @Query("page") page: Int,
        @Query("limit") limit: Int
    ): Observable<BaseResponse<List<MySeckillGoodsBean>>>


    /**
     * POST without any form fields or body. Retrofit sends an empty body, and session_token
     * travels in the URL.
     */
    @POST("lucky_players/get_news")
    fun getNews(@Query("session_token") session_token: String): Observable<BaseResponse<SkillNew>>


    /*****************获取存点列表********************************/
    @GET("score_flows/list")
    fun getScoreFlows(
        @Query("page") page: Int,
        @Query("session_token") session_token: String,
        @Query("limit") limit: Int
    ): Observable<BaseResponse<List<ScoreFlowsBean>>>


    /**
     * Takes no parameters. The payload is read as a String.
     */
    @GET("global_configs/get_rule_html")
    fun getRule(): Observable<BaseResponse<String>>


    /*****************获取签到信息********************************/

    @GET("daily_signs/my_stat")
    fun getSignInInfo(@Query("session_token") token: String): Observable<BaseResponse<SignInInfoBean>>


    /**
     *获取首页banner图*
     */
    @GET("home_menus/list")
    fun getShopHomeImg(@QueryMap map: HashMap<String, String>): Observable<BaseResponse<List<ShopHomeImg>>>


    @GET("global_configs/get_refund_html")
    fun getRefundRule(): Observable<BaseResponse<String>>

    @GET("global_configs/get_ship_html")
    fun getShipRuleData(): Observable<BaseResponse<String>>


    @FormUrlEncoded
    @POST("v2_sessions/mobile_login")
    fun loginMobile2(
        @Field("mobile") mobile: String,
        @Field("area_code") area_code: String,
        @Field("verify_code") code: String,
        @Field("tpns_token") tpns_token: String?
    ): Observable<BaseResponse<TokenBean>>

    /**
     * tpns_token is skipped when null. The other four fields are always sent.
     */
    @FormUrlEncoded
    @POST("v2_sessions/email_login")
    fun loginEmail2(
        @Field("email") email: String,
        @Field("verify_code") verify_code: String,
        @Field("invite_code") invite_code: String,
        @Field("country_id") country_id: String,
        @Field("tpns_token") tpns_token: String?
    ): Observable<BaseResponse<TokenBean>>

    /**
     * A null status is left out of the query string instead of being sent as an empty value.
     */
    @GET("orders/list")
    fun getOrderList(
        @Query("session_token") token: String,
        @Query("page") page: Int,
        @Query("status") status: String?,
        @Query("limit") limit: Int
    ): Observable<BaseResponse<List<MyOrderBean>>>

    /**
     * Every map entry becomes a query parameter. Retrofit throws IllegalArgumentException for a
     * null key or value, so callers must drop absent filters before building the map.
     */
    @GET("v2_orders/list_my")
    fun getOrderListV2(
        @QueryMap map: HashMap<String, String>
    ): Observable<BaseResponse<List<OrderBean>>>


    @GET("orders/order_count")
    fun getOrderCount(@Query("session_token") token: String): Observable<BaseResponse<OrderCount>>

    @GET("order_items/detail")
    fun getOrderItemsDetail(
        @Query("id") id: Int,
        @Query("session_token") token: String
    ): Observable<BaseResponse<OrderItemDetailBean>>

    /**
     * Returns ReturnBean items rather than ChildOrderItemBean from order_items/return_list.
     */
    @GET("order_items/list_after_sale")
    fun getReturnOrderListV2(
        @Query("page") page: Int,
        @Query("session_token") token: String,
        @Query("limit") limit: Int
    ): Observable<BaseResponse<List<ReturnBean>>>


    /**
     * POST with form fields. id is sent as its decimal string.
     */
    @FormUrlEncoded
    @POST("order_items/detail_after_sale")
    fun getOrderAfterSaleDetail(
        @Field("id") id: Int,
        @Field("session_token") token: String
    ): Observable<BaseResponse<AfterSale>>

    /**
     * Same endpoint and form fields as getOrderAfterSaleDetail. Only the declared type of the data
     * payload differs, so changing either path changes both requests.
     */
    @FormUrlEncoded
    @POST("order_items/detail_after_sale")
    fun getOrderAfterSaleDetailsss(
        @Field("id") id: Int,
        @Field("session_token") token: String
    ): Observable<BaseResponse<String>>

    @GET("orders/supplier_address")
    fun getSellerAddress(
        @Query("session_token") token: String,
        @Query("id") id: Int
    ): Observable<BaseResponse<SellerAddressBean>>


    //退款原因
    @GET("refund_reasons/list")
    fun getRefundReasonsList(): Observable<BaseResponse<List<RefundReasonsBean>>>

    //退货原因
    @GET("return_reasons/list")
    fun getReturnReasonsList(): Observable<BaseResponse<List<RefundReasonsBean>>>


    //学校课程信息

    @GET("business_schools/list")
    fun getSchoolList(
        @Query("session_token") token: String
    ): Observable<BaseResponse<List<SchoolBean>>>

    @GET("business_schools/list_by_category")
    fun getSchoolAll(
        @Query("category_id") id: String,
        @Query("session_token") token: String
    ): Observable<BaseResponse<List<SchoolBean.Children>>>

    @GET("business_schools/details")
    fun getSchoolDetail(
        @Query("id") id: String,
        @Query("session_token") token: String
    ): Observable<BaseResponse<SchoolBean.Children>>


    /**
     *商品列表
     */
    @GET("country_spus/list_by_promotion")
    fun getPromotionGoods(@QueryMap map: HashMap<String, String>): Observable<BaseResponse<List<ActivitesGoodsBean>>>

    /**
     * Takes no parameters. The payload is read as a String.
     */
    @GET("global_configs/get_user_html")
    fun getUserAgree(): Observable<BaseResponse<String>>


    /**
     * The Kotlin parameter is named parent_id, but the wire name is logistics_location_id.
     */
    @GET("countries/postcodes")
    fun getPostal(
        @Query("logistics_location_id") parent_id: String,
        @Query("session_token") token: String
    ): Observable<BaseResponse<List<String>>>

    /**
     *获取支付参数
     */
    @GET("rms_payments/get_pay_params")
    fun getRmsPayParams(@QueryMap map: Map<String, String>): Observable<BaseResponse<RmsPayParams>>

    /**
     *获取验证码*
     */
    @GET("verify_codes/send_for_set_finance_pwd")
    fun getPayCode(@QueryMap map: HashMap<String, String>): Observable<BaseResponse<String>>

    @GET("users/become_vip_params")
    fun getVipPrice(
        @Query("session_token") token: String,
        @Query("country_id") country_id: String
    ): Observable<BaseResponse<VipPrice>>


    @GET("global_configs/poster_img")
    fun getPosterParams(@Query("session_token") token: String): Observable<BaseResponse<PosterParams>>

    /**
     * Same endpoint and query as getPostal. It returns a Call, so the caller decides whether it
     * runs synchronously or on OkHttp's thread pool, and no BaseResponse unwrapping applies.
     */
    @GET("countries/postcodes")
    fun valiCountry(
        @Query("logistics_location_id") logistics_location_id: String,
        @Query("session_token") session_token: String
    ): Call<String>

    /**
     * All ids travel as one query value. Retrofit URL-encodes it, so separators such as commas
     * arrive encoded.
     */
    @GET("money_flows/many_confirm")
    fun manyConfirm(
        @Query("ids") ids: String,
        @Query("session_token") token: String
    ): Observable<BaseResponse<String>>

    /**
     * The payload is read as a Float.
     */
    @GET("rate_config/get_rate")
    fun getGameRate(): Observable<BaseResponse<Float>>

    @GET("articles/post_list")
    fun getPost(
        @Query("page") page: Int,
        @Query("limit") limit: Int,
        @Query("session_token") token: String
    ): Observable<BaseResponse<List<ArticleBean>>>


    @GET("categories/list")
    fun getSubGoodsCategory(
        @Query("parent_id") parent_id: Int,
        @Query("category_type") type: String
    ): Observable<BaseResponse<List<GoodsCateGoryBean>>>

    /**
     * Overload that leaves category_type out of the URL entirely, rather than sending it with an
     * empty value.
     */
    @GET("categories/list")
    fun getSubGoodsCategory(
        @Query("parent_id") parent_id: Int
    ): Observable<BaseResponse<List<GoodsCateGoryBean>>>

    /**
     * Unlike getSubGoodsCategory, category_type is an Int here, and country_id is also required.
     */
    @GET("v2_categories/list")
    fun getSubGoodsCategoryV2(
        @Query("parent_id") parent_id: Int,
        @Query("category_type") type: Int,
        @Query("country_id") id: String
    ): Observable<BaseResponse<List<GoodsCateGoryBean>>>

    /**
     *商品列表
     */
    @GET("goods/list_vip_rewards")
    fun getVipRewardGoods(
        @Query("page") page: Int,
        @Query("session_token") token: String,
        @Query("country_id") country_id: String,
        @Query("limit") limit: Int
    ): Observable<BaseResponse<List<GoodsListBean>>>

    /**
     * Map entries become query parameters, URL-encoded by Retrofit.
     */
    @GET("country_spus/list_for_vip")
    fun getVipGoods(
        @QueryMap fields: Map<String, String>
    ): Observable<BaseResponse<List<VipGoodBean>>>

    /**
     * role is sent exactly as given, alongside page, limit and the token.
     */
    @GET("v2_users/children_vips")
    fun getRecommendVip(
        @Query("role") role: String,
        @Query("page") page: Int,
        @Query("session_token") token: String,
        @Query("limit") limit: Int
    ): Observable<BaseResponse<List<VipType>>>


    /**
     * Returns a raw Call, so there is no BaseResponse unwrapping or Rx scheduling.
     */
    @GET("logistics_companies/list")
    fun getCompanies(@Query("country_id") country_id: String): Call<String>


    @GET("withdraws/list")
    fun getWithdrawsList(
        @Query("page") page: Int,
        @Query("session_token") token: String,
        @Query("limit") limit: Int
    ): Observable<BaseResponse<List<CashOutDetail>>>


    @GET("global_configs/withdraw_config")
    fun getRate(@Query("session_token") token: String): Observable<BaseResponse<Rate>>

    @GET("transactions/get_receiver")
    fun getReceivedUser(
        @Query("area_code") area_code: String,
        @Query("mobile") mobile: String,
        @Query("session_token") token: String
    ): Observable<BaseResponse<UserInfoBean>>

    /**
     * Same pattern as getNews: an empty POST body with the token in the query string.
     */
    @POST("users/get_team_count")
    fun getTeamCount(@Query("session_token") session_token: String): Observable<BaseResponse<MyTeamBean>>

    @GET("users/my_team")
    fun getMyTeam(
        @Query("session_token") token: String,
        @Query("page") page: Int,
        @Query("limit") limit: Int
    ): Observable<BaseResponse<List<MyTeamBean>>>

    @GET("verify_codes/send_new_for_bind_mobile")
    fun getNewPhoneCode(
        @Query("mobile") mobile: String,
        @Query("serial") serial: String,
        @Query("area_code") area_code: String,
        @Query("session_token") token: String
    ): Observable<BaseResponse<String>>

    @GET("users/get_fans")
    fun getTeamFans(
        @Query("page") page: Int,
        @Query("session_token") session_token: String,
        @Query("limit") limit: Int
    ): Observable<BaseResponse<List<MyTeamBean>>>

    @GET("users/get_hosts")
    fun getTeamHosts(
        @Query("page") page: Int,
        @Query("session_token") session_token: String,
        @Query("limit") limit: Int
    ): Observable<BaseResponse<List<MyTeamBean>>>


    @GET("daily_tasks/get_reward")
    fun getReward(
        @Query("id") id: String,
        @Query("session_token") token: String
    ): Observable<BaseResponse<String>>


    /**
     *搜索*
     */
    @GET("country_spus/search")
    fun getSearchGoodsData(
        @Query("keyword") keyword: String?,
        @Query("page") page: Int,
        @Query("session_token") token: String?,
        @Query("country_id") country_id: String?,
        @Query("limit") limit: Int
    ): Observable<BaseResponse<List<GoodsListBean>>>

    /**
     *商品搜索直播间用*
     */
    @GET("country_spus/search_for_live")
    fun getSearchForLive(
        @Query("keyword") keyword: String?,
        @Query("page") page: Int,
        @Query("session_token") token: String?,
        @Query("limit") limit: Int
    ): Observable<BaseResponse<List<GoodsListBean>>>

    /**
     * has_vip is converted with toString(), so it is sent as "true" or "false".
     */
    @GET("goods/search")
    fun getSearchLiveGoodsData(
        @Query("keyword") keyword: String?,
        @Query("page") page: Int,
        @Query("has_vip") has_vip: Boolean,
        @Query("session_token") token: String?,
        @Query("country_id") country_id: String?,
        @Query("limit") limit: Int
    ): Observable<BaseResponse<List<GoodsListBean>>>


    @GET("articles/search")
    fun getSearchCircleData(
        @Query("keyword") keyword: String?,
        @Query("page") page: Int,
        @Query("article_type") article_type: Int,
        @Query("limit") limit: Int
    ): Observable<BaseResponse<List<ArticleBean>>>

    /**
     * Same endpoint as getSearchCircleData but with no article_type parameter at all.
     */
    @GET("articles/search")
    fun getSearchArticleData(
        @Query("keyword") keyword: String?,
        @Query("page") page: Int,
        @Query("limit") limit: Int
    ): Observable<BaseResponse<List<ArticleBean>>>


    @GET("articles/pre_create")
    fun getSerialNum(
        @Query("session_token") token: String
    ): Observable<BaseResponse<SerialNumBean>>


    //上送直播时长
    @GET("observe_records/send")
    fun sendHours(
        @Query("token") user_info: String?,
        @Query("article_id") article_id: String?,
        @Query("play_url") play_url: String?,
        @Query("time") time: String?,
        @Query("type") type: String?,
        @Query("user_id") user_id: String?
    ): Call<String>


    @GET("notices/stat")
    fun getUnReadMessageCount(
        @Query("session_token") token: String
    ): Observable<BaseResponse<UnReadMessageCount>>


    /**
     *获取版本*
     */
    @GET("app_versions/latest")
    fun getVersion(): Observable<BaseResponse<AppVersionBean.Data>>

    @GET("money_flows/incoming_orders")
    fun getOrderYield(
        @Query("session_token") token: String,
        @Query("page") page: Int,
        @Query("limit") limit: Int
    ): Observable<BaseResponse<List<OrderYieldBean>>>


    /**
     * The parameter is named content, but it is sent as country_id.
     */
    @GET("return_logistics_companies/list")
    fun getLogisticsList(@Query("country_id") content: String): Observable<BaseResponse<List<LogisticsBean>>>

    @GET("v2_users/vip_prices")
    fun getVipPriceV2(
        @Query("session_token") token: String
    ): Observable<BaseResponse<VipPriceBean>>


    @GET("liveAttrs/sale_sum")
    fun getSaleSum(@Query("session_token") token: String): Observable<BaseResponse<Int>>

    @GET("money_flows/member_flow")
    fun getVipIncomeDetail(
        @Query("session_token") session_token: String
    ): Observable<BaseResponse<List<VipIncomeBean>>>


    /***
     * 首页热搜
     */
    @GET("search_histories/list")
    fun hotSearch(
        @Query("search_type") type: String
    ): Observable<BaseResponse<List<HotBean>>>


    /**
     * 首页推荐
     */
    @GET("posts/list_recommends")
    fun getRecommendsList(
        @Query("page") page: Int,
        @Query("post_tag_id") tag_id: String,
        @Query("limit") limit: Int
    ): Observable<BaseResponse<List<Recommend>>>

    /**
     * 用户发布
     */
    @GET("posts/list_by_user")
    fun getUserRelease(@QueryMap map: HashMap<String, String>): Observable<BaseResponse<List<Recommend>>>

    /**
     * 用户收藏
     */
    @GET("posts/user_collections")
    fun getUserLike(@QueryMap map: HashMap<String, String>): Observable<BaseResponse<List<Recommend>>>

    /**
     * 直播标签
     */
    @GET("post_tags/all")
    fun getTags(@QueryMap map: HashMap<String, String>): Observable<BaseResponse<List<PostTag>>>

    @GET("users/info_for_post")
    fun getUserInfoFollow(@QueryMap map: HashMap<String, String>): Observable<BaseResponse<UserInfoFollow>>



    @GET("users/my_info")
    fun getUserInfo(@Query("session_token") token: String): Observable<BaseResponse<UserInfoBean>>

    @FormUrlEncoded
    @POST("v2_users/mobile_register")
    fun mobileRegisterV2(@FieldMap map: HashMap<String, String>): Observable<BaseResponse<TokenBean>>


    @FormUrlEncoded
    @POST("users/mobile_register")
    fun mobileRegister(@FieldMap map: HashMap<String, String>): Observable<BaseResponse<TokenBean>>

    @FormUrlEncoded
    @POST("email_registers/mail_register")
    fun emailRegister(@FieldMap map: HashMap<String, String>): Observable<BaseResponse<TokenBean>>

    @FormUrlEncoded
    @POST("users/pwd_forgot_mobile")
    fun passwordForgotMobile(@FieldMap map: HashMap<String, String>): Observable<BaseResponse<TokenBean>>

    /**
     * All values go in the URL query, and Retrofit URL-encodes each one.
     */
    @GET("verify_codes/send_for_new_withdraw_method")
    fun getBindMethodCode(
        @Query("session_token") session_token: String,
        @Query("blockchainAddress") blockchainAddress: String,
        @Query("address") address: String,
        @Query("wallet_id") wallet_id: String,
        @Query("image") image: String,
        @Query("withdraw_type") withdraw_type: String

    ): Observable<BaseResponse<String>>

    @GET("withdraw_methods/delete")
    fun bindMethod(
        @Query("session_token") session_token: String,
        @Query("address") address: String,
        @Query("blockchainAddress") blockchainAddress: String,
        @Query("country_id") country_id: String,
        @Query("img") image: String,
        @Query("completed_at") completed_at: String,
        @Query("verify_code") verify_code: String,
        @Query("phone_code") phone_code: String,
        @Query("identity_info") identity_info: String,
        @Query("receiver_name") receiver_name: String,
        @Query("phone_code") phoneCode: String?,
        @Query("verify_code") verifyCode: String?,
        @Query("cvu") cvu: String,
        @Query("wallet_id") wallet_id: String

    ): Observable<BaseResponse<String>>

    /**
     * Unlike the form logins, tpns_token is non-null here, so it is always present in the query.
     */
    @GET("login_plats/get_user")
    fun getPlatUser(@Query("plat_token") plat_token: String, @Query("plat_type") plat_type: String, @Query("tpns_token") tpns_token: String): Observable<BaseResponse<TokenBean>>

    /**
     * Each map entry becomes a query parameter. Null keys or values make Retrofit throw.
     */
    @GET("orders/pre_create_by_sku")
    fun getPreOrder(@QueryMap fields: Map<String, String>): Observable<BaseResponse<PreOrderBean>>

    /**
     * Password login, as opposed to the verify_code flows in loginMobile2 and loginEmail2.
     * tpns_token is left out when null.
     */
    @FormUrlEncoded
    @POST("sessions/mobile_login")
    fun mobileLogin(
        @Field("mobile") mobile: String,
        @Field("area_code") area_code: String,
        @Field("password") password: String,
        @Field("tpns_token") tpns_token: String?
    ): Observable<BaseResponse<TokenBean>>


    /********************************直播相关********************************************** */
    @FormUrlEncoded
    @POST("live_records/list")
    fun getRoomList(
        @FieldMap map: Map<String, String>
    ): Observable<BaseResponse<List<LiveAttr>>>

    @GET("live_fans/get_user_contributes")
    fun getUserFans(
        @Query("page") page: Int,
        @Query("limit") limit: Int,
        @Query("user_id") user_id: String,
        @Query("session_token") token: String
    ): Observable<BaseResponse<List<LiveFan>>>

    @GET("record_goods/list")
    fun getRecordGoodList(
        @Query("page") page: Int,
        @Query("limit") limit: Int,
        @Query("user_id") user_id: String,
        @Query("session_token") token: String
    ): Observable<BaseResponse<List<LiveGood>>>

    /**
     * 购物车里的商品列表
     */
    @GET("live_sales/list")
    fun getSaleGoodsList(
        @Query("status") status: String,
        @Query("page") page: Int,
        @Query("limit") limit: Int,
        @Query("session_token") token: String
    ): Observable<BaseResponse<List<CartGoodsBean>>>

    /**
     * A null token omits session_token from the query.
     */
    @GET("live_fans/get_user_concern")
    fun getUserConcern(
        @Query("page") page: Int,
        @Query("session_token") token: String?,
        @Query("limit") limit: Int
    ): Observable<BaseResponse<List<LiveFan>>>

    @GET("live_fans/get_room_contributes")
    fun get_room_contributes(
        @Query("page") page: Int,
        @Query("limit") limit: Int,
        @Query("user_id") user_id: String,
        @Query("session_token") token: String
    ): Observable<BaseResponse<List<LiveFan>>>

    /**
     * The map is sent as query parameters. A null value throws in Retrofit.
     */
    @GET("live_attrs/get_user_info")
    fun get_user_info(@QueryMap fields: Map<String, String>): Observable<BaseResponse<LiveUserInfo>>

    /**
     * Form POST whose only field is the token.
     */
    @FormUrlEncoded
    @POST("live_gifts/all")
    fun liveGiftsAll(@Field("session_token") token: String): Observable<BaseResponse<List<GiftBean>>>

    @GET("replies/list_for_post")
    fun getReplyPostList(
        @Query("comment_id") comment_id: Int,
        @Query("page") page: Int,
        @Query("limit") limit: Int
    ): Observable<BaseResponse<List<Reply>>>


    /**
     * A null comment_id omits the parameter, so the request carries only page and limit.
     */
    @GET("replies/list")
    fun getReplyList(
        @Query("comment_id") comment_id: Int?,
        @Query("page") page: Int,
        @Query("limit") limit: Int
    ): Observable<BaseResponse<List<ReplyBean>>>

    /**
     * The map becomes the query string of the create_order request.
     */
    @GET("rmsloans/create_order")
    fun createRmsOrder(
        @QueryMap fields:
        Map<String, String>
    ): Observable<BaseResponse<CreateOrderBean>>

    /**
     * The map becomes the query string. The data payload is read as a String.
     */
    @GET("rmsloans/pay_order")
    fun payRmsOrder(
        @QueryMap fields:
        Map<String, String>
    ): Observable<BaseResponse<String>>

    /**
     * The data type is declared nullable, so a successful response may carry no status string.
     */
    @GET("rmsloans/order_status")
    fun queryState(
        @QueryMap fields:
        Map<String, String>
    ): Observable<BaseResponse<String?>>

    @GET("live_black_lists/has_black")
    fun isBlack(
        @Query("user_id") user_id: String,
        @Query("session_token") token: String
    ): Observable<BaseResponse<String>>


}
