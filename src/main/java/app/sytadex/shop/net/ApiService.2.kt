package app.sytadex.shop.net

import app.sytadex.shop.bean.AddressBean
import app.sytadex.shop.bean.ArticleBean
import app.sytadex.shop.bean.ArticlePublishBean
import app.sytadex.shop.bean.AuthBean
import app.sytadex.shop.bean.BankBean
import app.sytadex.shop.bean.BankListBean
import app.sytadex.shop.bean.BannerBean
import app.sytadex.shop.bean.CartGoodsBean
import app.sytadex.shop.bean.Children
import app.sytadex.shop.bean.CircleCategoryBean
import app.sytadex.shop.bean.CircleCategoryDetailBean
import app.sytadex.shop.bean.ClientTokenBean
import app.sytadex.shop.bean.CollectArticleBean
import app.sytadex.shop.bean.CollectGoodsBean
import app.sytadex.shop.bean.CommentBean
import app.sytadex.shop.bean.Countries
import app.sytadex.shop.bean.CountryBean
import app.sytadex.shop.bean.Coupons
import app.sytadex.shop.bean.DetailAddress
import app.sytadex.shop.bean.DraftBean
import app.sytadex.shop.bean.ExpectedBean
import app.sytadex.shop.bean.FeedbackTypeBean
import app.sytadex.shop.bean.FollowBean
import app.sytadex.shop.bean.GoodsCateGoryBean
import app.sytadex.shop.bean.GoodsDetailBean
import app.sytadex.shop.bean.GoodsDetailBeanV2
import app.sytadex.shop.bean.GoodsListBean
import app.sytadex.shop.bean.ImUserSignBean
import app.sytadex.shop.bean.IncomeOrdersBean
import app.sytadex.shop.bean.ItemFolllow
import app.sytadex.shop.bean.LiveAttr
import app.sytadex.shop.bean.LiveWarehouseBean
import app.sytadex.shop.bean.LogisticsInfoBean
import app.sytadex.shop.bean.LuckPlayerHistoryBean
import app.sytadex.shop.bean.Mission
import app.sytadex.shop.bean.MoneyBean
import app.sytadex.shop.bean.MoneyDetailType
import app.sytadex.shop.bean.MoneyOrderBean
import app.sytadex.shop.bean.MyBankBean
import app.sytadex.shop.bean.MyIdol
import app.sytadex.shop.bean.MyInfor
import app.sytadex.shop.bean.MyOrderBean
import app.sytadex.shop.bean.Notice
import app.sytadex.shop.bean.OrderBean
import app.sytadex.shop.bean.OrderHelper
import app.sytadex.shop.bean.PayType
import app.sytadex.shop.bean.PreOrderBean
import app.sytadex.shop.bean.RefundReasonsBean
import app.sytadex.shop.bean.ReplyNew
import app.sytadex.shop.bean.ResetPayPwd
import app.sytadex.shop.bean.ServiceUserIdBean
import app.sytadex.shop.bean.ShareBean
import app.sytadex.shop.bean.ThrCategory
import app.sytadex.shop.bean.VideoBean
import app.sytadex.shop.lvb.bean.BlackList
import io.reactivex.Observable
import java.util.HashMap
import java.util.LinkedList
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface ApiService {


    /* 获取直播间商品列表 */
    @GET("country_spus/list_for_live")
    fun getAudioListGoods(@Query("live_attr_id")  id:String, @Query("page")  page:Int, @Query("limit")  limit:Int,@Query("session_token")  token:String): Observable<BaseResponse<LiveWarehouseBean>>


    // 获取支持的银行列表
    @GET("banks/list")
    fun getBankList(@Query("community_id") community_id: String, @Query("session_token") session_token: String): Observable<BaseResponse<List<BankListBean>>>

    //轮播图
    @GET("banners/list_by_page")
    fun getBanner(@Query("page") page: Int): Observable<BaseResponse<List<BannerBean>>>

    /**
     * 绑定登录方式
     */
    @GET("verify_codes/send_for_bind_login_plat")
    fun getBindCode(@QueryMap map: HashMap<String, String>): Observable<BaseResponse<String>>

    //获取直播黑名单
    @GET("live_black_lists/list")
    fun getBlackList(@Query("page") page: Int, @Query("limit") limit: Int, @Query("session_token") token: String): Observable<BaseResponse<List<BlackList>>>


    //播放器界面接口上滑下滑请求的接口
    @GET("posts/slide_up_cache")
    fun getCacheData(@Query("post_type") type: String, @Query("session_token") token: String): Observable<BaseResponse<List<VideoBean>>>


    /**
     * 获取验证码
     */
    @GET("verify_codes/send_for_register")
    fun getCaptcha(@QueryMap map: HashMap<String, String>): Observable<BaseResponse<String>>

    //名片界面的名片主播列表
    @GET("live_circle_relations/get_list")
    fun getCardAnchorList(@Query("community_id") community_id: Int, @Query("session_token") session_token: String): Observable<BaseResponse<List<LiveAttr>>>


    //获取购物车信息
    @GET("cart_items/list")
    fun getCartGoodsList(@Query("session_token") token: String): Observable<BaseResponse<List<CartGoodsBean>>>

    /* 购物车结算，获取商品price、重量、种类等信息 */
    @GET("v2_cart_items/list")
    fun getCartGoodsListV2(@Query("session_token") token: String): Observable<BaseResponse<List<CartGoodsBean>>>

    // 商品商城-购物车下订单
    @GET("v2_orders/pre_create_by_cart")
    fun getCartOrderV2(@QueryMap fields: Map<String, String>): Observable<BaseResponse<OrderHelper>>

    //获取购物车的预订单
    @GET("orders/pre_create_by_cart")
    fun getCartPreOrder(@QueryMap fields: Map<String, String>): Observable<BaseResponse<PreOrderBean>>


    // 根据订单ID获取对应订单商品物流信息
    @GET("logistics_routes/exchange_routes")
    fun getChangeLogisticsInfo(@Query("order_item_id") order_item_id: Int,
                               @Query("session_token") session_token: String)
            : Observable<BaseResponse<List<LogisticsInfoBean>>>


    // 获取该圈子的云主铺等信息
    @GET("articles/list")
    fun getCircleArticle(@Query("session_token") token: String?,
                         @Query("parent_id") id: Int,
                         @Query("page") page: Int,
                         @Query("limit") limit: Int,
                         @Query("article_type") article_type:Int): Observable<BaseResponse<List<ArticleBean>>>


    // 获取圈子详情
    @GET("communities/detail")
    fun getCircleCategoryDetail(@Query("session_token") token: String?,
                                @Query("id") id: Int): Observable<BaseResponse<CircleCategoryDetailBean>>


    // 获取圈子列表
    @GET("communities/list")
    fun getCircleCategoryList(@Query("session_token") token: String?): Observable<BaseResponse<List<CircleCategoryBean>>>


    /* 获取圈子所有列表 */
    @GET("v2_communities/list")
    fun getCircleList(@Query("session_token") token: String): Observable<BaseResponse<List<CircleCategoryBean>>>


    // 获取圈子的二级导航数据列表
    @GET("community_categories/list")
    fun getCircleNavListData(): Observable<BaseResponse<List<CircleCategoryBean>>>

    @FormUrlEncoded
    @POST("payments/braintree/client_token")
    fun getClientToken(@Field("session_token") token: String): Observable<BaseResponse<ClientTokenBean>>

    // 获取商城金币区商品列表
    @GET("goods/list_score")
    fun getCoinGoodsList(@Query("page") page: Int, @Query("session_token") session_token: String, @Query("country_id") country_id: String, @Query("limit") limit: Int
    ): Observable<BaseResponse<List<GoodsListBean>>>


    //个人中心，我的收藏，文章收藏
    @GET("user_collections/article_list")
    fun getCollectArticleList(@Query("session_token") token: String, @Query("page") page: Int, @Query("limit") limit: Int): Observable<BaseResponse<List<CollectArticleBean>>>

    //个人中心，我的收藏，商品收藏
    @GET("user_collections/goods_list")
    fun getCollectGoodsList(@Query("session_token") token: String, @Query("page") page: Int, @Query("limit") limit: Int): Observable<BaseResponse<List<CollectGoodsBean>>>

    //获取文章评论列表
    @GET("comments/list")
    fun getCommentList(@Query("record_type") record_type: String, @Query("record_id") record_id: Int, @Query("page") page: Int, @Query("limit") limit: Int): Observable<BaseResponse<List<CommentBean>>>

    // 获取州&市的列表
    @GET("countries/states_cities")
    fun getCountries(@Query("country_id") country_id: Int, @Query("session_token") token: String): Observable<BaseResponse<List<Countries>>>

    // 可领取优惠券列表
    @GET("coupon_templates/list_markets")
    fun getCouponMark(@Query("page") page: Int
                      , @Query("session_token") token: String
                      , @Query("limit") limit: Int)
            : Observable<BaseResponse<List<Coupons>>>


    // 获取我的优惠券列表
    @GET("coupons/list_my")
    fun getCouponsList(@Query("state") state: String
                       , @Query("page") page: Int
                       , @Query("session_token") token: String
                       , @Query("limit") limit: Int)
            : Observable<BaseResponse<List<Coupons>>>


    /* 商城列表下订单 */
    @GET("v2_orders/create_by_sku")
    fun getCreateBy(@QueryMap fields: Map<String, String>): Observable<BaseResponse<PayType>>


    // 获取现在提交的订单信息
    @GET("v2_orders/create_by_cart")
    fun getCreateCartBy(@QueryMap fields: Map<String, String>): Observable<BaseResponse<PayType>>


    // 获取当前的国家ID
    @GET("countries/cur_country")
    @Headers("keep_url:true")
    fun getCurCountry(@Query("session_token") token: String?
                      , @Query("country_id") country_id: String?): Observable<BaseResponse<CountryBean>>


    // 获取默认的地址
    @GET("addresses/get_default")
    fun getDefaultAddress(@Query("session_token") token: String): Observable<BaseResponse<AddressBean>>


    // 通过ID获取详细地址
    @GET("countries/logistics_locations")
    fun getDetailAddress(@Query("country_id") country_id: String, @Query("parent_id") parent_id: String, @Query("session_token") token: String): Observable<BaseResponse<List<DetailAddress>>>

    //获取当前用户作品草稿
    @GET("articles/get_latest_draft")
    fun getDraft(@Query("session_token") token: String): Observable<BaseResponse<DraftBean>>


    /**
     * 获取旧绑定邮箱验证码
     */
    @GET("verify_codes/send_old_for_bind_mobile")
    fun getEmailCode(@Query("session_token") token: String): Observable<BaseResponse<String>>


    // 获取申请售后原因列表
    @GET("exchange_reasons/list")
    fun getExchangeReasonsList(): Observable<BaseResponse<List<RefundReasonsBean>>>


    // 获取预期收益列表
    @GET("expected_incomes/list_my")
    fun getExpectedList(@Query("page") page: Int
                        , @Query("session_token") token: String
                        , @Query("limit") limit: Int)
            : Observable<BaseResponse<List<ExpectedBean>>>


    // 获取反馈的类型
    @GET("feedback_categories/list")
    fun getFeedbackType(): Observable<BaseResponse<List<FeedbackTypeBean>>>

    // 客户资金流水列表
    @GET("money_flows/list")
    fun getFlowList(@Query("page") page: Int
                    , @Query("confirmed") confirmed: Boolean
                    , @Query("limit") limit: Int
                    , @Query("session_token") token: String)
            : Observable<BaseResponse<List<MoneyBean>>>


    /**
     * 支付密码
     */
    @GET("verify_codes/send_for_reset_finance_pwd")
    fun getForgetPayPwdCaptcha(@Query("send_by") send_by: String, @Query("session_token") token: String): Observable<BaseResponse<ResetPayPwd>>

    /**
     * 重置密码验证码
     */
    @GET("verify_codes/send_for_reset_login_pwd")
    fun getForgetPwdCaptcha(@QueryMap map: HashMap<String, String>): Observable<BaseResponse<String>>


    // 获取现在提交的订单信息
    @GET("orders/pre_create_by_game")
    fun getGamePreOrder(@QueryMap fields: Map<String, String>): Observable<BaseResponse<PreOrderBean>>


    // 获取分享给朋友游戏注册推荐码内容
    @GET("game/game_register_share")
    fun getGameShare(@Query("session_token") token: String): Observable<BaseResponse<ShareBean>>


    // 获取商品详情
    @GET("goods/detail")
    fun getGoodsDetail(@Query("session_token") token: String?
                       , @Query("id") id: Int, @Query("country_id") country_id: String?)
            : Observable<BaseResponse<GoodsDetailBean>>


    /* 获取商品详情 */
    @GET("country_spus/detail")
    fun getGoodsDetailV2(@Query("session_token") token: String?
                         , @Query("id") id: Int, @Query("country_id") country_id: String?)
            : Observable<BaseResponse<GoodsDetailBeanV2>>


    /**
     * 获取新人商品列表/活动区商品列表接口
     */
    // 商品商城-获取商品列表
    @GET("goods/list_by_category")
    fun getGoodsListByCategory(@Query("session_token") token: String?
                               , @Query("category_id") category_id: Int
                               , @Query("order") order: String?
                               , @Query("country_id") country_id: String?, @Query("page") page: Int
                               , @Query("limit") limit: Int)
            : Observable<BaseResponse<List<GoodsListBean>>>


    /**
     * 获取新人商品列表/活动区商品列表接口
     */
    // 商品商城-获取商品列表
    @GET("goods/list_by_category_for_live")
    fun getGoodsListByCategoryForLive(@Query("session_token") token: String?
                               , @Query("category_id") category_id: Int
                               , @Query("order") order: String?
                               , @Query("country_id") country_id: String?, @Query("page") page: Int
                               , @Query("limit") limit: Int)
            : Observable<BaseResponse<List<GoodsListBean>>>

    /**
     * 根据三级行业分类获取商品列表
     */
    @GET("country_spus/list_by_category2")
    fun getGoodsListByCategoryThrLive(@Query("category_id")  category_id:Int
        ,@Query("page")  page:Int
        ,@Query("session_token")  token:String
        ,@Query("limit")  limit:Int)
            : Observable<BaseResponse<List<GoodsListBean>>>

    /**
     * 获取新人商品列表/活动区商品列表接口
     */
    // 商品商城-获取商品列表
    @GET("country_spus/list_by_category")
    fun getGoodsListByCategoryV2(@Query("session_token") token: String?
                                 , @Query("category_id") category_id: Int
                                 , @Query("order_by") order_by: String?
                                 , @Query("order_type") order_type: String?
                                 , @Query("country_id") country_id: String?, @Query("page") page: Int
                                 , @Query("limit") limit: Int)
            : Observable<BaseResponse<List<GoodsListBean>>>


    // 商城商品的新品推荐
    @GET("goods/list_by_mid_category")
    fun getGoodsListByMidCategory(@Query("session_token") token: String?,
                                  @Query("category_id") category_id: Int,
                                  @Query("country_id") country_id: String?,
                                  @Query("page") page: Int,
                                  @Query("limit") limit: Int)
            : Observable<BaseResponse<List<GoodsListBean>>>


    /* 获取猜你喜欢的商品列表 */
    @GET("country_spus/recommends_for_spu")
    fun getGoodsListRecommend(@Query("session_token") token: String?
                              , @Query("country_id") country_id: String?
                              , @Query("id") id: String?
                              , @Query("page") page: Int
                              , @Query("limit") limit: Int)
            : Observable<BaseResponse<List<GoodsListBean>>>


    // 打开我的商城中的订单详情
    @GET("orders/detail")
    fun getGoodsOrderDetail(@Query("session_token") token: String,
                            @Query("id") id: Int)
            : Observable<BaseResponse<MyOrderBean>>

    // 打开我的商城中的订单详情
    @GET("v2_orders/detail")
    fun getGoodsOrderDetailV2(@Query("session_token") token: String,
                            @Query("id") id: Int)
            : Observable<BaseResponse<OrderBean>>

    //助力砍价购买
    @GET("orders/pre_create_by_help")
    fun getHelpPreOrder(@QueryMap fields: Map<String, String>): Observable<BaseResponse<PreOrderBean>>

    /* 发起助力砍价 */
    @GET("v2_orders/pre_create_by_sku")
    fun getHelpPreOrderV2(@QueryMap fields: Map<String, String>): Observable<BaseResponse<OrderHelper>>

    // 发起助力时所需要的 分享信息
    @GET("help_goods/get_share_info")
    fun getHelpShare(@Query("session_token") token: String): Observable<BaseResponse<ShareBean>>


    // 获取热销榜列表
    @GET("goods/list_hots")
    fun getHotGoodsList(@Query("session_token") token: String?
                        , @Query("country_id") country_id: String?
                        , @Query("page") page: Int
                        , @Query("limit") limit: Int)
            : Observable<BaseResponse<List<GoodsListBean>>>


    /* 获取热销榜列表 */
    @GET("country_spus/list_hots")
    fun getHotGoodsListV2(@Query("session_token") token: String?
                          , @Query("country_id") country_id: String?
                          , @Query("page") page: Int
                          , @Query("limit") limit: Int)
            : Observable<BaseResponse<List<GoodsListBean>>>


    // 获取我的红人列表
    @GET("posts/list_idols")
    fun getIdolsList(@QueryMap map: HashMap<String, String>): Observable<BaseResponse<FollowBean>>


    // 获取混推的数据
    @GET("posts/list_recommend_idols")
    fun getIdolsRecommList(@QueryMap map: HashMap<String, String>): Observable<BaseResponse<List<ItemFolllow>>>


    //获取聊天的人员，用于发起聊天
    @GET("workers/tim_server_identifier")
    fun getImServiceUserId(@Query("session_token") session_token: String): Observable<BaseResponse<ServiceUserIdBean>>

    // 获取企鹅服务器的用户flag和userSign
    @GET("users/tim_user_sig")
    fun getImUserSign(@Query("session_token") token: String): Observable<BaseResponse<ImUserSignBean>>


    // 获取我加入的社群列表
    @GET("v2_communities/joined_list")
    fun getJoinList(@Query("page") page: Int, @Query("limit") limit: Int, @Query("session_token") token: String): Observable<BaseResponse<List<Children>>>


    // 获取主播的三级分类云仓库
    @GET("v2_categories/list_neighbors")
    fun getListNeghbors(@QueryMap map: HashMap<String, String>): Observable<BaseResponse<ThrCategory>>

    /* 获取直播带货商品分类 */
    @GET("v2_categories/list_level2")
    fun getLiveGoodsCategory(@Query("country_id") country_id: String?
                             , @Query("parent_id") parent_id: String
                             , @Query("session_token") token: String)
            : Observable<BaseResponse<List<GoodsCateGoryBean>>>


    // 获取直播仓库数据列表
    @GET("country_spus/list_for_my_live")
    fun getLiveList(@Query("status") status: String, @Query("page") page: Int, @Query("limit") limit: Int, @Query("session_token") token: String): Observable<BaseResponse<LiveWarehouseBean>>


    /**
     * 用户登录验证码
     */
    @GET("verify_codes/send_for_login")
    fun getLoginCode(@QueryMap map: HashMap<String, String>): Observable<BaseResponse<String>>

    // 根据订单ID获取对应订单商品物流信息
    @GET("logistics_routes/order_routes")
    fun getLogisticsInfo(@Query("order_id") order_id: Int, @Query("session_token") session_token: String): Observable<BaseResponse<List<LogisticsInfoBean>>>

    /**
     * 获取砍价历史记录
     */
    @GET("lucky_players/list_by_goods")
    fun getLuckPlayerHistory(@Query("goods_id") goods_id: Int, @Query("page") page: Int, @Query("limit") limit: Int): Observable<BaseResponse<List<LuckPlayerHistoryBean>>>


    // 商品商城-获取商品的主类别
    @GET("categories/list")
    fun getMainGoodsCategory(): Observable<BaseResponse<List<GoodsCateGoryBean>>>


    /* 获取商品列表分类 */
    @GET("v2_categories/list")
    fun getMainGoodsCategoryV2(@Query("category_type") type: Int, @Query("country_id") id: String): Observable<BaseResponse<List<GoodsCateGoryBean>>>


    /* 公告 */
    @GET("notices/list")
    fun getMessages(@Query("page") page: Int
                    , @Query("notice_group") notice_group: Int
                    , @Query("limit") limit: Int
                    , @Query("session_token") token: String): Observable<BaseResponse<List<Notice>>>

    //每日任务列表
    @GET("daily_tasks/list_for_today")
    fun getMissionList(@Query("session_token") token: String): Observable<BaseResponse<Mission>>

    // 客户资金流水列表
    @GET("money_flows/list")
    fun getMoneyDetail(@Query("page") page: Int
                       , @Query("flow_type") flow_type: String
                       , @Query("session_token") session_token: String
                       , @Query("limit") limit: Int
    ): Observable<BaseResponse<List<MoneyBean>>>


    // 获取资金流水的资金分类
    @GET("money_flows/type_list")
    fun getMoneyDetailType(@Query("session_token") session_token: String): Observable<BaseResponse<LinkedList<MoneyDetailType>>>


    // 通过交易流水中的订单ID获取订单详情
    @GET("money_flows/related_order")
    fun getMoneyOrderDetail(@Query("id") id: Int, @Query("session_token") session_token: String): Observable<BaseResponse<MoneyOrderBean>>

    //获取某条圈子的评论列表
    @GET("comments/list_for_post")
    fun getMsgList(@Query("post_id") post_id: String
                   , @Query("page") page: Int
                   , @Query("session_token") token: String
                   , @Query("limit") limit: Int)
            : Observable<BaseResponse<List<ReplyNew>>>


    /**
     * 获取我的认证
     */
    @GET("id_cards/my")
    fun getMyAuth(@Query("session_token") token: String): Observable<BaseResponse<AuthBean>>

    //获取账户里银行信息
    @GET("bank_cards/my")
    fun getMyBank(@Query("session_token") session_token: String): Observable<BaseResponse<MyBankBean>>

    // 获取我的银行卡列表
    @GET("bank_cards/list_my")
    fun getMyBankList(@Query("page") page: Int
                      , @Query("session_token") token: String
                      , @Query("limit") limit: Int): Observable<BaseResponse<List<BankBean>>>


    //粉丝
    @GET("users/my_fans")
    fun getMyFans(@Query("page") page: Int
                  , @Query("session_token") token: String
                  , @Query("limit") limit: Int)
            : Observable<BaseResponse<List<MyIdol>>>


    //我关注的红人列表
    @GET("users/my_idols")
    fun getMyIdols(@Query("page") page: Int
                   , @Query("session_token") token: String
                   , @Query("limit") limit: Int)
            : Observable<BaseResponse<List<MyIdol>>>


    // 获取我的佣金列表
    @GET("money_flows/list")
    fun getMyIncomeOrders(@Query("session_token") token: String
                          , @Query("page") page: Int
                          , @Query("limit") limit: Int)
            : Observable<BaseResponse<List<IncomeOrdersBean>>>

    //获取我的信息
    @GET("v2_users/my_info")
    fun getMyInfoV2(@Query("session_token") token: String): Observable<BaseResponse<MyInfor>>

    // 获取我的文章列表
    @GET("articles/list_my")
    fun getMyPostList(@Query("status") status: String
                      , @Query("page") page: Int
                      , @Query("session_token") session_token: String
                      , @Query("limit") limit: Int)
            : Observable<BaseResponse<List<ArticlePublishBean>>>


}
