package app.sytadex.shop.net

import app.sytadex.shop.bean.ActiityBean
import app.sytadex.shop.bean.AddressBean
import app.sytadex.shop.bean.AlipayParamsBean
import app.sytadex.shop.bean.ArticleBean
import app.sytadex.shop.bean.ArticleCategoryBean
import app.sytadex.shop.bean.ArticleType
import app.sytadex.shop.bean.BlackBean
import app.sytadex.shop.bean.CommentBean
import app.sytadex.shop.bean.CountryBean
import app.sytadex.shop.bean.CreateOrderBean
import app.sytadex.shop.bean.CreateSeckillOrderBean
import app.sytadex.shop.bean.CreateVipOrderBean
import app.sytadex.shop.bean.GoodsListBean
import app.sytadex.shop.bean.LiveApply
import app.sytadex.shop.bean.LiveAttr
import app.sytadex.shop.bean.LiveFan
import app.sytadex.shop.bean.LiveGood
import app.sytadex.shop.bean.ShareBean
import app.sytadex.shop.bean.TokenBean
import app.sytadex.shop.bean.VipOrder

import io.reactivex.Observable

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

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

/**
 * Every call returns an RxJava Observable, so the Retrofit instance needs an RxJava2 call adapter.
 * No request is made until something subscribes, and each subscription sends it again.
 */
interface ApiService {

  /**
   * Query values are percent-encoded by Retrofit, so a leading "+" in area_code is still sent
   * intact.
   */
  @GET("users/change_mobile")
  fun changeMobile(@Query("session_token") token: String,
      @Query("verify_code") verify_code: String,
      @Query("mobile") mobile: String, @Query("area_code") area_code: String): Observable<BaseResponse<String>>

  /**
   * Sends a code to the current mobile and takes only the session token.
   */
  @GET("verify_codes/send_old_for_change_mobile")
  fun changeMobileCaptchaByOldMobile(@Query("session_token") token: String): Observable<BaseResponse<String>>


  /**
   * 游戏活动分享
   * @param token
   */
  @GET("game/game_activity_share")
  fun getActivityShare(@Query("session_token") token: String): Observable<BaseResponse<ShareBean>>

  /**
   *活动信息
   */
  @GET("global_configs/get_activity_info")
  fun getActivityInfo(): Observable<BaseResponse<String>>


  /** 添加评论  */
  @Multipart
  @POST("comments/add")
  fun addComment(@PartMap params: Map<String, RequestBody>,
      @Part files: List<MultipartBody.Part>?): Observable<BaseResponse<CommentBean>>

  /** 添加回复  */
  @Multipart
  @POST("replies/add")
  fun addReply(@PartMap params: Map<String, RequestBody>,
      @Part files: List<MultipartBody.Part>?): Observable<BaseResponse<CommentBean>>

  /** 文章关联商品  */
  @GET("goods/list_by_article")
  fun getAssociatedGoods(@Query("session_token") token: String?,
      @Query("article_id") id: Int, @Query("page") page: Int, @Query("country_id") country_id: String?,
      @Query("limit") limit: Int): Observable<BaseResponse<List<GoodsListBean>>>


  @GET("articles/post_type")
  fun getArticlesType(@Query("session_token") session_token: String): Observable<BaseResponse<List<ArticleType>>>

  /**
   * The caller builds every part, text fields and session token included. An empty list sends no
   * parts.
   */
  @Multipart
  @POST("posts/create")
  fun create(@Part params: List<MultipartBody.Part>): Observable<BaseResponse<String>>


  /**
   * A null token is left out of the query.
   */
  @GET("articles/get")
  fun getArticleDetail(@Query("session_token") token: String?,
      @Query("id") id: Int, @Query("record_type") record_type: String): Observable<BaseResponse<ArticleBean>>


  /**
   * Same shape as applyExchange: text parts from the map, file parts from the list.
   */
  @Multipart
  @POST("order_items/apply_return")
  fun applyReturn(@PartMap params: Map<String, RequestBody>,
      @Part parts: List<MultipartBody.Part>): Observable<BaseResponse<String>>


