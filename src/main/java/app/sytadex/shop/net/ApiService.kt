/*
 * Declares for Retrofit the HTTP calls the shop client makes to its backend, covering sign-in and
 * registration, addresses, carts, orders and after-sale requests, payments, wallet and bank cards,
 * posts and articles, and live rooms. Each method only describes one request: Retrofit generates
 * the implementation, and nothing is sent until the returned Observable is subscribed or the
 * returned Call is executed. Most calls read the session token and the country id from MyApp
 * through Kotlin default arguments, evaluated at each call, so a token stored after login is used
 * by every later call. Several flows chain calls: pre_create requests sit beside create requests
 * that take the same kind of field map, and verify calls returning SerialNumBean sit beside calls
 * that take a serial. Relative paths resolve against the base URL of the Retrofit instance, and
 * Observable return types need an RxJava call adapter registered on it.
 */
package app.sytadex.shop.net

import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.ActiityBean
import app.sytadex.shop.bean.ActivitesGoodsBean
import app.sytadex.shop.bean.AddressBean
import app.sytadex.shop.bean.AfterSale
import app.sytadex.shop.bean.AlipayParamsBean
import app.sytadex.shop.bean.AppVersionBean
import app.sytadex.shop.bean.ArticleBean
import app.sytadex.shop.bean.ArticleCategoryBean
import app.sytadex.shop.bean.ArticlePublishBean
import app.sytadex.shop.bean.ArticleType
import app.sytadex.shop.bean.AuthBean
import app.sytadex.shop.bean.BankBean
import app.sytadex.shop.bean.BankListBean
import app.sytadex.shop.bean.BannerBean
import app.sytadex.shop.bean.BlackBean
import app.sytadex.shop.bean.CartGoodsBean
import app.sytadex.shop.bean.CashOutBean
import app.sytadex.shop.bean.CashOutDetail
import app.sytadex.shop.bean.ChildOrderItemBean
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
import app.sytadex.shop.bean.CreateOrderBean
import app.sytadex.shop.bean.CreateSeckillOrderBean
import app.sytadex.shop.bean.CreateVipOrderBean
import app.sytadex.shop.bean.DetailAddress
import app.sytadex.shop.bean.DraftBean
import app.sytadex.shop.bean.ExpectedBean
import app.sytadex.shop.bean.FeedbackTypeBean
import app.sytadex.shop.bean.FollowBean
import app.sytadex.shop.bean.GoodsCateGoryBean
import app.sytadex.shop.bean.GoodsDetailBean
import app.sytadex.shop.bean.GoodsDetailBeanV2
import app.sytadex.shop.bean.GoodsListBean
import app.sytadex.shop.bean.HotBean
import app.sytadex.shop.bean.ImUserSignBean
import app.sytadex.shop.bean.IncomeOrdersBean
import app.sytadex.shop.bean.ItemFolllow
import app.sytadex.shop.bean.LiveApply
import app.sytadex.shop.bean.LiveAttr
import app.sytadex.shop.bean.LiveFan
import app.sytadex.shop.bean.LiveGood
import app.sytadex.shop.bean.LiveWarehouseBean
import app.sytadex.shop.bean.LogisticsBean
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
import app.sytadex.shop.bean.MySeckillGoodsBean
import app.sytadex.shop.bean.MyTeamBean
import app.sytadex.shop.bean.Notice
import app.sytadex.shop.bean.OrderBean
import app.sytadex.shop.bean.OrderCount
import app.sytadex.shop.bean.OrderHelper
import app.sytadex.shop.bean.OrderItemDetailBean
import app.sytadex.shop.bean.OrderYieldBean
import app.sytadex.shop.bean.PayType
import app.sytadex.shop.bean.PostTag
import app.sytadex.shop.bean.PosterParams
import app.sytadex.shop.bean.PreOrderBean
import app.sytadex.shop.bean.Rate
import app.sytadex.shop.bean.Recharge
import app.sytadex.shop.bean.Recommend
import app.sytadex.shop.bean.RefundReasonsBean
import app.sytadex.shop.bean.Reply
import app.sytadex.shop.bean.ReplyBean
import app.sytadex.shop.bean.ReplyNew
import app.sytadex.shop.bean.ResetPayPwd
import app.sytadex.shop.bean.ReturnBean
import app.sytadex.shop.bean.RmsPayParams
import app.sytadex.shop.bean.SchoolBean
import app.sytadex.shop.bean.ScoreFlowsBean
import app.sytadex.shop.bean.SeckillGoodsBean
import app.sytadex.shop.bean.SellerAddressBean
import app.sytadex.shop.bean.SerialNumBean
import app.sytadex.shop.bean.ServiceUserIdBean
import app.sytadex.shop.bean.ShareBean
import app.sytadex.shop.bean.ShopHomeImg
import app.sytadex.shop.bean.SignInInfoBean
import app.sytadex.shop.bean.SkillNew
import app.sytadex.shop.bean.ThrCategory
import app.sytadex.shop.bean.TokenBean
import app.sytadex.shop.bean.UnReadMessageCount
import app.sytadex.shop.bean.UserAvatarBean
import app.sytadex.shop.bean.UserInfoBean
import app.sytadex.shop.bean.UserInfoFollow
import app.sytadex.shop.bean.VideoBean
import app.sytadex.shop.bean.VipGoodBean
import app.sytadex.shop.bean.VipIncomeBean
import app.sytadex.shop.bean.VipOrder
import app.sytadex.shop.bean.VipPrice
import app.sytadex.shop.bean.VipPriceBean
import app.sytadex.shop.bean.VipType
import app.sytadex.shop.bean.WinnersInfoBean
import app.sytadex.shop.bean.WxPayParamsBean
import app.sytadex.shop.lvb.bean.BlackList
import app.sytadex.shop.lvb.bean.GiftBean
import app.sytadex.shop.lvb.bean.LiveUserInfo

import io.reactivex.Observable

import java.util.HashMap
import java.util.LinkedList

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

// Default values of the ApiService endpoint parameters (session token and country id
// taken from MyApp, page sizes of 10 or 40) are given with the endpoint declarations.

interface ApiService {

  /**
   * Plain GET with all four values in the query string. No argument has a default, so each call
   * must pass the session token, the code, the new number and its area code.
   */
  @GET("users/change_mobile")
  fun changeMobile(@Query("session_token") token: String,
      @Query("verify_code") verify_code: String,
      @Query("mobile") mobile: String, @Query("area_code") area_code: String): Observable<BaseResponse<String>>

  /**
   * Only the session token is sent. Whatever data comes back is read as a plain String inside
   * BaseResponse.
   */
  @GET("verify_codes/send_old_for_change_mobile")
  fun changeMobileCaptchaByOldMobile(@Query("session_token") token: String): Observable<BaseResponse<String>>


  /**
   * 游戏活动分享
   * @param token
   */
  @GET("game/game_activity_share")
  fun getActivityShare(@Query("session_token") token: String = MyApp.mToken): Observable<BaseResponse<ShareBean>>

  /**
   *活动信息
   */
  @GET("global_configs/get_activity_info")
  fun getActivityInfo(): Observable<BaseResponse<String>>


  /** 添加评论  */
  @Multipart
  @POST("comments/add")
  fun addComment(@PartMap params: Map<String, @JvmSuppressWildcards RequestBody>,
      @Part files: List<MultipartBody.Part>?): Observable<BaseResponse<CommentBean>>

  /** 添加回复  */
  @Multipart
  @POST("replies/add")
  fun addReply(@PartMap params: Map<String, @JvmSuppressWildcards RequestBody>,
      @Part files: List<MultipartBody.Part>?): Observable<BaseResponse<CommentBean>>

  /** 文章关联商品  */
  @GET("goods/list_by_article")
  fun getAssociatedGoods(@Query("session_token") token: String?,
      @Query("article_id") id: Int, @Query("page") page: Int, @Query("country_id") country_id: String?,
      @Query("limit") limit: Int = 10): Observable<BaseResponse<List<GoodsListBean>>>


  /**
   * The session_token default reads MyApp.mToken at the moment of each call, not when the
   * interface is created, so a token replaced after login is picked up.
   */
  @GET("articles/post_type")
  fun getArticlesType(@Query("session_token") session_token: String = MyApp.mToken): Observable<BaseResponse<List<ArticleType>>>

  /**
   * No PartMap here: every text field and file must already be packed into a MultipartBody.Part by
   * the caller, and the list order becomes the order of parts in the body.
   */
  @Multipart
  @POST("posts/create")
  fun create(@Part params: List<MultipartBody.Part>): Observable<BaseResponse<String>>


  /**
   * The token is nullable. Retrofit leaves out a query parameter whose value is null, so a caller
   * without a session can pass null and the request goes out without session_token, while id and
   * record_type are always sent.
   */
  @GET("articles/get")
  fun getArticleDetail(@Query("session_token") token: String?,
      @Query("id") id: Int, @Query("record_type") record_type: String): Observable<BaseResponse<ArticleBean>>


  @Multipart
  @POST("order_items/apply_return")
  fun applyReturn(@PartMap params: Map<String, @JvmSuppressWildcards RequestBody>,
      @Part parts: List<MultipartBody.Part>): Observable<BaseResponse<String>>


  @FormUrlEncoded
  @POST("money_flows/confirm")
  fun confirmItem(@Field("id") id: String, @Query("session_token") token: String = MyApp.mToken): Observable<BaseResponse<String>>

  /**
   * Every value goes in the query string of a GET. The amount is a String, so the caller controls
   * its formatting.
   */
  @GET("coupon_templates/exchange_from_score")
  fun exchangeCoupon(@Query("id") id: String, @Query("amount") amount: String, @Query("session_token") token: String = MyApp.mToken): Observable<BaseResponse<String>>

  /**
   * Shares vip_orders/create with createVipOrder and createExperienceVipOrder. This variant adds a
   * role query parameter and reads the data as VipOrder instead of CreateVipOrderBean.
   */
  @GET("vip_orders/create")
  fun creatVipOrder(@Query("role") role: String, @Query("session_token") token: String = MyApp.mToken): Observable<BaseResponse<VipOrder>>

  //地址列表
  @GET("addresses/list")
  fun getAddressList(@Query("session_token") session_token: String, @Query("page") page: Int, @Query("limit") limit: Int = 10): Observable<BaseResponse<List<AddressBean>>>

  //创建地址
  @FormUrlEncoded
  @POST("addresses/create")
  fun createAddress(@Field("name") name: String,
      @Field("area_code") area_code: String,
      @Field("mobile") mobile: String,
      @Field("country_id") country_id: Int,
      @Field("state") state: String,
      @Field("city") city: String,
      @Field("street") street: String,
      @Field("apartment") apartment: String,
      @Field("postcode") postcode: String,
      @Field("is_default") is_default: Boolean,
      @Field("session_token") session_token: String = MyApp.mToken): Observable<BaseResponse<AddressBean>>

  /**
   * Same path as createAddress, but the caller builds the field map; is_default is added as a
   * separate field and sent as "true" or "false". The map has no default token, so session_token
   * has to be put into it by the caller.
   */
  @FormUrlEncoded
  @POST("addresses/create")
  fun createAbroadAddress(@FieldMap params: Map<String, String>, @Field("is_default") is_default: Boolean): Observable<BaseResponse<AddressBean>>

