package app.sytadex.shop.net

import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.AddressBean
import app.sytadex.shop.bean.AlipayParamsBean
import app.sytadex.shop.bean.BankBean
import app.sytadex.shop.bean.CashOutBean
import app.sytadex.shop.bean.LiveAttr
import app.sytadex.shop.bean.Recharge
import app.sytadex.shop.bean.Recommend
import app.sytadex.shop.bean.ReplyNew
import app.sytadex.shop.bean.SerialNumBean
import app.sytadex.shop.bean.UserAvatarBean
import app.sytadex.shop.bean.UserInfoBean
import app.sytadex.shop.bean.VideoBean
import app.sytadex.shop.bean.WxPayParamsBean

import io.reactivex.Observable

import okhttp3.MultipartBody
import okhttp3.RequestBody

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

interface ApiService {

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
        @Query("session_token") sessionToken: String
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
        @Query("session_token") sessionToken: String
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
        @Query("session_token") sessionToken: String
    ): Observable<BaseResponse<Recharge>>

    @GET("transactions/create")
    fun transferUser(
        @Query("amount") amount: String,
        @Query("receiver_id") receiverId: Int?,
        @Query("finance_pwd") pay_pwd: String,
        @Query("session_token") sessionToken: String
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
        @Query(" bank_card_id") bankId: String,
        @Query("session_token") sessionToken: String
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


    @FormUrlEncoded
    @POST("wechat_pay/pay_params")
    fun wxPay(
        @Field("session_token") token: String,
        @Field("order_id") order_id: Int,
        @Field("order_type") order_type: String
    ): Observable<BaseResponse<WxPayParamsBean>>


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

    @FormUrlEncoded
    @POST("addresses/edit")
    fun modifyAbroadAddress(
        @FieldMap map: Map<String, String>,
        @Field("is_default") is_default: Boolean
    ): Observable<BaseResponse<AddressBean>>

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
        @Field("session_token") session_token: String
    ): Observable<BaseResponse<AddressBean>>

    @Multipart
    @POST("users/set_photo")
    fun modifyAvatar(
        @PartMap map: Map<String, @JvmSuppressWildcards RequestBody>
    ): Observable<BaseResponse<UserAvatarBean>>

    @FormUrlEncoded
    @POST("users/set_birthday")
    fun modifyBirthday(
        @Field("session_token") token: String,
        @Field("birthday") birthday: String
    ): Observable<BaseResponse<String>>

    @FormUrlEncoded
    @POST("users/set_gender")
    fun modifyGender(
        @Field("session_token") token: String,
        @Field("gender") gender: String
    ): Observable<BaseResponse<String>>

    @FormUrlEncoded
    @POST("users/set_nickname")
    fun modifyNickname(
        @Field("session_token") token: String,
        @Field("nickname") nickname: String
    ): Observable<BaseResponse<String>>

    @FormUrlEncoded
    @POST("payments/braintree/pay")
    fun pay(
        @Field("session_token") token: String,
        @Field("order_class") order_class: String,
        @Field("order_id") order_id: Int,
        @Field("nonce") nonce: String
    ): Observable<BaseResponse<String>>

    @GET("posts/detail")
    fun postDetail(
        @Query("id") id: Int,
        @Query("session_token") token: String
    ): Observable<BaseResponse<VideoBean>>

    @FormUrlEncoded
    @POST("articles/publish")
    fun publishPost(
        @Field("session_token") token: String,
        @Field("serial") serial: String
    ): Observable<BaseResponse<String>>

    @FormUrlEncoded
    @POST("live_goods/put_up")
    fun putUp(
        @Field("country_spu_ids") ids: String,
        @Field("session_token") token: String
    ): Observable<BaseResponse<String>>

    @GET("communities/quit")
    fun quitCircle(
        @Query("session_token") token: String?,
        @Query("id") id: Int
    ): Observable<BaseResponse<String>>

    @GET("users/move_out_black")
    fun remocveBlack(
        @Query("id") id: Int,
        @Query("session_token") token: String
    ): Observable<BaseResponse<String>>

    @GET("posts/remove_black")
    fun remodeShield(
        @Query("id") id: String,
        @Query("session_token") token: String
    ): Observable<BaseResponse<String>>

    @FormUrlEncoded
    @POST("liveSales/batch_delete")
    fun removeSaleList(
        @Field("sku_ids") ids: String,
        @Field("session_token") token: String
    ): Observable<BaseResponse<String>>

    @FormUrlEncoded
    @POST("order_items/deliver_return")
    fun returnDeliver(
        @Field("session_token") token: String,
        @Field("id") id: Int,
        @Field("logistics_company") logistics_company: String,
        @Field("logistics_no") logistics_no: String
    ): Observable<BaseResponse<String>>

    @GET("posts/search")
    fun searchPost(
        @Query("keyword") keyword: String,
        @Query("page") page: Int,
        @Query("limit") limit: Int,
        @Query("session_token") token: String
    ): Observable<BaseResponse<List<Recommend>>>

    @FormUrlEncoded
    @POST("live_records/search")
    fun searchRoom(@FieldMap map: Map<String, String>): Observable<BaseResponse<List<LiveAttr>>>

    @FormUrlEncoded
    @POST("live_gifts/give")
    fun sendGift(
        @Field("amount") amount: String,
        @Field("id") giftId: Int,
        @Field("live_user_id") live_user_id: String,
        @Field("session_token") token: String
    ): Observable<BaseResponse<String>>

    @GET("bank_cards/set")
    fun setChinaBankBind(
        @Query("number") number: String,
        @Query("mobile") mobile: String,
        @Query("session_token") session_token: String
    ): Observable<BaseResponse<BankBean>>

    @GET("post_tags/choose_tags")
    fun setChooseTag(
        @Query("post_tag_ids") id: String,
        @Query("session_token") token: String
    ): Observable<BaseResponse<String>>

    @GET("live_attrs/collect")
    fun setCollect(
        @Query("id") id: Int,
        @Query("session_token") token: String
    ): Observable<BaseResponse<String>>

    @FormUrlEncoded
    @POST("addresses/set_default")
    fun setDefaultAddress(
        @Field("session_token") session_token: String,
        @Field("id") id: Int
    ): Observable<BaseResponse<String>>

    @GET("live_goods/add_depot")
    fun setLiveGoods(
        @Query("country_spu_ids") id: String,
        @Query("session_token") token: String
    ): Observable<BaseResponse<String>>

    @GET("comments/add_for_post")
    fun setMsg(
        @Query("post_id") post_id: Int,
        @Query("content") content: String,
        @Query("session_token") token: String
    ): Observable<BaseResponse<ReplyNew>>

    @GET("bank_cards/set")
    fun setOtherBankBind(
        @Query("number") number: String,
        @Query("name") name: String,
        @Query("bank_id") bank_id: String,
        @Query("session_token") session_token: String
    ): Observable<BaseResponse<BankBean>>

    @FormUrlEncoded
    @POST("users/set_parent")
    fun setParent(
        @Field("session_token") token: String,
        @Field("invite_code") invite_code: String
    ): Observable<BaseResponse<String>>

    @GET("v2_users/set_finance_pwd")
    fun setPayPsw(
        @Query("finance_pwd") finance_pwd: String,
        @Query("verify_code") verify_code: String,
        @Query("send_by") send_by: String,
        @Query("session_token") token: String
    ): Observable<BaseResponse<String>>

    @FormUrlEncoded
    @POST("users/set_pwd")
    fun setPwd(
        @Field("password") password: String,
        @Field("session_token") token: String
    ): Observable<BaseResponse<String>>

    @GET("live_goods/set_showing")
    fun setShowing(
        @Query("country_spu_ids") id: String,
        @Query("session_token") token: String
    ): Observable<BaseResponse<String>>

    @GET("users/set_signature")
    fun setSignature(
        @Query("signature") sign: String,
        @Query("session_token") token: String
    ): Observable<BaseResponse<String>>

    @GET("bank_cards/add")
    fun setbank(@QueryMap map: HashMap<String, String>): Observable<BaseResponse<String>>

    @GET("posts/add_black")
    fun shield(
        @Query("id") id: String,
        @Query("session_token") token: String
    ): Observable<BaseResponse<String>>

    @FormUrlEncoded
    @POST("daily_signs/sign")
    fun signIn(@Field("session_token") token: String): Observable<BaseResponse<String>>

    @FormUrlEncoded
    @POST("cart_items/decrease")
    fun subCart(
        @Field("session_token") token: String,
        @Field("sku_id") sku_id: Int
    ): Observable<BaseResponse<String>>

    @FormUrlEncoded
    @POST("v2_cart_items/decrease")
    fun subCartV2(
        @Field("session_token") token: String,
        @Field("sku_id") sku_id: Int
    ): Observable<BaseResponse<String>>

    @FormUrlEncoded
    @POST("live_goods/take_down")
    fun takeDown(
        @Field("country_spu_ids") id: String,
        @Field("session_token") token: String
    ): Observable<BaseResponse<String>>

    @GET("live_goods/unset_showing")
    fun unSetShowing(
        @Query("country_spu_ids") id: String,
        @Query("session_token") token: String
    ): Observable<BaseResponse<String>>

    @Multipart
    @POST("articles/update")
    fun updatePost(
        @PartMap map: Map<String, @JvmSuppressWildcards RequestBody>,
        @Part videoFile: MultipartBody.Part?,
        @Part coverFile: MultipartBody.Part?,
        @Part fileList: List<MultipartBody.Part>
    ): Observable<BaseResponse<String>>

    @FormUrlEncoded
    @POST("live_attrs/update_room")
    fun updateRoomIdAndPushUrl(@FieldMap fields: Map<String, String>): Observable<BaseResponse<String>>
}