  /**
   * The id goes in the form body, while session_token goes in the URL query.
   */
  @FormUrlEncoded
  @POST("money_flows/confirm")
  fun confirmItem(@Field("id") id: String, @Query("session_token") token: String): Observable<BaseResponse<String>>

  @GET("coupon_templates/exchange_from_score")
  fun exchangeCoupon(@Query("id") id: String, @Query("amount") amount: String, @Query("session_token") token: String): Observable<BaseResponse<String>>

  /**
   * Three methods hit vip_orders/create. This one sends a role and expects a VipOrder.
   */
  @GET("vip_orders/create")
  fun creatVipOrder(@Query("role") role: String, @Query("session_token") token: String): Observable<BaseResponse<VipOrder>>

  //地址列表
  @GET("addresses/list")
  fun getAddressList(@Query("session_token") session_token: String, @Query("page") page: Int, @Query("limit") limit: Int): Observable<BaseResponse<List<AddressBean>>>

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
      @Field("session_token") session_token: String): Observable<BaseResponse<AddressBean>>

  @FormUrlEncoded
  @POST("addresses/create")
  fun createAbroadAddress(@FieldMap params: Map<String, String>, @Field("is_default") is_default: Boolean): Observable<BaseResponse<AddressBean>>

  /**
   * The argument session_id is sent as the field "id".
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
  fun cancelAttention(@Field("id") id: Int, @Field("session_token") token: String): Observable<BaseResponse<String>>

  //黑名单
  @GET("live_black_lists/add")
  fun blackAdd(@Query("user_id") user_id: String, @Query("session_token") token: String): Observable<BaseResponse<String>>

  /**
   * Removes from live_black_lists by user_id. addToBlack posts to users/add_to_black by id.
   */
  @GET("live_black_lists/remove")
  fun blackRemoved(@Query("user_id") user_id: String, @Query("session_token") token: String): Observable<BaseResponse<String>>

  @GET("bank_cards/delete")
  fun deleteBank(@Query("id") id: String, @Query("finance_pwd") pwd: String, @Query("session_token") token: String): Observable<BaseResponse<String>>

  @GET("live_attrs/dis_collect")
  fun disCollect(@Query("user_id") id: Int, @Query("session_token") token: String): Observable<BaseResponse<String>>

  @GET("posts/delete_my")
  fun deleteMy(@Query("id") id: Int, @Query("session_token") session_token: String): Observable<BaseResponse<String>>

  @GET("live_goods/list")
  fun getAnchorGoodList(@Query("page") page: Int, @Query("limit") limit: Int, @Query("status") status: String, @Query("session_token") token: String): Observable<BaseResponse<List<LiveGood>>>

  @GET("liveFans/my_fans")
  fun getAnchorFans(@Query("page") page: Int, @Query("limit") limit: Int, @Query("session_token") token: String): Observable<BaseResponse<List<LiveFan>>>
  /**
   * Same path as getAnchorGoodList, with a user_id added to list another user's goods.
   */
  @GET("live_goods/list")
  fun getAudienceAnchorGoodList(@Query("page") page: Int, @Query("limit") limit: Int, @Query("status") status: String,@Query("user_id") user_id: String, @Query("session_token") token: String): Observable<BaseResponse<List<LiveGood>>>
  @GET("liveAttrs/my")
  fun getAnchorData(@Query("session_token") token: String): Observable<BaseResponse<LiveAttr>>

  @GET("countries/list_all")
  fun getAllCountry(): Observable<BaseResponse<List<CountryBean>>>

  @GET("promotions/detail")
  fun getActiitesDetail(@QueryMap map: HashMap<String, String>): Observable<BaseResponse<ActiityBean>>

  @GET("articles/list_hots")
  fun getArticleList(@Query("page") page: Int, @Query("limit") limit: Int): Observable<BaseResponse<List<ArticleBean>>>

  /**
   * An overload of the hot-list call, but it uses a different path: articles/list, not
   * articles/list_hots.
   */
  @GET("articles/list")
  fun getArticleList(@Query("session_token") token: String?, @Query("parent_id") id: Int, @Query("page") page: Int, @Query("limit") limit: Int, @Query("article_type") article_type: Int): Observable<BaseResponse<List<ArticleBean>>>


  @GET("article_categories/list")
  fun getArticleCategory(): Observable<BaseResponse<List<ArticleCategoryBean>>>

  @FormUrlEncoded
  @POST("articles/delete_article")
  fun deleteArticle(@Field("session_token") token: String, @Field("serial") serial: String): Observable<BaseResponse<String>>

  /**
   * Text parts come from the map and files from fileS.
   */
  @Multipart
  @POST("liveApplies/apply")
  fun applyLive(@PartMap params: Map<String, RequestBody>,
      @Part fileS: List<MultipartBody.Part>): Observable<BaseResponse<String>>

  @GET("liveApplies/my")
  fun getApplyLiveData(@Query("session_token") token: String): Observable<BaseResponse<LiveApply>>

  @FormUrlEncoded
  @POST("live_attrs/auth_live_pwd")
  fun authLivePwd(@Field("pwd") pwd: String, @Field("id") id: String, @Field("session_token") token: String): Observable<BaseResponse<String>>


  //取消全部
  @FormUrlEncoded
  @POST("user_collections/delete")
  fun cancelAllCollect(@Field("ids") ids: String, @Field("session_token") token: String): Observable<BaseResponse<String>>

  @FormUrlEncoded
  @POST("sessions/email_login")
  fun emailLogin(@Field("email") email: String,
      @Field("password") password: String,
      @Field("tpns_token") tpns_token: String?): Observable<BaseResponse<TokenBean>>

  @FormUrlEncoded
  @POST("users/email_register")
  fun emailRegister(@FieldMap params: HashMap<String, String>): Observable<BaseResponse<TokenBean>>

  /**
   * Signs in with a password. The v2 binding below sends a verify code instead.
   */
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
   * Three createLive overloads share one path. This one sends a form-encoded body; all map entries
   * must be non-null.
   */
  @FormUrlEncoded
  @POST("live_attrs/create")
  fun createLive(@FieldMap map: HashMap<String, String>): Observable<BaseResponse<String>>

  /**
   * This overload sends a multipart body: text parts from the map plus exactly one file part.
   */
  @Multipart
  @POST("live_attrs/create")
  fun createLive(@PartMap params: HashMap<String, RequestBody>,
      @Part file: MultipartBody.Part): Observable<BaseResponse<String>>

  /**
   * This overload sends a multipart body whose parts, text fields included, are all built by the
   * caller.
   */
  @Multipart
  @POST("live_attrs/create")
  fun createLive(@Part params: List<MultipartBody.Part>): Observable<BaseResponse<String>>

  @FormUrlEncoded
  @POST("live_attrs/choice_category")
  fun choiceCategory(@Field("id") id: Int, @Field("session_token") session_token: String): Observable<BaseResponse<String>>

  @GET("users/blacklist")
  fun blackList(@Query("page") page: Int, @Query("session_token") token: String, @Query("limit") limit: Int): Observable<BaseResponse<List<BlackBean>>>


  /**
   * Same shape as applyReturn: text parts from the map, file parts from the list.
   */
  @Multipart
  @POST("order_items/apply_refund")
  fun applyRefund(@PartMap params: Map<String, RequestBody>,
      @Part parts: List<MultipartBody.Part>): Observable<BaseResponse<String>>

  @GET("order_items/cancel_apply_refund")
  fun cancelApplyRefund(@Query("id") id: Int, @Query("session_token") token: String): Observable<BaseResponse<String>>

  @GET("order_items/cancel_apply_return")
  fun cancelApplyReturn(@Query("id") id: Int, @Query("session_token") token: String): Observable<BaseResponse<String>>

  /**
   * The request text goes in the map and any images go in the part list. An empty list sends no
   * file parts.
   */
  @Multipart
  @POST("order_items/apply_exchange")
  fun applyExchange(@PartMap params: Map<String, RequestBody>,
      @Part parts: List<MultipartBody.Part>): Observable<BaseResponse<String>>
  /**
   * id is the order item, and the logistics company and number are sent as given.
   */
  @FormUrlEncoded
  @POST("order_items/deliver1_exchange")
  fun exchangeDeliver(@Field("session_token") token: String, @Field("id") id: Int,
      @Field("logistics_company") logistics_company: String,
      @Field("logistics_no") logistics_no: String): Observable<BaseResponse<String>>
  @GET("order_items/cancel_apply_exchange")
  fun cancelApplyExchange(@Query("id") id: Int, @Query("session_token") token: String): Observable<BaseResponse<String>>
  /**
   * Posts to the receive2_exchange path for the same order item id used by exchangeDeliver.
   */
  @FormUrlEncoded
  @POST("order_items/receive2_exchange")
  fun confirmReceiveByExchangeGoods(@Field("id") id: Int,
      @Field("session_token") session_token: String): Observable<BaseResponse<String>>

  /**
   * Same fields as addCart, on the v2 cart path. A null amount is left out of the body.
   */
  @FormUrlEncoded
  @POST("v2_cart_items/increase")
  fun addCartV2(@Field("session_token") token: String, @Field("sku_id") sku_id: Int,
      @Field("amount") amount: Int?): Observable<BaseResponse<String>>

  /**
   * sku_ids is a single string built by the caller.
   */
  @FormUrlEncoded
  @POST("v2_cart_items/batch_delete")
  fun batchDeleteV2(@Field("session_token") token: String,
      @Field("sku_ids") sku_ids: String): Observable<BaseResponse<String>>

  @POST
  @FormUrlEncoded
  fun checkAppVersion(@Url fileUrl: String): Observable<ResponseBody>


  /**
   * A null token is left out of the query.
   */
  @GET("communities/join")
  fun addCircle(@Query("session_token") token: String?, @Query("id") id: Int): Observable<BaseResponse<String>>

  @FormUrlEncoded
  @POST("thumbs/add")
  fun addLike(@Field("session_token") token: String, @Field("record_type") record_type: String, @Field("record_id") record_id: Int): Observable<BaseResponse<String>>

  @FormUrlEncoded
  @POST("user_collections/add")
  fun addCollect(@Field("session_token") token: String, @Field("record_type") record_type: String, @Field("record_id") record_id: Int): Observable<BaseResponse<String>>

  /**
   * Removes a collection by record id and type. cancelCollect removes one by its own id.
   */
  @GET("user_collections/delete_collection")
  fun cancelFollow(@Query("record_id") post_id: Int, @Query("record_type") type: String, @Query("session_token") token: String): Observable<BaseResponse<String>>


  /**
   * Deletes by collection id. cancelAllCollect posts to the same path with an "ids" field.
   */
  @FormUrlEncoded
  @POST("user_collections/delete")
  fun cancelCollect(@Field("session_token") token: String, @Field("id") id: Int): Observable<BaseResponse<String>>

  /**
   * A null amount is left out of the body.
   */
  @FormUrlEncoded
  @POST("cart_items/increase")
  fun addCart(@Field("session_token") token: String, @Field("sku_id") sku_id: Int,
      @Field("amount") amount: Int?): Observable<BaseResponse<String>>

  /**
   * sku_ids is a single string built by the caller.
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
  fun addAll(@Field("category_id") category_id: Int, @Field("session_token") token: String): Observable<BaseResponse<String>>

  @FormUrlEncoded
  @POST("liveGoods/add_depot")
  fun addDepot(@Field("good_id") id: Int, @Field("session_token") token: String): Observable<BaseResponse<String>>

  /**
   * ids is one string built by the caller.
   */
  @FormUrlEncoded
  @POST("liveGoods/delete_depot")
  fun deleteDepot(@Field("ids") ids: String, @Field("session_token") token: String): Observable<BaseResponse<String>>

  /**
   * country_spu_ids is one string, even though the argument is named id.
   */
  @FormUrlEncoded
  @POST("live_goods/delete")
  fun LiveGoodsCancel(@Field("country_spu_ids") id: String, @Field("session_token") token: String): Observable<BaseResponse<String>>

  @FormUrlEncoded
  @POST("liveSales/add")
  fun addSaleList(@Field("sku_id") id: Int, @Field("session_token") token: String): Observable<BaseResponse<String>>

  /**
   * Uses a different list from blackAdd/blackRemoved.
   */
  @GET("users/add_to_black")
  fun addToBlack(@Query("id") id: Int, @Query("session_token") token: String): Observable<BaseResponse<String>>

  /**
   * Only this request carries the header "keep_url: true". The body is multipart built entirely
   * from the caller's map, with no file parts.
   */
  @Headers("keep_url:true")
  @Multipart
  @POST("feedbacks/add")
  fun addFeedback(@PartMap params: Map<String, RequestBody>): Observable<BaseResponse<String>>

  /**
   * order_id and order_type are sent together and identify the order to pay for.
   */
  @FormUrlEncoded
  @POST("alipay/pay_params")
  fun alipay(@Field("session_token") session_token: String,
      @Field("order_id") order_id: Int,
      @Field("order_type") order_type: String): Observable<BaseResponse<AlipayParamsBean>>


  /**
   * Same path as creatVipOrder, but with no role, and it expects a CreateVipOrderBean.
   */
  @GET("vip_orders/create")
  fun createVipOrder(@Query("session_token") token: String): Observable<BaseResponse<CreateVipOrderBean>>

  /**
   * Every key and value in the map must be non-null. The same rule holds for the other create_by_*
   * calls.
   */
  @FormUrlEncoded
  @POST("orders/create_by_sku")
  fun createOrder(@FieldMap fields: Map<String, String>): Observable<BaseResponse<CreateOrderBean>>

  @FormUrlEncoded
  @POST("orders/create_by_help")
  fun createHelpOrder(@FieldMap fields: Map<String, String>): Observable<BaseResponse<CreateOrderBean>>

  /**
   * Retrofit sends the Boolean as the text "true" or "false".
   */
  @GET("vip_orders/create")
  fun createExperienceVipOrder(@Query("session_token") token: String, @Query("trail") trail: Boolean): Observable<BaseResponse<CreateVipOrderBean>>

  @FormUrlEncoded
  @POST("orders/create_by_cart")
  fun createCartOrder(@FieldMap fields: Map<String, String>): Observable<BaseResponse<CreateOrderBean>>

  @FormUrlEncoded
  @POST("orders/create_by_game")
  fun createGameOrder(@FieldMap fields: Map<String, String>): Observable<BaseResponse<CreateOrderBean>>

  /**
   * The Kotlin argument payment_pwd is sent under the field name "pay_pwd".
   */
  @FormUrlEncoded
  @POST("lucky_orders/create")
  fun createSeckillOrder(@Field("session_token") session_token: String,
      @Field("lucky_goods_id") lucky_goods_id: Int,
      @Field("bets") bets: Int,
      @Field("address_id") address_id: Int,
      @Field("pay_pwd") payment_pwd: String): Observable<BaseResponse<CreateSeckillOrderBean>>

  @FormUrlEncoded
  @POST("orders/delete")
  fun deleteOrders(@Field("session_token") token: String, @Field("id") id: Int): Observable<BaseResponse<String>>

  @FormUrlEncoded
  @POST("orders/receive")
  fun confirmReceive(@Field("session_token") token: String, @Field("id") id: Int): Observable<BaseResponse<String>>

  @FormUrlEncoded
  @POST("orders/cancel")
  fun cancelOrder(@Field("session_token") token: String, @Field("id") id: Int): Observable<BaseResponse<String>>

}