  /**
   * Both values go in the form body. The Kotlin parameter is named session_id, but it fills the id
   * field.
   */
  @FormUrlEncoded
  @POST("addresses/delete")
  fun deleteAddress(@Field("session_token") session_token: String, @Field("id") session_id: Int): Observable<BaseResponse<String>>

  //添加关注
  @FormUrlEncoded
  @POST("live_attrs/collect")
  fun addAttention(@Field("id") id: String, @Field("session_token") token: String): Observable<BaseResponse<String>>

  //取消关注
  @FormUrlEncoded
  @POST("live_attrs/cancel_collect")
  fun cancelAttention(@Field("id") id: Int, @Field("session_token") token: String = MyApp.mToken): Observable<BaseResponse<String>>

  //黑名单
  @GET("live_black_lists/add")
  fun blackAdd(@Query("user_id") user_id: String, @Query("session_token") token: String): Observable<BaseResponse<String>>

  /**
   * Counterpart of blackAdd on live_black_lists: the same user_id and token in the query string of
   * a GET.
   */
  @GET("live_black_lists/remove")
  fun blackRemoved(@Query("user_id") user_id: String, @Query("session_token") token: String): Observable<BaseResponse<String>>

  /**
   * The card id and the finance password both travel as query parameters of a GET, with the token
   * defaulting to MyApp.mToken.
   */
  @GET("bank_cards/delete")
  fun deleteBank(@Query("id") id: String, @Query("finance_pwd") pwd: String, @Query("session_token") token: String = MyApp.mToken): Observable<BaseResponse<String>>

  /**
   * Sends a user_id, while the live_attrs collect and cancel_collect calls send an id.
   */
  @GET("live_attrs/dis_collect")
  fun disCollect(@Query("user_id") id: Int, @Query("session_token") token: String = MyApp.mToken): Observable<BaseResponse<String>>

  /**
   * Sends the post id to posts/delete_my. Because the token has a default, callers usually pass
   * only the id.
   */
  @GET("posts/delete_my")
  fun deleteMy(@Query("id") id: Int, @Query("session_token") session_token: String = MyApp.mToken): Observable<BaseResponse<String>>

  /**
   * Nothing has a default, so page, page size, status and token are always passed. Same path as
   * getAudienceAnchorGoodList, which adds a user_id.
   */
  @GET("live_goods/list")
  fun getAnchorGoodList(@Query("page") page: Int, @Query("limit") limit: Int, @Query("status") status: String, @Query("session_token") token: String): Observable<BaseResponse<List<LiveGood>>>

  /**
   * The page size defaults to 10 and the token to MyApp.mToken, so a call normally passes only the
   * page number.
   */
  @GET("liveFans/my_fans")
  fun getAnchorFans(@Query("page") page: Int, @Query("limit") limit: Int = 10, @Query("session_token") token: String = MyApp.mToken): Observable<BaseResponse<List<LiveFan>>>
  /**
   * Same live_goods/list request as getAnchorGoodList; the only difference is the extra user_id
   * query parameter.
   */
  @GET("live_goods/list")
  fun getAudienceAnchorGoodList(@Query("page") page: Int, @Query("limit") limit: Int, @Query("status") status: String,@Query("user_id") user_id: String, @Query("session_token") token: String): Observable<BaseResponse<List<LiveGood>>>
  /**
   * Uses the camel-case liveAttrs path, while other calls on this resource use live_attrs; the
   * path string is sent exactly as written.
   */
  @GET("liveAttrs/my")
  fun getAnchorData(@Query("session_token") token: String = MyApp.mToken): Observable<BaseResponse<LiveAttr>>

  /**
   * Sends no parameters, so the full country list is fetched without a session token.
   */
  @GET("countries/list_all")
  fun getAllCountry(): Observable<BaseResponse<List<CountryBean>>>

  /**
   * The caller assembles every query parameter, token included, in the map; Retrofit adds each
   * entry as one query parameter.
   */
  @GET("promotions/detail")
  fun getActiitesDetail(@QueryMap map: HashMap<String, String>): Observable<BaseResponse<ActiityBean>>

  /**
   * Overload with only two Ints. Kotlin picks it when getArticleList is called with just page and
   * limit, and it hits list_hots rather than articles/list.
   */
  @GET("articles/list_hots")
  fun getArticleList(@Query("page") page: Int, @Query("limit") limit: Int): Observable<BaseResponse<List<ArticleBean>>>

  /**
   * Same path as getCircleArticle. The two differ only in the article_type default, 1 here and 2
   * there, so leaving it out here requests type 1.
   */
  @GET("articles/list")
  fun getArticleList(@Query("session_token") token: String?, @Query("parent_id") id: Int, @Query("page") page: Int, @Query("limit") limit: Int = 10, @Query("article_type") article_type: Int = 1): Observable<BaseResponse<List<ArticleBean>>>


  /**
   * Takes no arguments and sends no token.
   */
  @GET("article_categories/list")
  fun getArticleCategory(): Observable<BaseResponse<List<ArticleCategoryBean>>>

  /**
   * The article is named by its serial, not by a numeric id; both values go in the form body and
   * neither has a default.
   */
  @FormUrlEncoded
  @POST("articles/delete_article")
  fun deleteArticle(@Field("session_token") token: String, @Field("serial") serial: String): Observable<BaseResponse<String>>

  /**
   * Same PartMap plus part list shape as applyReturn. The parameter name fileS plays no part in
   * the request, since Retrofit reads only the annotations.
   */
  @Multipart
  @POST("liveApplies/apply")
  fun applyLive(@PartMap params: Map<String, @JvmSuppressWildcards RequestBody>,
      @Part fileS: List<MultipartBody.Part>): Observable<BaseResponse<String>>

  /**
   * The token default makes this callable with no arguments.
   */
  @GET("liveApplies/my")
  fun getApplyLiveData(@Query("session_token") token: String = MyApp.mToken): Observable<BaseResponse<LiveApply>>

  /**
   * Sends the room password as a form field together with the room id; the token has no default
   * here.
   */
  @FormUrlEncoded
  @POST("live_attrs/auth_live_pwd")
  fun authLivePwd(@Field("pwd") pwd: String, @Field("id") id: String, @Field("session_token") token: String): Observable<BaseResponse<String>>


  //取消全部
  @FormUrlEncoded
  @POST("user_collections/delete")
  fun cancelAllCollect(@Field("ids") ids: String, @Field("session_token") token: String = MyApp.mToken): Observable<BaseResponse<String>>

  /**
   * The push token is nullable, and Retrofit drops a form field whose value is null, so a login
   * without a push token sends only email and password.
   */
  @FormUrlEncoded
  @POST("sessions/email_login")
  fun emailLogin(@Field("email") email: String,
      @Field("password") password: String,
      @Field("tpns_token") tpns_token: String?): Observable<BaseResponse<TokenBean>>

  // Same signature as emailRegister (POST email_registers/mail_register) further down, which
  // the register screen's verify-code + country_id form is sent to; this older path is unused.
  //@FormUrlEncoded
  //@POST("users/email_register")
  //fun emailRegister(@FieldMap params: HashMap<String, String>): Observable<BaseResponse<TokenBean>>

  @FormUrlEncoded
  @POST("login_plats/email_bind_account")
  fun bindEmail(@Field("email") email: String,
      @Field("password") password: String,
      @Field("tpns_token") tpns_token: String?,
      @Field("plat_token") plat_token: String?,
      @Field("plat_type") plat_type: String?): Observable<BaseResponse<TokenBean>>

  //邮箱账号绑定新方法
  @FormUrlEncoded
  @POST("v2_login_plats/email_bind_account")
  fun bindEmail2(@Field("email") email: String,
      @Field("verify_code") verify_code: String,
      @Field("plat_token") plat_token: String?,
      @Field("plat_type") plat_type: String?,
      @Field("plat_name") plat_name: String?,
      @Field("country_id") country_id: String,
      @Field("tpns_token") tpns_token: String?): Observable<BaseResponse<TokenBean>>

  //手机绑定账号
  @FormUrlEncoded
  @POST("login_plats/mobile_bind_account")
  fun bindMobile(@Field("mobile") mobile: String,
      @Field("area_code") area_code: String,
      @Field("password") password: String,
      @Field("tpns_token") tpns_token: String?,
      @Field("plat_token") plat_token: String?,
      @Field("plat_type") plat_type: String?): Observable<BaseResponse<TokenBean>>

  //手机账号绑定新方法
  @FormUrlEncoded
  @POST("v2_login_plats/mobile_bind_account")
  fun bindMobile2(@Field("mobile") mobile: String,
      @Field("area_code") area_code: String,
      @Field("verify_code") code: String,
      @Field("plat_token") plat_token: String?,
      @Field("plat_type") plat_type: String,
      @Field("plat_name") plat_name: String?,
      @Field("tpns_token") tpns_token: String?): Observable<BaseResponse<TokenBean>>

  /**
   * First of three createLive overloads on the same path: plain form fields taken from the map.
   * Kotlin chooses among them by argument types.
   */
  @FormUrlEncoded
  @POST("live_attrs/create")
  fun createLive(@FieldMap map: HashMap<String, String>): Observable<BaseResponse<String>>

  @Multipart
  @POST("live_attrs/create")
  fun createLive(@PartMap params: HashMap<String, RequestBody>,
      @Part file: MultipartBody.Part): Observable<BaseResponse<String>>

  /**
   * Third overload: fields and files alike are prebuilt parts, written in list order.
   */
  @Multipart
  @POST("live_attrs/create")
  fun createLive(@Part params: List<MultipartBody.Part>): Observable<BaseResponse<String>>

  /**
   * The category id goes in the form body, and the token defaults to MyApp.mToken.
   */
  @FormUrlEncoded
  @POST("live_attrs/choice_category")
  fun choiceCategory(@Field("id") id: Int, @Field("session_token") session_token: String = MyApp.mToken): Observable<BaseResponse<String>>

  /**
   * The limit default comes after the token default, so a call that sets only page and limit needs
   * a named limit argument to keep the token default.
   */
  @GET("users/blacklist")
  fun blackList(@Query("page") page: Int, @Query("session_token") token: String = MyApp.mToken, @Query("limit") limit: Int = 10): Observable<BaseResponse<List<BlackBean>>>


  /**
   * Same multipart shape as applyReturn and applyExchange; only the path differs.
   */
  @Multipart
  @POST("order_items/apply_refund")
  fun applyRefund(@PartMap params: Map<String, @JvmSuppressWildcards RequestBody>,
      @Part parts: List<MultipartBody.Part>): Observable<BaseResponse<String>>

  /**
   * Takes the same order item id as applyRefund, sent as a query parameter with the default token.
   */
  @GET("order_items/cancel_apply_refund")
  fun cancelApplyRefund(@Query("id") id: Int, @Query("session_token") token: String = MyApp.mToken): Observable<BaseResponse<String>>

  /**
   * Return counterpart of cancelApplyRefund, with the same id and token parameters.
   */
  @GET("order_items/cancel_apply_return")
  fun cancelApplyReturn(@Query("id") id: Int, @Query("session_token") token: String = MyApp.mToken): Observable<BaseResponse<String>>

  /**
   * Same multipart shape as applyRefund. exchangeDeliver, cancelApplyExchange and
   * confirmReceiveByExchangeGoods all take one order item id, like this request's item.
   */
  @Multipart
  @POST("order_items/apply_exchange")
  fun applyExchange(@PartMap params: Map<String, @JvmSuppressWildcards RequestBody>,
      @Part parts: List<MultipartBody.Part>): Observable<BaseResponse<String>>
  /**
   * Logistics company and tracking number go as form fields. The token has no default and comes
   * first, so it must always be passed.
   */
  @FormUrlEncoded
  @POST("order_items/deliver1_exchange")
  fun exchangeDeliver(@Field("session_token") token: String, @Field("id") id: Int,
      @Field("logistics_company") logistics_company: String,
      @Field("logistics_no") logistics_no: String): Observable<BaseResponse<String>>
  /**
   * The id is sent as a query parameter and the token defaults to MyApp.mToken.
   */
  @GET("order_items/cancel_apply_exchange")
  fun cancelApplyExchange(@Query("id") id: Int, @Query("session_token") token: String = MyApp.mToken): Observable<BaseResponse<String>>
  /**
   * The id comes first and the token last with a default, so callers may pass only the id.
   */
  @FormUrlEncoded
  @POST("order_items/receive2_exchange")
  fun confirmReceiveByExchangeGoods(@Field("id") id: Int,
      @Field("session_token") session_token: String = MyApp.mToken): Observable<BaseResponse<String>>

  /**
   * v2 counterpart of addCart. The amount is nullable, and a null amount is left out of the form,
   * so only the token and sku_id are sent.
   */
  @FormUrlEncoded
  @POST("v2_cart_items/increase")
  fun addCartV2(@Field("session_token") token: String, @Field("sku_id") sku_id: Int,
      @Field("amount") amount: Int?): Observable<BaseResponse<String>>

  /**
   * sku_ids is one string: to delete several SKUs the caller joins their ids into it before the
   * call.
   */
  @FormUrlEncoded
  @POST("v2_cart_items/batch_delete")
  fun batchDeleteV2(@Field("session_token") token: String,
      @Field("sku_ids") sku_ids: String): Observable<BaseResponse<String>>

  @POST
  fun checkAppVersion(@Url fileUrl: String): Observable<ResponseBody>


  /**
   * The token is nullable; when it is null the session_token parameter is left out and only id is
   * sent.
   */
  @GET("communities/join")
  fun addCircle(@Query("session_token") token: String?, @Query("id") id: Int): Observable<BaseResponse<String>>

  /**
   * record_type and record_id together name the liked item, so one endpoint serves several kinds
   * of records.
   */
  @FormUrlEncoded
  @POST("thumbs/add")
  fun addLike(@Field("session_token") token: String, @Field("record_type") record_type: String, @Field("record_id") record_id: Int): Observable<BaseResponse<String>>

  /**
   * Uses the same record_type and record_id pairing as addLike.
   */
  @FormUrlEncoded
  @POST("user_collections/add")
  fun addCollect(@Field("session_token") token: String, @Field("record_type") record_type: String, @Field("record_id") record_id: Int): Observable<BaseResponse<String>>

  /**
   * Identifies the collection by record id and record type, while cancelCollect removes a
   * collection by its own id.
   */
  @GET("user_collections/delete_collection")
  fun cancelFollow(@Query("record_id") post_id: Int, @Query("record_type") type: String, @Query("session_token") token: String = MyApp.mToken): Observable<BaseResponse<String>>


  /**
   * Same path as cancelAllCollect, which sends a joined ids string instead of one id.
   */
  @FormUrlEncoded
  @POST("user_collections/delete")
  fun cancelCollect(@Field("session_token") token: String, @Field("id") id: Int): Observable<BaseResponse<String>>

  /**
   * First-version cart increase; addCartV2 sends the same fields to the v2 path, and here too a
   * null amount is omitted.
   */
  @FormUrlEncoded
  @POST("cart_items/increase")
  fun addCart(@Field("session_token") token: String, @Field("sku_id") sku_id: Int,
      @Field("amount") amount: Int?): Observable<BaseResponse<String>>

  /**
   * First-version batch delete; sku_ids is one joined string, as in batchDeleteV2.
   */
  @FormUrlEncoded
  @POST("cart_items/batch_delete")
  fun batchDelete(@Field("session_token") token: String,
      @Field("sku_ids") sku_ids: String): Observable<BaseResponse<String>>

  /**
   * 添加分类商品入库
   * @param category_id 分类ID
   */
  @FormUrlEncoded
  @POST("liveGoods/add_category_goods")
  fun addAll(@Field("category_id") category_id: Int, @Field("session_token") token: String = MyApp.mToken): Observable<BaseResponse<String>>

  /**
   * Sends the goods id in a good_id form field; the token defaults to MyApp.mToken.
   */
  @FormUrlEncoded
  @POST("liveGoods/add_depot")
  fun addDepot(@Field("good_id") id: Int, @Field("session_token") token: String = MyApp.mToken): Observable<BaseResponse<String>>

  /**
   * Takes several ids joined into one string, unlike addDepot, which takes a single Int.
   */
  @FormUrlEncoded
  @POST("liveGoods/delete_depot")
  fun deleteDepot(@Field("ids") ids: String, @Field("session_token") token: String = MyApp.mToken): Observable<BaseResponse<String>>

  /**
   * The ids go in a country_spu_ids field although the Kotlin parameter is named id. The function
   * name starts with a capital letter and must be called as written.
   */
  @FormUrlEncoded
  @POST("live_goods/delete")
  fun LiveGoodsCancel(@Field("country_spu_ids") id: String, @Field("session_token") token: String = MyApp.mToken): Observable<BaseResponse<String>>

  /**
   * Adds one SKU by id. removeSaleList, on a sibling liveSales path, takes several SKU ids as one
   * string.
   */
  @FormUrlEncoded
  @POST("liveSales/add")
  fun addSaleList(@Field("sku_id") id: Int, @Field("session_token") token: String = MyApp.mToken): Observable<BaseResponse<String>>

  /**
   * GET with the user id in the query string. remocveBlack, on users/move_out_black, takes the
   * same id.
   */
  @GET("users/add_to_black")
  fun addToBlack(@Query("id") id: Int, @Query("session_token") token: String = MyApp.mToken): Observable<BaseResponse<String>>

  /**
   * Sends a keep_url request header with value true. The body has only text parts, no files, so
   * the map must also carry any token the server expects.
   */
  @Headers("keep_url:true")
  @Multipart
  @POST("feedbacks/add")
  fun addFeedback(@PartMap params: Map<String, @JvmSuppressWildcards RequestBody>): Observable<BaseResponse<String>>

  /**
   * order_id and order_type form the same field set as wxPay, ocean_alipay and ocean_wxPay; the
   * data is read as AlipayParamsBean.
   */
  @FormUrlEncoded
  @POST("alipay/pay_params")
  fun alipay(@Field("session_token") session_token: String,
      @Field("order_id") order_id: Int,
      @Field("order_type") order_type: String): Observable<BaseResponse<AlipayParamsBean>>


  /**
   * Same path as creatVipOrder without the role parameter, and the data is read as
   * CreateVipOrderBean.
   */
  @GET("vip_orders/create")
  fun createVipOrder(@Query("session_token") token: String = MyApp.mToken): Observable<BaseResponse<CreateVipOrderBean>>

  /**
   * The caller builds all form fields in the map. getPreOrder sends a map of the same type to
   * orders/pre_create_by_sku.
   */
  @FormUrlEncoded
  @POST("orders/create_by_sku")
  fun createOrder(@FieldMap fields: Map<String, String>): Observable<BaseResponse<CreateOrderBean>>

  /**
   * Help variant of createOrder; getHelpPreOrder sends its map to the matching pre_create_by_help
   * path.
   */
  @FormUrlEncoded
  @POST("orders/create_by_help")
  fun createHelpOrder(@FieldMap fields: Map<String, String>): Observable<BaseResponse<CreateOrderBean>>

  /**
   * trail defaults to true, so calling with no arguments sends trail=true along with the token;
   * Retrofit writes the Boolean as its string form.
   */
  @GET("vip_orders/create")
  fun createExperienceVipOrder(@Query("session_token") token: String = MyApp.mToken, @Query("trail") trail: Boolean = true): Observable<BaseResponse<CreateVipOrderBean>>

  /**
   * Cart variant of createOrder; getCartPreOrder is the pre_create request for the same cart path.
   */
  @FormUrlEncoded
  @POST("orders/create_by_cart")
  fun createCartOrder(@FieldMap fields: Map<String, String>): Observable<BaseResponse<CreateOrderBean>>

  /**
   * Game variant of createOrder; getGamePreOrder sends a map to orders/pre_create_by_game.
   */
  @FormUrlEncoded
  @POST("orders/create_by_game")
  fun createGameOrder(@FieldMap fields: Map<String, String>): Observable<BaseResponse<CreateOrderBean>>

  /**
   * The pay password goes out as the pay_pwd field although the Kotlin parameter is named
   * payment_pwd. Every field is required and none has a default.
   */
  @FormUrlEncoded
  @POST("lucky_orders/create")
  fun createSeckillOrder(@Field("session_token") session_token: String,
      @Field("lucky_goods_id") lucky_goods_id: Int,
      @Field("bets") bets: Int,
      @Field("address_id") address_id: Int,
      @Field("pay_pwd") payment_pwd: String): Observable<BaseResponse<CreateSeckillOrderBean>>

  /**
   * Order id and token travel in the form body; nothing has a default.
   */
  @FormUrlEncoded
  @POST("orders/delete")
  fun deleteOrders(@Field("session_token") token: String, @Field("id") id: Int): Observable<BaseResponse<String>>

  /**
   * Same form shape as deleteOrders: token plus order id.
   */
  @FormUrlEncoded
  @POST("orders/receive")
  fun confirmReceive(@Field("session_token") token: String, @Field("id") id: Int): Observable<BaseResponse<String>>

  /**
   * Same token plus order id form as deleteOrders and confirmReceive, on orders/cancel.
   */
  @FormUrlEncoded
  @POST("orders/cancel")
  fun cancelOrder(@Field("session_token") token: String, @Field("id") id: Int): Observable<BaseResponse<String>>




    /* 获取直播间商品列表 */
    @GET("country_spus/list_for_live")
    fun getAudioListGoods(@Query("live_attr_id")  id:String, @Query("page")  page:Int, @Query("limit")  limit:Int = 10,@Query("session_token")  token:String = MyApp.mToken): Observable<BaseResponse<LiveWarehouseBean>>


    // 获取支持的银行列表
    @GET("banks/list")
    fun getBankList(@Query("community_id") community_id: String, @Query("session_token") session_token: String = MyApp.mToken): Observable<BaseResponse<List<BankListBean>>>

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
    fun getCardAnchorList(@Query("community_id") community_id: Int, @Query("session_token") session_token: String = MyApp.mToken): Observable<BaseResponse<List<LiveAttr>>>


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
                               @Query("session_token") session_token: String = MyApp.mToken)
            : Observable<BaseResponse<List<LogisticsInfoBean>>>


    // 获取该圈子的云主铺等信息
    @GET("articles/list")
    fun getCircleArticle(@Query("session_token") token: String?,
                         @Query("parent_id") id: Int,
                         @Query("page") page: Int,
                         @Query("limit") limit: Int = 10,
                         @Query("article_type") article_type:Int = 2): Observable<BaseResponse<List<ArticleBean>>>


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

    /**
     * In Braintree's payment flow a client token lets the client produce a payment nonce, which
     * pay further down submits with the order.
     */
    @FormUrlEncoded
    @POST("payments/braintree/client_token")
    fun getClientToken(@Field("session_token") token: String): Observable<BaseResponse<ClientTokenBean>>

    // 获取商城金币区商品列表
    @GET("goods/list_score")
    fun getCoinGoodsList(@Query("page") page: Int, @Query("session_token") session_token: String = MyApp.mToken, @Query("country_id") country_id: String = MyApp.mCountryId, @Query("limit") limit: Int = 10
    ): Observable<BaseResponse<List<GoodsListBean>>>


    //个人中心，我的收藏，文章收藏
    @GET("user_collections/article_list")
    fun getCollectArticleList(@Query("session_token") token: String, @Query("page") page: Int, @Query("limit") limit: Int = 10): Observable<BaseResponse<List<CollectArticleBean>>>

    //个人中心，我的收藏，商品收藏
    @GET("user_collections/goods_list")
    fun getCollectGoodsList(@Query("session_token") token: String, @Query("page") page: Int, @Query("limit") limit: Int = 10): Observable<BaseResponse<List<CollectGoodsBean>>>

    //获取文章评论列表
    @GET("comments/list")
    fun getCommentList(@Query("record_type") record_type: String, @Query("record_id") record_id: Int, @Query("page") page: Int, @Query("limit") limit: Int = 10): Observable<BaseResponse<List<CommentBean>>>

    // 获取州&市的列表
    @GET("countries/states_cities")
    fun getCountries(@Query("country_id") country_id: Int, @Query("session_token") token: String = MyApp.mToken): Observable<BaseResponse<List<Countries>>>

    // 可领取优惠券列表
    @GET("coupon_templates/list_markets")
    fun getCouponMark(@Query("page") page: Int
                      , @Query("session_token") token: String = MyApp.mToken
                      , @Query("limit") limit: Int = 10)
            : Observable<BaseResponse<List<Coupons>>>


    // 获取我的优惠券列表
    @GET("coupons/list_my")
    fun getCouponsList(@Query("state") state: String
                       , @Query("page") page: Int
                       , @Query("session_token") token: String = MyApp.mToken
                       , @Query("limit") limit: Int = 10)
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
    fun getDetailAddress(@Query("country_id") country_id: String, @Query("parent_id") parent_id: String, @Query("session_token") token: String = MyApp.mToken): Observable<BaseResponse<List<DetailAddress>>>

    //获取当前用户作品草稿
    @GET("articles/get_latest_draft")
    fun getDraft(@Query("session_token") token: String): Observable<BaseResponse<DraftBean>>


    /**
     * 获取旧绑定邮箱验证码
     */
    @GET("verify_codes/send_old_for_bind_mobile")
    fun getEmailCode(@Query("session_token") token: String = MyApp.mToken): Observable<BaseResponse<String>>


    // 获取申请售后原因列表
    @GET("exchange_reasons/list")
    fun getExchangeReasonsList(): Observable<BaseResponse<List<RefundReasonsBean>>>


    // 获取预期收益列表
    @GET("expected_incomes/list_my")
    fun getExpectedList(@Query("page") page: Int
                        , @Query("session_token") token: String = MyApp.mToken
                        , @Query("limit") limit: Int = 10)
            : Observable<BaseResponse<List<ExpectedBean>>>


    // 获取反馈的类型
    @GET("feedback_categories/list")
    fun getFeedbackType(): Observable<BaseResponse<List<FeedbackTypeBean>>>

    // 客户资金流水列表
    @GET("money_flows/list")
    fun getFlowList(@Query("page") page: Int
                    , @Query("confirmed") confirmed: Boolean = false
                    , @Query("limit") limit: Int = 10
                    , @Query("session_token") token: String = MyApp.mToken)
            : Observable<BaseResponse<List<MoneyBean>>>


    /**
     * 支付密码
     */
    @GET("verify_codes/send_for_reset_finance_pwd")
    fun getForgetPayPwdCaptcha(@Query("send_by") send_by: String, @Query("session_token") token: String = MyApp.mToken): Observable<BaseResponse<ResetPayPwd>>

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
    fun getGameShare(@Query("session_token") token: String = MyApp.mToken): Observable<BaseResponse<ShareBean>>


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
                               , @Query("limit") limit: Int = 10)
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
                               , @Query("limit") limit: Int = 10)
            : Observable<BaseResponse<List<GoodsListBean>>>

    /**
     * 根据三级行业分类获取商品列表
     */
    @GET("country_spus/list_by_category2")
    fun getGoodsListByCategoryThrLive(@Query("category_id")  category_id:Int
        ,@Query("page")  page:Int
        ,@Query("session_token")  token:String = MyApp.mToken
        ,@Query("limit")  limit:Int = 10)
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
                                 , @Query("limit") limit: Int = 10)
            : Observable<BaseResponse<List<GoodsListBean>>>


    // 商城商品的新品推荐
    @GET("goods/list_by_mid_category")
    fun getGoodsListByMidCategory(@Query("session_token") token: String?,
                                  @Query("category_id") category_id: Int,
                                  @Query("country_id") country_id: String?,
                                  @Query("page") page: Int,
                                  @Query("limit") limit: Int = 10)
            : Observable<BaseResponse<List<GoodsListBean>>>


    /* 获取猜你喜欢的商品列表 */
    @GET("country_spus/recommends_for_spu")
    fun getGoodsListRecommend(@Query("session_token") token: String?
                              , @Query("country_id") country_id: String?
                              , @Query("id") id: String?
                              , @Query("page") page: Int
                              , @Query("limit") limit: Int = 40)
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
    fun getHelpShare(@Query("session_token") token: String = MyApp.mToken): Observable<BaseResponse<ShareBean>>


    // 获取热销榜列表
    @GET("goods/list_hots")
    fun getHotGoodsList(@Query("session_token") token: String?
                        , @Query("country_id") country_id: String?
                        , @Query("page") page: Int
                        , @Query("limit") limit: Int = 10)
            : Observable<BaseResponse<List<GoodsListBean>>>


    /* 获取热销榜列表 */
    @GET("country_spus/list_hots")
    fun getHotGoodsListV2(@Query("session_token") token: String?
                          , @Query("country_id") country_id: String?
                          , @Query("page") page: Int
                          , @Query("limit") limit: Int = 10)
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
    fun getImUserSign(@Query("session_token") token: String = MyApp.mToken): Observable<BaseResponse<ImUserSignBean>>


    // 获取我加入的社群列表
    @GET("v2_communities/joined_list")
    fun getJoinList(@Query("page") page: Int, @Query("limit") limit: Int = 10, @Query("session_token") token: String = MyApp.mToken): Observable<BaseResponse<List<Children>>>


    // 获取主播的三级分类云仓库
    @GET("v2_categories/list_neighbors")
    fun getListNeghbors(@QueryMap map: HashMap<String, String>): Observable<BaseResponse<ThrCategory>>

    /* 获取直播带货商品分类 */
    @GET("v2_categories/list_level2")
    fun getLiveGoodsCategory(@Query("country_id") country_id: String?
                             , @Query("parent_id") parent_id: String
                             , @Query("session_token") token: String = MyApp.mToken)
            : Observable<BaseResponse<List<GoodsCateGoryBean>>>


    // 获取直播仓库数据列表
    @GET("country_spus/list_for_my_live")
    fun getLiveList(@Query("status") status: String, @Query("page") page: Int, @Query("limit") limit: Int = 10, @Query("session_token") token: String = MyApp.mToken): Observable<BaseResponse<LiveWarehouseBean>>


    /**
     * 用户登录验证码
     */
    @GET("verify_codes/send_for_login")
    fun getLoginCode(@QueryMap map: HashMap<String, String>): Observable<BaseResponse<String>>

    // 根据订单ID获取对应订单商品物流信息
    @GET("logistics_routes/order_routes")
    fun getLogisticsInfo(@Query("order_id") order_id: Int, @Query("session_token") session_token: String = MyApp.mToken): Observable<BaseResponse<List<LogisticsInfoBean>>>

    /**
     * 获取砍价历史记录
     */
    @GET("lucky_players/list_by_goods")
    fun getLuckPlayerHistory(@Query("goods_id") goods_id: Int, @Query("page") page: Int, @Query("limit") limit: Int = 10): Observable<BaseResponse<List<LuckPlayerHistoryBean>>>


    // 商品商城-获取商品的主类别
    @GET("categories/list")
    fun getMainGoodsCategory(): Observable<BaseResponse<List<GoodsCateGoryBean>>>


    /* 获取商品列表分类 */
    @GET("v2_categories/list")
    fun getMainGoodsCategoryV2(@Query("category_type") type: Int, @Query("country_id") id: String = MyApp.mCountryId): Observable<BaseResponse<List<GoodsCateGoryBean>>>


    /* 公告 */
    @GET("notices/list")
    fun getMessages(@Query("page") page: Int
                    , @Query("notice_group") notice_group: Int
                    , @Query("limit") limit: Int = 10
                    , @Query("session_token") token: String = MyApp.mToken): Observable<BaseResponse<List<Notice>>>

    //每日任务列表
    @GET("daily_tasks/list_for_today")
    fun getMissionList(@Query("session_token") token: String = MyApp.mToken): Observable<BaseResponse<Mission>>

    // 客户资金流水列表
    @GET("money_flows/list")
    fun getMoneyDetail(@Query("page") page: Int
                       , @Query("flow_type") flow_type: String
                       , @Query("session_token") session_token: String = MyApp.mToken
                       , @Query("limit") limit: Int = 10
    ): Observable<BaseResponse<List<MoneyBean>>>


    // 获取资金流水的资金分类
    @GET("money_flows/type_list")
    fun getMoneyDetailType(@Query("session_token") session_token: String = MyApp.mToken): Observable<BaseResponse<LinkedList<MoneyDetailType>>>


    // 通过交易流水中的订单ID获取订单详情
    @GET("money_flows/related_order")
    fun getMoneyOrderDetail(@Query("id") id: Int, @Query("session_token") session_token: String = MyApp.mToken): Observable<BaseResponse<MoneyOrderBean>>

    //获取某条圈子的评论列表
    @GET("comments/list_for_post")
    fun getMsgList(@Query("post_id") post_id: String
                   , @Query("page") page: Int
                   , @Query("session_token") token: String = MyApp.mToken
                   , @Query("limit") limit: Int = 10)
            : Observable<BaseResponse<List<ReplyNew>>>


    /**
     * 获取我的认证
     */
    @GET("id_cards/my")
    fun getMyAuth(@Query("session_token") token: String = MyApp.mToken): Observable<BaseResponse<AuthBean>>

    //获取账户里银行信息
    @GET("bank_cards/my")
    fun getMyBank(@Query("session_token") session_token: String = MyApp.mToken): Observable<BaseResponse<MyBankBean>>

    // 获取我的银行卡列表
    @GET("bank_cards/list_my")
    fun getMyBankList(@Query("page") page: Int
                      , @Query("session_token") token: String = MyApp.mToken
                      , @Query("limit") limit: Int = 10): Observable<BaseResponse<List<BankBean>>>


    //粉丝
    @GET("users/my_fans")
    fun getMyFans(@Query("page") page: Int
                  , @Query("session_token") token: String = MyApp.mToken
                  , @Query("limit") limit: Int = 10)
            : Observable<BaseResponse<List<MyIdol>>>


    //我关注的红人列表
    @GET("users/my_idols")
    fun getMyIdols(@Query("page") page: Int
                   , @Query("session_token") token: String = MyApp.mToken
                   , @Query("limit") limit: Int = 10)
            : Observable<BaseResponse<List<MyIdol>>>


    // 获取我的佣金列表
    @GET("money_flows/list")
    fun getMyIncomeOrders(@Query("session_token") token: String
                          , @Query("page") page: Int
                          , @Query("limit") limit: Int = 10)
            : Observable<BaseResponse<List<IncomeOrdersBean>>>

    //获取我的信息
    @GET("v2_users/my_info")
    fun getMyInfoV2(@Query("session_token") token: String = MyApp.mToken): Observable<BaseResponse<MyInfor>>

    // 获取我的文章列表
    @GET("articles/list_my")
    fun getMyPostList(@Query("status") status: String
                      , @Query("page") page: Int
                      , @Query("session_token") session_token: String = MyApp.mToken
                      , @Query("limit") limit: Int = 10)
            : Observable<BaseResponse<List<ArticlePublishBean>>>




    /***************openingCountry************************************/
    /**********国籍**************/
    @GET("countries/list")
    fun getOpenCountry(): Observable<BaseResponse<List<CountryBean>>>

    /**
     * Neither the token nor the limit has a default, so both are always passed.
     * getReturnOrderListV2 lists order items from list_after_sale.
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

    /**
     * The goods id is required and the token defaults to MyApp.mToken.
     */
    @GET("lucky_goods/detail")
    fun getSeckillGoodsDetail(
        @Query("id") id: Int,
        @Query("session_token") session_token: String = MyApp.mToken
    ): Observable<BaseResponse<SeckillGoodsBean>>


    /**
     * Takes no parameters and sends no session token.
     */
    @GET("lucky_goods/recent_winners")
    fun getWinnersInfo(): Observable<BaseResponse<List<WinnersInfoBean>>>


    /**
     * The token comes first with no default, and only the page size defaults, to 10.
     */
    @GET("lucky_goods/list_my")
    fun getMySeckillGoodsList(
        @Query("session_token") session_token: String,
        @Query("page") page: Int,
        @Query("limit") limit: Int = 10
    ): Observable<BaseResponse<List<MySeckillGoodsBean>>>


    /**
     * POST whose only parameter is a query token. With no body parameters, Retrofit sends an empty
     * body.
     */
    @POST("lucky_players/get_news")
    fun getNews(@Query("session_token") session_token: String = MyApp.mToken): Observable<BaseResponse<SkillNew>>


    /*****************获取存点列表********************************/
    @GET("score_flows/list")
    fun getScoreFlows(
        @Query("page") page: Int,
        @Query("session_token") session_token: String = MyApp.mToken,
        @Query("limit") limit: Int = 10
    ): Observable<BaseResponse<List<ScoreFlowsBean>>>


    /**
     * Takes no arguments; the rule content arrives as a String payload inside BaseResponse.
     */
    @GET("global_configs/get_rule_html")
    fun getRule(): Observable<BaseResponse<String>>


    /*****************获取签到信息********************************/

    @GET("daily_signs/my_stat")
    fun getSignInInfo(@Query("session_token") token: String = MyApp.mToken): Observable<BaseResponse<SignInInfoBean>>


    /**
     *获取首页banner图*
     */
    @GET("home_menus/list")
    fun getShopHomeImg(@QueryMap map: HashMap<String, String>): Observable<BaseResponse<List<ShopHomeImg>>>


    /**
     * Same shape as getRule, on the get_refund_html path.
     */
    @GET("global_configs/get_refund_html")
    fun getRefundRule(): Observable<BaseResponse<String>>

    /**
     * Same shape as getRule and getRefundRule, on the get_ship_html path.
     */
    @GET("global_configs/get_ship_html")
    fun getShipRuleData(): Observable<BaseResponse<String>>


    /**
     * v2 mobile login sends a verify code where mobileLogin sends a password. A null push token is
     * left out of the form.
     */
    @FormUrlEncoded
    @POST("v2_sessions/mobile_login")
    fun loginMobile2(
        @Field("mobile") mobile: String,
        @Field("area_code") area_code: String,
        @Field("verify_code") code: String,
        @Field("tpns_token") tpns_token: String?
    ): Observable<BaseResponse<TokenBean>>

    /**
     * v2 email login; invite_code and country_id are non-null and always sent, and only the push
     * token may be null and omitted.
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
     * The status is nullable, and a null status drops that query parameter, so the list goes out
     * with no status filter.
     */
    @GET("orders/list")
    fun getOrderList(
        @Query("session_token") token: String,
        @Query("page") page: Int,
        @Query("status") status: String?,
        @Query("limit") limit: Int = 10
    ): Observable<BaseResponse<List<MyOrderBean>>>

    /**
     * v2 order list: every query parameter, token included, comes from the caller's map.
     */
    @GET("v2_orders/list_my")
    fun getOrderListV2(
        @QueryMap map: HashMap<String, String>
    ): Observable<BaseResponse<List<OrderBean>>>


    /**
     * Takes no arguments beyond the token default.
     */
    @GET("orders/order_count")
    fun getOrderCount(@Query("session_token") token: String = MyApp.mToken): Observable<BaseResponse<OrderCount>>

    /**
     * Order item detail by id, with the token defaulting to MyApp.mToken.
     */
    @GET("order_items/detail")
    fun getOrderItemsDetail(
        @Query("id") id: Int,
        @Query("session_token") token: String = MyApp.mToken
    ): Observable<BaseResponse<OrderItemDetailBean>>

    /**
     * The page size defaults to 10 and the token to MyApp.mToken, so only the page has to be
     * passed.
     */
    @GET("order_items/list_after_sale")
    fun getReturnOrderListV2(
        @Query("page") page: Int,
        @Query("session_token") token: String = MyApp.mToken,
        @Query("limit") limit: Int = 10
    ): Observable<BaseResponse<List<ReturnBean>>>


    /**
     * POST with id and token as form fields; the data is read as AfterSale.
     */
    @FormUrlEncoded
    @POST("order_items/detail_after_sale")
    fun getOrderAfterSaleDetail(
        @Field("id") id: Int,
        @Field("session_token") token: String = MyApp.mToken
    ): Observable<BaseResponse<AfterSale>>

    /**
     * Sends exactly the same request as getOrderAfterSaleDetail; only the declared data type
     * differs, String instead of AfterSale.
     */
    @FormUrlEncoded
    @POST("order_items/detail_after_sale")
    fun getOrderAfterSaleDetailsss(
        @Field("id") id: Int,
        @Field("session_token") token: String = MyApp.mToken
    ): Observable<BaseResponse<String>>

    /**
     * The token has no default and comes first, followed by the order id.
     */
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
        @Query("session_token") token: String = MyApp.mToken
    ): Observable<BaseResponse<List<SchoolBean>>>

    /**
     * Returns the nested SchoolBean.Children type, filtered by a category id sent as a string.
     */
    @GET("business_schools/list_by_category")
    fun getSchoolAll(
        @Query("category_id") id: String,
        @Query("session_token") token: String = MyApp.mToken
    ): Observable<BaseResponse<List<SchoolBean.Children>>>

    /**
     * Fetches one SchoolBean.Children by its string id.
     */
    @GET("business_schools/details")
    fun getSchoolDetail(
        @Query("id") id: String,
        @Query("session_token") token: String = MyApp.mToken
    ): Observable<BaseResponse<SchoolBean.Children>>


    /**
     *商品列表
     */
    @GET("country_spus/list_by_promotion")
    fun getPromotionGoods(@QueryMap map: HashMap<String, String>): Observable<BaseResponse<List<ActivitesGoodsBean>>>

    /**
     * Takes no arguments and sends no token.
     */
    @GET("global_configs/get_user_html")
    fun getUserAgree(): Observable<BaseResponse<String>>


    /**
     * The Kotlin parameter parent_id fills logistics_location_id. valiCountry sends to the same
     * path but returns a Call<String>.
     */
    @GET("countries/postcodes")
    fun getPostal(
        @Query("logistics_location_id") parent_id: String,
        @Query("session_token") token: String = MyApp.mToken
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

    /**
     * Both the token and the country id default to the values held in MyApp.
     */
    @GET("users/become_vip_params")
    fun getVipPrice(
        @Query("session_token") token: String = MyApp.mToken,
        @Query("country_id") country_id: String = MyApp.mCountryId
    ): Observable<BaseResponse<VipPrice>>


    /**
     * The token default lets callers pass nothing.
     */
    @GET("global_configs/poster_img")
    fun getPosterParams(@Query("session_token") token: String = MyApp.mToken): Observable<BaseResponse<PosterParams>>

    /**
     * Same path as getPostal but returns a Retrofit Call<String>. It runs only when execute or
     * enqueue is called, outside Rx, and the body is turned into a String by the Retrofit
     * converter. The token must be passed.
     */
    @GET("countries/postcodes")
    fun valiCountry(
        @Query("logistics_location_id") logistics_location_id: String,
        @Query("session_token") session_token: String
    ): Call<String>

    /**
     * Several flow ids go as one joined string in the query, while confirmItem sends one id as a
     * form field.
     */
    @GET("money_flows/many_confirm")
    fun manyConfirm(
        @Query("ids") ids: String,
        @Query("session_token") token: String = MyApp.mToken
    ): Observable<BaseResponse<String>>

    /**
     * No parameters; the data is read as a Float.
     */
    @GET("rate_config/get_rate")
    fun getGameRate(): Observable<BaseResponse<Float>>

    /**
     * The page size defaults to 10 and the token to MyApp.mToken.
     */
    @GET("articles/post_list")
    fun getPost(
        @Query("page") page: Int,
        @Query("limit") limit: Int = 10,
        @Query("session_token") token: String = MyApp.mToken
    ): Observable<BaseResponse<List<ArticleBean>>>


    /**
     * First getSubGoodsCategory overload, on the same categories/list path as
     * getMainGoodsCategory; here category_type is a String.
     */
    @GET("categories/list")
    fun getSubGoodsCategory(
        @Query("parent_id") parent_id: Int,
        @Query("category_type") type: String
    ): Observable<BaseResponse<List<GoodsCateGoryBean>>>

    /**
     * Overload without category_type, so only parent_id is sent.
     */
    @GET("categories/list")
    fun getSubGoodsCategory(
        @Query("parent_id") parent_id: Int
    ): Observable<BaseResponse<List<GoodsCateGoryBean>>>

    /**
     * v2 sub-categories: type defaults to 0 and the country to MyApp.mCountryId.
     * getMainGoodsCategoryV2 sends to the same path with no parent_id.
     */
    @GET("v2_categories/list")
    fun getSubGoodsCategoryV2(
        @Query("parent_id") parent_id: Int,
        @Query("category_type") type: Int = 0,
        @Query("country_id") id: String = MyApp.mCountryId
    ): Observable<BaseResponse<List<GoodsCateGoryBean>>>

    /**
     *商品列表
     */
    @GET("goods/list_vip_rewards")
    fun getVipRewardGoods(
        @Query("page") page: Int,
        @Query("session_token") token: String = MyApp.mToken,
        @Query("country_id") country_id: String = MyApp.mCountryId,
        @Query("limit") limit: Int = 10
    ): Observable<BaseResponse<List<GoodsListBean>>>

    /**
     * The whole query, token included, comes from the caller's map.
     */
    @GET("country_spus/list_for_vip")
    fun getVipGoods(
        @QueryMap fields: Map<String, String>
    ): Observable<BaseResponse<List<VipGoodBean>>>

    /**
     * role is required; the page size and token have defaults.
     */
    @GET("v2_users/children_vips")
    fun getRecommendVip(
        @Query("role") role: String,
        @Query("page") page: Int,
        @Query("session_token") token: String = MyApp.mToken,
        @Query("limit") limit: Int = 10
    ): Observable<BaseResponse<List<VipType>>>


    /**
     * Returns a Call<String> that sends only the country id and no token.
     */
    @GET("logistics_companies/list")
    fun getCompanies(@Query("country_id") country_id: String): Call<String>


    /**
     * Withdrawal list, with the page size and token defaulting.
     */
    @GET("withdraws/list")
    fun getWithdrawsList(
        @Query("page") page: Int,
        @Query("session_token") token: String = MyApp.mToken,
        @Query("limit") limit: Int = 10
    ): Observable<BaseResponse<List<CashOutDetail>>>


    /**
     * Withdraw config read as Rate; the token default makes it callable with no arguments.
     */
    @GET("global_configs/withdraw_config")
    fun getRate(@Query("session_token") token: String = MyApp.mToken): Observable<BaseResponse<Rate>>

    /**
     * Looks the receiver up by area code and mobile number. transferUser below sends a receiver_id
     * to transactions/create.
     */
    @GET("transactions/get_receiver")
    fun getReceivedUser(
        @Query("area_code") area_code: String,
        @Query("mobile") mobile: String,
        @Query("session_token") token: String = MyApp.mToken
    ): Observable<BaseResponse<UserInfoBean>>

    /**
     * POST carrying only a query token, so the body goes out empty.
     */
    @POST("users/get_team_count")
    fun getTeamCount(@Query("session_token") session_token: String = MyApp.mToken): Observable<BaseResponse<MyTeamBean>>

    /**
     * The token has no default and is passed first, before the page.
     */
    @GET("users/my_team")
    fun getMyTeam(
        @Query("session_token") token: String,
        @Query("page") page: Int,
        @Query("limit") limit: Int = 10
    ): Observable<BaseResponse<List<MyTeamBean>>>

    /**
     * Takes a serial along with the new number. verifyEmailCode and the change-mobile verify calls
     * return SerialNumBean.
     */
    @GET("verify_codes/send_new_for_bind_mobile")
    fun getNewPhoneCode(
        @Query("mobile") mobile: String,
        @Query("serial") serial: String,
        @Query("area_code") area_code: String,
        @Query("session_token") token: String = MyApp.mToken
    ): Observable<BaseResponse<String>>

    /**
     * Same MyTeamBean item type as getMyTeam, with both the token and the page size defaulting.
     */
    @GET("users/get_fans")
    fun getTeamFans(
        @Query("page") page: Int,
        @Query("session_token") session_token: String = MyApp.mToken,
        @Query("limit") limit: Int = 10
    ): Observable<BaseResponse<List<MyTeamBean>>>

    /**
     * Same shape as getTeamFans, on users/get_hosts.
     */
    @GET("users/get_hosts")
    fun getTeamHosts(
        @Query("page") page: Int,
        @Query("session_token") session_token: String = MyApp.mToken,
        @Query("limit") limit: Int = 10
    ): Observable<BaseResponse<List<MyTeamBean>>>


    /**
     * Claims a task reward by its string id.
     */
    @GET("daily_tasks/get_reward")
    fun getReward(
        @Query("id") id: String,
        @Query("session_token") token: String = MyApp.mToken
    ): Observable<BaseResponse<String>>


    /**
     *搜索*
     */
    @GET("country_spus/search")
    fun getSearchGoodsData(
        @Query("keyword") keyword: String?,
        @Query("page") page: Int,
        @Query("session_token") token: String? = MyApp.mToken,
        @Query("country_id") country_id: String? = MyApp.mCountryId,
        @Query("limit") limit: Int = 10
    ): Observable<BaseResponse<List<GoodsListBean>>>

    /**
     *商品搜索直播间用*
     */
    @GET("country_spus/search_for_live")
    fun getSearchForLive(
        @Query("keyword") keyword: String?,
        @Query("page") page: Int,
        @Query("session_token") token: String? = MyApp.mToken,
        @Query("limit") limit: Int = 10
    ): Observable<BaseResponse<List<GoodsListBean>>>

    /**
     * has_vip defaults to false. The token and country id are nullable with defaults, so passing
     * null explicitly drops them from the query.
     */
    @GET("goods/search")
    fun getSearchLiveGoodsData(
        @Query("keyword") keyword: String?,
        @Query("page") page: Int,
        @Query("has_vip") has_vip: Boolean = false,
        @Query("session_token") token: String? = MyApp.mToken,
        @Query("country_id") country_id: String? = MyApp.mCountryId,
        @Query("limit") limit: Int = 10
    ): Observable<BaseResponse<List<GoodsListBean>>>


    /**
     * article_type is required here. getSearchArticleData uses the same path and never sends
     * article_type.
     */
    @GET("articles/search")
    fun getSearchCircleData(
        @Query("keyword") keyword: String?,
        @Query("page") page: Int,
        @Query("article_type") article_type: Int,
        @Query("limit") limit: Int = 10
    ): Observable<BaseResponse<List<ArticleBean>>>

    /**
     * Same search path as getSearchCircleData, without article_type.
     */
    @GET("articles/search")
    fun getSearchArticleData(
        @Query("keyword") keyword: String?,
        @Query("page") page: Int,
        @Query("limit") limit: Int = 10
    ): Observable<BaseResponse<List<ArticleBean>>>


    /**
     * articles/pre_create returns a SerialNumBean. publishPost and deleteArticle identify an
     * article by a serial.
     */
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


    /**
     * Unread counts, with the token defaulting.
     */
    @GET("notices/stat")
    fun getUnReadMessageCount(
        @Query("session_token") token: String = MyApp.mToken
    ): Observable<BaseResponse<UnReadMessageCount>>


    /**
     *获取版本*
     */
    @GET("app_versions/latest")
    fun getVersion(): Observable<BaseResponse<AppVersionBean.Data>>

    /**
     * The token has no default and comes first; only the page size defaults.
     */
    @GET("money_flows/incoming_orders")
    fun getOrderYield(
        @Query("session_token") token: String,
        @Query("page") page: Int,
        @Query("limit") limit: Int = 10
    ): Observable<BaseResponse<List<OrderYieldBean>>>


    /**
     * The Kotlin parameter named content fills country_id.
     */
    @GET("return_logistics_companies/list")
    fun getLogisticsList(@Query("country_id") content: String): Observable<BaseResponse<List<LogisticsBean>>>

    /**
     * v2 VIP prices, taking only the token default.
     */
    @GET("v2_users/vip_prices")
    fun getVipPriceV2(
        @Query("session_token") token: String = MyApp.mToken
    ): Observable<BaseResponse<VipPriceBean>>


    /**
     * The data is read as an Int.
     */
    @GET("liveAttrs/sale_sum")
    fun getSaleSum(@Query("session_token") token: String = MyApp.mToken): Observable<BaseResponse<Int>>

    /**
     * Member income flows, with the token defaulting.
     */
    @GET("money_flows/member_flow")
    fun getVipIncomeDetail(
        @Query("session_token") session_token: String = MyApp.mToken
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
        @Query("limit") limit: Int = 10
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

    /**
     * User info comes from a query map the caller builds.
     */
    @GET("users/info_for_post")
    fun getUserInfoFollow(@QueryMap map: HashMap<String, String>): Observable<BaseResponse<UserInfoFollow>>



    /**
     * First-version my_info, read as UserInfoBean, while getMyInfoV2 reads v2_users/my_info as
     * MyInfor.
     */
    @GET("users/my_info")
    fun getUserInfo(@Query("session_token") token: String): Observable<BaseResponse<UserInfoBean>>

    /**
     * v2 registration: each map entry becomes one form field; the map supplies every field.
     */
    @FormUrlEncoded
    @POST("v2_users/mobile_register")
    fun mobileRegisterV2(@FieldMap map: HashMap<String, String>): Observable<BaseResponse<TokenBean>>


    /**
     * First-version mobile registration, with the same map-to-form behavior as mobileRegisterV2.
     */
    @FormUrlEncoded
    @POST("users/mobile_register")
    fun mobileRegister(@FieldMap map: HashMap<String, String>): Observable<BaseResponse<TokenBean>>

    /**
     * This is the emailRegister that the commented-out declaration above refers to; it sends the
     * caller's map to email_registers/mail_register as form fields.
     */
    @FormUrlEncoded
    @POST("email_registers/mail_register")
    fun emailRegister(@FieldMap map: HashMap<String, String>): Observable<BaseResponse<TokenBean>>

    /**
     * Form fields from the map; the data is read as TokenBean.
     */
    @FormUrlEncoded
    @POST("users/pwd_forgot_mobile")
    fun passwordForgotMobile(@FieldMap map: HashMap<String, String>): Observable<BaseResponse<TokenBean>>

    /**
     * Every value is required and sent in the query string of a GET.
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

    /**
     * All values go into the query string of a GET; the two nullable ones are left out when null,
     * and each non-null one is always sent.
     */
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
     * Unlike the login calls, tpns_token is non-null here and is always sent.
     */
    @GET("login_plats/get_user")
    fun getPlatUser(@Query("plat_token") plat_token: String, @Query("plat_type") plat_type: String, @Query("tpns_token") tpns_token: String): Observable<BaseResponse<TokenBean>>

    /**
     * Pre-order for a single SKU; createOrder posts a map of the same type to
     * orders/create_by_sku.
     */
    @GET("orders/pre_create_by_sku")
    fun getPreOrder(@QueryMap fields: Map<String, String>): Observable<BaseResponse<PreOrderBean>>

    /**
     * Password login; a null push token is omitted from the form.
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

    /**
     * Nothing has a default, so the page, page size, user_id and token are always passed.
     */
    @GET("live_fans/get_user_contributes")
    fun getUserFans(
        @Query("page") page: Int,
        @Query("limit") limit: Int,
        @Query("user_id") user_id: String,
        @Query("session_token") token: String
    ): Observable<BaseResponse<List<LiveFan>>>

    /**
     * Same four-parameter shape as getUserFans, on record_goods/list.
     */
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
        @Query("limit") limit: Int = 10,
        @Query("session_token") token: String = MyApp.mToken
    ): Observable<BaseResponse<List<CartGoodsBean>>>

    /**
     * The token is nullable with a default; passing null explicitly drops session_token from the
     * query.
     */
    @GET("live_fans/get_user_concern")
    fun getUserConcern(
        @Query("page") page: Int,
        @Query("session_token") token: String? = MyApp.mToken,
        @Query("limit") limit: Int = 10
    ): Observable<BaseResponse<List<LiveFan>>>

    /**
     * Room contributions, with the same parameter shape as getUserFans.
     */
    @GET("live_fans/get_room_contributes")
    fun get_room_contributes(
        @Query("page") page: Int,
        @Query("limit") limit: Int,
        @Query("user_id") user_id: String,
        @Query("session_token") token: String
    ): Observable<BaseResponse<List<LiveFan>>>

    /**
     * Live user info comes from a query map the caller builds.
     */
    @GET("live_attrs/get_user_info")
    fun get_user_info(@QueryMap fields: Map<String, String>): Observable<BaseResponse<LiveUserInfo>>

    /**
     * POST with only the token form field, which has no default.
     */
    @FormUrlEncoded
    @POST("live_gifts/all")
    fun liveGiftsAll(@Field("session_token") token: String): Observable<BaseResponse<List<GiftBean>>>

    /**
     * All three parameters are required.
     */
    @GET("replies/list_for_post")
    fun getReplyPostList(
        @Query("comment_id") comment_id: Int,
        @Query("page") page: Int,
        @Query("limit") limit: Int
    ): Observable<BaseResponse<List<Reply>>>


    /**
     * comment_id is nullable; a null value is left out, so only the page and limit are sent.
     */
    @GET("replies/list")
    fun getReplyList(
        @Query("comment_id") comment_id: Int?,
        @Query("page") page: Int,
        @Query("limit") limit: Int = 10
    ): Observable<BaseResponse<List<ReplyBean>>>

    /**
     * rmsloans order creation, with every query parameter taken from the caller's map.
     */
    @GET("rmsloans/create_order")
    fun createRmsOrder(
        @QueryMap fields:
        Map<String, String>
    ): Observable<BaseResponse<CreateOrderBean>>

    /**
     * Pays an rmsloans order with query parameters from the caller's map.
     */
    @GET("rmsloans/pay_order")
    fun payRmsOrder(
        @QueryMap fields:
        Map<String, String>
    ): Observable<BaseResponse<String>>

    /**
     * The data type is String?, so a successful response may carry a null status.
     */
    @GET("rmsloans/order_status")
    fun queryState(
        @QueryMap fields:
        Map<String, String>
    ): Observable<BaseResponse<String?>>

    /**
     * Checks one user_id against the live blacklist; the token must be passed.
     */
    @GET("live_black_lists/has_black")
    fun isBlack(
        @Query("user_id") user_id: String,
        @Query("session_token") token: String
    ): Observable<BaseResponse<String>>



    /**
     * 修改登录密码
     */
    @FormUrlEncoded
    @POST("users/modify_login_pwd")
    fun modifyLoginPwd(
        @Field("session_token") sessionToken: String,
        @Field("old_pwd") oldPassword: String,
        @Field("password") password: String
    ): Observable<BaseResponse<String>>

    /**
     * 设置支付密码
     */
    @FormUrlEncoded
    @POST("users/set_finance_pwd")
    fun setPayPwd(
        @Field("session_token") sessionToken: String,
        @Field("finance_pwd") password: String
    ): Observable<BaseResponse<String>>

    /**
     * 修改支付密码
     */
    @FormUrlEncoded
    @POST("users/modify_finance_pwd")
    fun modifyPayPwd(
        @Field("session_token") sessionToken: String,
        @Field("old_pwd") oldPassword: String,
        @Field("finance_pwd") password: String
    ): Observable<BaseResponse<String>>

    /**
     * 修改绑定的邮箱
     */
    @FormUrlEncoded
    @POST("users/set_email")
    fun modifyEmail(
        @Field("session_token") sessionToken: String,
        @Field("email") newEmail: String
    ): Observable<BaseResponse<String>>

    /**
     * 验证绑定邮箱的验证码
     */
    @GET("users/verify_code_for_bind_mobile")
    fun verifyEmailCode(
        @Query("verify_code") code: String,
        @Query("session_token") sessionToken: String = MyApp.mToken
    ): Observable<BaseResponse<SerialNumBean>>


    /**
     * 更换手机号前校验登录密码
     */
    @GET("users/verify_pwd_for_change_mobile")
    fun verifyPwdForChangeMobile(
        @Query("session_token") sessionToken: String,
        @Query("password") password: String,
        @Query("mobile") mobile: String,
        @Query("area_code") areaCode: String
    ): Observable<BaseResponse<SerialNumBean>>

    /**
     * 更换手机号前校验验证码
     */
    @GET("users/verify_code_for_change_mobile")
    fun verifyCaptchaForChangeMobile(
        @Query("session_token") sessionToken: String,
        @Query("verify_code") code: String
    ): Observable<BaseResponse<SerialNumBean>>

    /**
     * 发送新手机验证码
     */
    @GET("verify_codes/send_new_for_change_mobile")
    fun sendNewForChangeMobile(
        @Query("session_token") sessionToken: String,
        @Query("serial") requestNum: String,
        @Query("mobile") newPhone: String
    ): Observable<BaseResponse<String>>

    /**
     * 提交新手机/校验新手机
     */
    @GET("users/bind_mobile")
    fun newPhoneSubmit(
        @Query("verify_code") code: String,
        @Query("mobile") newPhone: String,
        @Query(value = "area_code") areaCode: String,
        @Query("serial") serial: String,
        @Query("session_token") sessionToken: String = MyApp.mToken
    ): Observable<BaseResponse<String>>

    /**
     * 提交身份证正反面
     */
    @Headers("keep_url:true")
    @Multipart
    @POST("id_cards/add")
    fun setIdAuth(
        @PartMap map: Map<String, @JvmSuppressWildcards RequestBody>,
        @Part listParts1: MultipartBody.Part,
        @Part listParts2: MultipartBody.Part
    ): Observable<BaseResponse<String>>

    /**
     * recharge
     */
    @GET("recharges/create")
    fun recharges(
        @Query("amount") amount: String,
        @Query("session_token") sessionToken: String = MyApp.mToken
    ): Observable<BaseResponse<Recharge>>

    /**
     * receiverId is nullable, and a null id leaves receiver_id out of the query. The finance
     * password also travels in the query string.
     */
    @GET("transactions/create")
    fun transferUser(
        @Query("amount") amount: String,
        @Query("receiver_id") receiverId: Int?,
        @Query("finance_pwd") pay_pwd: String,
        @Query("session_token") sessionToken: String = MyApp.mToken
    ): Observable<BaseResponse<UserInfoBean>>


    /**
     * 申请算提现
     *
     * @param amount 金额
     * @param psw    密码
     * @param bankId 银行卡id
     */
    @GET("withdraws/create")
    fun withdraws(
        @Query("amount") amount: String,
        @Query("finance_pwd") psw: String,
        @Query("bank_card_id") bankId: String,
        @Query("session_token") sessionToken: String = MyApp.mToken
    ): Observable<BaseResponse<CashOutBean>>

    /*
       重置登录密码
       */
    @FormUrlEncoded
    @POST("users/reset_login_pwd")
    fun resetLoginPwd(
        @Field("mobile") phone: String,
        @Field("area_code") areaCode: String,
        @Field("verify_code") code: String,
        @Field("password") pwd: String,
        @Field("type") type: String = "mobile"
    ): Observable<BaseResponse<String>>

    /*
    重置邮箱登录密码
    */
    @FormUrlEncoded
    @POST("users/reset_login_pwd")
    fun resetLoginPwdForEmail(
        @Field("email") phone: String,
        @Field("verify_code") code: String,
        @Field("password") pwd: String,
        @Field("type") type: String = "email"
    ): Observable<BaseResponse<String>>

    /*
    重置支付密码
    */
    @FormUrlEncoded
    @POST("users/reset_finance_pwd")
    fun resetPayPwd(
        @Field("send_by") areaCode: String,
        @Field("session_token") token: String,
        @Field("verify_code") code: String,
        @Field("finance_pwd") pwd: String
    ): Observable<BaseResponse<String>>

    /*
   支付宝支付
   */
    @FormUrlEncoded
    @POST("ocean_payments/ali_pay")
    fun ocean_alipay(
        @Field("session_token") token: String,
        @Field("order_id") order_id: Int,
        @Field("order_type") order_type: String
    ): Observable<BaseResponse<AlipayParamsBean>>

    /*
   微信支付
   */
    @FormUrlEncoded
    @POST("ocean_payments/wechat_pay")
    fun ocean_wxPay(
        @Field("session_token") token: String,
        @Field("order_id") order_id: Int,
        @Field("order_type") order_type: String
    ): Observable<BaseResponse<WxPayParamsBean>>


    /**
     * Same token, order_id and order_type form as alipay; the data is read as WxPayParamsBean.
     */
    @FormUrlEncoded
    @POST("wechat_pay/pay_params")
    fun wxPay(
        @Field("session_token") token: String,
        @Field("order_id") order_id: Int,
        @Field("order_type") order_type: String
    ): Observable<BaseResponse<WxPayParamsBean>>


    /**
     * The data is read as a Boolean.
     */
    @GET("game/share_game")
    fun shareGame(
        @Query("session_token") token: String = MyApp.mToken
    ): Observable<BaseResponse<Boolean>>

    //余额支付
    @FormUrlEncoded
    @POST("users/balance_pay")
    fun walletPay(
        @Field("session_token") sessionToken: String,
        @Field("order_id") order_id: Int,
        @Field("order_type") order_type: String,
        @Field("pay_pwd") payment_pwd: String
    ):
            Observable<BaseResponse<String>>

    /**
     * Edit counterpart of createAbroadAddress: the map must carry the address id and other fields,
     * with is_default sent as its own field.
     */
    @FormUrlEncoded
    @POST("addresses/edit")
    fun modifyAbroadAddress(
        @FieldMap map: Map<String, String>,
        @Field("is_default") is_default: Boolean
    ): Observable<BaseResponse<AddressBean>>

    /**
     * Takes the id first, then the same fields in the same order as createAddress.
     */
    @FormUrlEncoded
    @POST("addresses/edit")
    fun modifyAddress(
        @Field("id") id: Int,
        @Field("name") name: String,
        @Field("area_code") area_code: String,
        @Field("mobile") mobile: String,
        @Field("country_id") country_id: Int,
        @Field("state") state: String,
        @Field("city") city: String,
        @Field("street") street: String,
        @Field("apartment") apartment: String,
        @Field("postcode") postcode: String,
        @Field("is_default") is_default: Boolean,
        @Field("session_token") session_token: String = MyApp.mToken
    ): Observable<BaseResponse<AddressBean>>

    @Multipart
    @POST("users/set_photo")
    fun modifyAvatar(
        @PartMap map: Map<String, @JvmSuppressWildcards RequestBody>
    ): Observable<BaseResponse<UserAvatarBean>>

    /**
     * The token has no default; the birthday goes in the form exactly as the caller formats it.
     */
    @FormUrlEncoded
    @POST("users/set_birthday")
    fun modifyBirthday(
        @Field("session_token") token: String,
        @Field("birthday") birthday: String
    ): Observable<BaseResponse<String>>

    /**
     * The token and gender are both sent as form fields.
     */
    @FormUrlEncoded
    @POST("users/set_gender")
    fun modifyGender(
        @Field("session_token") token: String,
        @Field("gender") gender: String
    ): Observable<BaseResponse<String>>

    /**
     * The token and nickname are both sent as form fields.
     */
    @FormUrlEncoded
    @POST("users/set_nickname")
    fun modifyNickname(
        @Field("session_token") token: String,
        @Field("nickname") nickname: String
    ): Observable<BaseResponse<String>>

    /**
     * Sends the nonce from Braintree with order_class and order_id to complete the payment.
     */
    @FormUrlEncoded
    @POST("payments/braintree/pay")
    fun pay(
        @Field("session_token") token: String,
        @Field("order_class") order_class: String,
        @Field("order_id") order_id: Int,
        @Field("nonce") nonce: String
    ): Observable<BaseResponse<String>>

    /**
     * Post detail read as VideoBean, with the token defaulting.
     */
    @GET("posts/detail")
    fun postDetail(
        @Query("id") id: Int,
        @Query("session_token") token: String = MyApp.mToken
    ): Observable<BaseResponse<VideoBean>>

    /**
     * Publishes the article named by a serial, such as the one getSerialNum returns.
     */
    @FormUrlEncoded
    @POST("articles/publish")
    fun publishPost(
        @Field("session_token") token: String,
        @Field("serial") serial: String
    ): Observable<BaseResponse<String>>

    /**
     * The ids travel as one country_spu_ids string; takeDown posts the same field to
     * live_goods/take_down.
     */
    @FormUrlEncoded
    @POST("live_goods/put_up")
    fun putUp(
        @Field("country_spu_ids") ids: String,
        @Field("session_token") token: String = MyApp.mToken
    ): Observable<BaseResponse<String>>

    /**
     * The token is nullable; a null token is left out of the query.
     */
    @GET("communities/quit")
    fun quitCircle(
        @Query("session_token") token: String?,
        @Query("id") id: Int
    ): Observable<BaseResponse<String>>

    /**
     * Undoes addToBlack for the same user id.
     */
    @GET("users/move_out_black")
    fun remocveBlack(
        @Query("id") id: Int,
        @Query("session_token") token: String = MyApp.mToken
    ): Observable<BaseResponse<String>>

    /**
     * Counterpart of shield: the same string id and token sent to posts/remove_black.
     */
    @GET("posts/remove_black")
    fun remodeShield(
        @Query("id") id: String,
        @Query("session_token") token: String = MyApp.mToken
    ): Observable<BaseResponse<String>>

    /**
     * Removes several SKUs at once, joined into one sku_ids string.
     */
    @FormUrlEncoded
    @POST("liveSales/batch_delete")
    fun removeSaleList(
        @Field("sku_ids") ids: String,
        @Field("session_token") token: String = MyApp.mToken
    ): Observable<BaseResponse<String>>

    /**
     * Same form fields as exchangeDeliver, on the deliver_return path.
     */
    @FormUrlEncoded
    @POST("order_items/deliver_return")
    fun returnDeliver(
        @Field("session_token") token: String,
        @Field("id") id: Int,
        @Field("logistics_company") logistics_company: String,
        @Field("logistics_no") logistics_no: String
    ): Observable<BaseResponse<String>>

    /**
     * The keyword is required; the page size and token have defaults.
     */
    @GET("posts/search")
    fun searchPost(
        @Query("keyword") keyword: String,
        @Query("page") page: Int,
        @Query("limit") limit: Int = 10,
        @Query("session_token") token: String = MyApp.mToken
    ): Observable<BaseResponse<List<Recommend>>>

    /**
     * The search criteria come from the caller's map and are sent as form fields.
     */
    @FormUrlEncoded
    @POST("live_records/search")
    fun searchRoom(@FieldMap map: Map<String, String>): Observable<BaseResponse<List<LiveAttr>>>

    /**
     * The amount is a String; the gift id and the streamer's user id go alongside it in the form.
     */
    @FormUrlEncoded
    @POST("live_gifts/give")
    fun sendGift(
        @Field("amount") amount: String,
        @Field("id") giftId: Int,
        @Field("live_user_id") live_user_id: String,
        @Field("session_token") token: String
    ): Observable<BaseResponse<String>>

    /**
     * Sends a card number and mobile; setOtherBankBind uses the same path with a name and bank_id
     * instead.
     */
    @GET("bank_cards/set")
    fun setChinaBankBind(
        @Query("number") number: String,
        @Query("mobile") mobile: String,
        @Query("session_token") session_token: String = MyApp.mToken
    ): Observable<BaseResponse<BankBean>>

    /**
     * Several tag ids joined into one post_tag_ids string.
     */
    @GET("post_tags/choose_tags")
    fun setChooseTag(
        @Query("post_tag_ids") id: String,
        @Query("session_token") token: String = MyApp.mToken
    ): Observable<BaseResponse<String>>

    /**
     * GET on live_attrs/collect, the same path addAttention calls with a POST form.
     */
    @GET("live_attrs/collect")
    fun setCollect(
        @Query("id") id: Int,
        @Query("session_token") token: String = MyApp.mToken
    ): Observable<BaseResponse<String>>

    /**
     * Both values are form fields and the token has no default.
     */
    @FormUrlEncoded
    @POST("addresses/set_default")
    fun setDefaultAddress(
        @Field("session_token") session_token: String,
        @Field("id") id: Int
    ): Observable<BaseResponse<String>>

    /**
     * GET on live_goods/add_depot with country_spu_ids, while addDepot posts a good_id to
     * liveGoods/add_depot.
     */
    @GET("live_goods/add_depot")
    fun setLiveGoods(
        @Query("country_spu_ids") id: String,
        @Query("session_token") token: String = MyApp.mToken
    ): Observable<BaseResponse<String>>

    /**
     * The comment text itself travels in the query string of a GET.
     */
    @GET("comments/add_for_post")
    fun setMsg(
        @Query("post_id") post_id: Int,
        @Query("content") content: String,
        @Query("session_token") token: String = MyApp.mToken
    ): Observable<BaseResponse<ReplyNew>>

    /**
     * Same path as setChinaBankBind, with a name and bank_id in place of the mobile.
     */
    @GET("bank_cards/set")
    fun setOtherBankBind(
        @Query("number") number: String,
        @Query("name") name: String,
        @Query("bank_id") bank_id: String,
        @Query("session_token") session_token: String = MyApp.mToken
    ): Observable<BaseResponse<BankBean>>

    /**
     * Sends an invite code alongside the token.
     */
    @FormUrlEncoded
    @POST("users/set_parent")
    fun setParent(
        @Field("session_token") token: String,
        @Field("invite_code") invite_code: String
    ): Observable<BaseResponse<String>>

    /**
     * send_by defaults to "mobile"; the password and verify code go in the query string.
     */
    @GET("v2_users/set_finance_pwd")
    fun setPayPsw(
        @Query("finance_pwd") finance_pwd: String,
        @Query("verify_code") verify_code: String,
        @Query("send_by") send_by: String = "mobile",
        @Query("session_token") token: String = MyApp.mToken
    ): Observable<BaseResponse<String>>

    /**
     * The password comes first so the token can default.
     */
    @FormUrlEncoded
    @POST("users/set_pwd")
    fun setPwd(
        @Field("password") password: String,
        @Field("session_token") token: String = MyApp.mToken
    ): Observable<BaseResponse<String>>

    /**
     * unSetShowing sends the same ids to live_goods/unset_showing.
     */
    @GET("live_goods/set_showing")
    fun setShowing(
        @Query("country_spu_ids") id: String,
        @Query("session_token") token: String = MyApp.mToken
    ): Observable<BaseResponse<String>>

    /**
     * The signature text goes in the query string.
     */
    @GET("users/set_signature")
    fun setSignature(
        @Query("signature") sign: String,
        @Query("session_token") token: String = MyApp.mToken
    ): Observable<BaseResponse<String>>

    /**
     * The bank card fields come from a query map the caller builds.
     */
    @GET("bank_cards/add")
    fun setbank(@QueryMap map: HashMap<String, String>): Observable<BaseResponse<String>>

    /**
     * Sends a string post id; remodeShield reverses this.
     */
    @GET("posts/add_black")
    fun shield(
        @Query("id") id: String,
        @Query("session_token") token: String = MyApp.mToken
    ): Observable<BaseResponse<String>>

    /**
     * The single form field has a default, so signIn() can be called with no arguments.
     */
    @FormUrlEncoded
    @POST("daily_signs/sign")
    fun signIn(@Field("session_token") token: String = MyApp.mToken): Observable<BaseResponse<String>>

    /**
     * Decreases by a SKU id only, with no amount field, unlike addCart.
     */
    @FormUrlEncoded
    @POST("cart_items/decrease")
    fun subCart(
        @Field("session_token") token: String,
        @Field("sku_id") sku_id: Int
    ): Observable<BaseResponse<String>>

    /**
     * v2 counterpart of subCart with the same two fields.
     */
    @FormUrlEncoded
    @POST("v2_cart_items/decrease")
    fun subCartV2(
        @Field("session_token") token: String,
        @Field("sku_id") sku_id: Int
    ): Observable<BaseResponse<String>>

    /**
     * Counterpart of putUp with the same country_spu_ids field.
     */
    @FormUrlEncoded
    @POST("live_goods/take_down")
    fun takeDown(
        @Field("country_spu_ids") id: String,
        @Field("session_token") token: String = MyApp.mToken
    ): Observable<BaseResponse<String>>

    /**
     * Counterpart of setShowing with the same country_spu_ids parameter.
     */
    @GET("live_goods/unset_showing")
    fun unSetShowing(
        @Query("country_spu_ids") id: String,
        @Query("session_token") token: String = MyApp.mToken
    ): Observable<BaseResponse<String>>

    /**
     * The video and cover parts are nullable, and Retrofit skips a null part. The parts in the
     * list are written after them in list order.
     */
    @Multipart
    @POST("articles/update")
    fun updatePost(
        @PartMap map: Map<String, @JvmSuppressWildcards RequestBody>,
        @Part videoFile: MultipartBody.Part?,
        @Part coverFile: MultipartBody.Part?,
        @Part fileList: List<MultipartBody.Part>
    ): Observable<BaseResponse<String>>

    /**
     * The caller's map supplies every form field, token included.
     */
    @FormUrlEncoded
    @POST("live_attrs/update_room")
    fun updateRoomIdAndPushUrl(@FieldMap fields: Map<String, String>): Observable<BaseResponse<String>>
}
