/*
 * Wraps each backend request the app makes in a method that builds a call on the API service and
 * pairs it with a BaseObserver. That observer is built from the caller's LiveData, the
 * repository's shared loadState and the repository itself. A screen supplies the arguments and its
 * own MutableLiveData, and results arrive there when execute completes. The only state kept here
 * is loadState, which the caller owns. Some flows span several calls. An order is previewed, then
 * created, then paid. A post draft gets a serial, is updated, then published. Changing a phone
 * number yields a serial in an early step that later steps take as an argument.
 */
package app.sytadex.shop.net

import androidx.lifecycle.MutableLiveData
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.ActiityBean
import app.sytadex.shop.bean.ActivitesGoodsBean
import app.sytadex.shop.bean.AddressBean
import app.sytadex.shop.bean.AfterSale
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
import app.sytadex.shop.bean.Children
import app.sytadex.shop.bean.CircleCategoryBean
import app.sytadex.shop.bean.CircleCategoryDetailBean
import app.sytadex.shop.bean.CollectArticleBean
import app.sytadex.shop.bean.CollectGoodsBean
import app.sytadex.shop.bean.CommentBean
import app.sytadex.shop.bean.Countries
import app.sytadex.shop.bean.CountryBean
import app.sytadex.shop.bean.Coupons
import app.sytadex.shop.bean.CreateOrderBean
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
import app.sytadex.shop.bean.StateBean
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
import app.sytadex.shop.ext.execute
import app.sytadex.shop.utils.UploadResultListener

import java.util.HashMap
import java.util.LinkedList

import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Holds the caller's StateBean LiveData and passes that same instance to every BaseObserver it
 * creates. The repository itself is also passed as the third observer argument. A fourth
 * BaseObserver argument varies from method to method. addCart and addCartV2 forward it from their
 * isLoading parameter, so it is called the isLoading argument below. Where a method omits it,
 * BaseObserver's own default applies. Methods with a block body return Unit. Methods written with
 * "=" return whatever the execute extension returns.
 */
class ApiRepository(private val loadState: MutableLiveData<StateBean>) : BaseRepository() {

    // update liveInfo
    fun updateLiveInfo(
        paramsList: List<MultipartBody.Part>,
        liveData: MutableLiveData<BaseResponse<String>>
    ) {
        // Forwards the caller's multipart parts unchanged to createLive. The caller builds every
        // part, and this method adds none. The isLoading argument is left to its default.
        execute(getApiService().createLive(paramsList), BaseObserver(liveData, loadState, this))
    }

    // update post
    fun publish(paramsList: List<MultipartBody.Part>,
                liveData: MutableLiveData<BaseResponse<String>>){
        // Has the same shape as updateLiveInfo but sends the parts to the create endpoint. Only
        // the chosen endpoint differs between the two methods.
        execute(getApiService().create(paramsList), BaseObserver(liveData, loadState, this))
    }

    // Banner
    fun getBanner(page:Int,liveData: MutableLiveData<BaseResponse<List<BannerBean>>>) {
        //请求API接口
        execute(getApiService().getBanner(page), BaseObserver(liveData,loadState,this,false))
    }

    // post category
    fun getArticleCategory(liveData: MutableLiveData<BaseResponse<List<ArticleCategoryBean>>>) {
        // Takes no arguments. The category list comes back in the LiveData, and isLoading is
        // false, as for the other read-only list fetches above.
        execute(
            getApiService().getArticleCategory(),
            BaseObserver(liveData, loadState, this, false)
        )
    }

    // room list
    fun getRoomList(map: Map<String, String>, liveData: MutableLiveData<BaseResponse<List<LiveAttr>>>) {
        // send request
        execute(getApiService().getRoomList(map), BaseObserver(liveData, loadState, this, false))
    }

    // latest post
    fun getPost(page: Int,liveData: MutableLiveData<BaseResponse<List<ArticleBean>>>){
        // The page number is the only request argument. Callers page by calling again with the
        // next number into the same LiveData.
        execute(getApiService().getPost(page), BaseObserver(liveData, loadState, this, false))
    }

    // search room
    fun searchRoom(map: Map<String, String>, liveData: MutableLiveData<BaseResponse<List<LiveAttr>>>) {
        // send request
        execute(getApiService().searchRoom(map), BaseObserver(liveData, loadState, this, false))
    }

    // get articles
    fun getArticleList(page: Int,limit:Int, liveData: MutableLiveData<BaseResponse<List<ArticleBean>>>) {
        //请求API接口
        execute(getApiService().getArticleList(page,limit), BaseObserver(liveData,loadState,this,false))
    }

    //get open countries
    fun getOpenCountry(liveData: MutableLiveData<BaseResponse<List<CountryBean>>>) {
        //请求API接口
        execute(getApiService().getOpenCountry(), BaseObserver(liveData,loadState,this,false))
    }

    // get help share info
    fun getHelpShare(liveData: MutableLiveData<BaseResponse<ShareBean>>){
        // getHelpShare, getGameShare and getActivityShare all return a ShareBean and pass
        // isLoading false. They differ only in the endpoint they call.
        execute(getApiService().getHelpShare(), BaseObserver(liveData, loadState, this, false))
    }

    // get game share info
    fun getGameShare(liveData: MutableLiveData<BaseResponse<ShareBean>>){
        //请求API接口
        execute(getApiService().getGameShare(), BaseObserver(liveData, loadState, this, false))
    }

    // get activity share info
    fun getActivityShare(liveData: MutableLiveData<BaseResponse<ShareBean>>) {
        // Has the same result type as getHelpShare and getGameShare. A screen can reuse one
        // observer for any of the three share sources.
        execute(getApiService().getActivityShare(),BaseObserver(liveData, loadState, this, false))
    }

    // report game share
    fun shareGame(liveData: MutableLiveData<BaseResponse<Boolean>>){
        // send request
        execute(getApiService().shareGame(), BaseObserver(liveData, loadState, this, false))
    }

    // get all countries
    fun getAllCountry(liveData: MutableLiveData<BaseResponse<List<CountryBean>>>) {
        // Unlike getOpenCountry, which passes isLoading false, this call leaves isLoading at its
        // default, although both return a CountryBean list.
        execute(getApiService().getAllCountry(), BaseObserver(liveData, loadState, this))
    }

    // get captcha
    fun getCaptcha(map: HashMap<String, String>, liveData: MutableLiveData<BaseResponse<String>>) {
        // getCaptcha, getLoginCode, getBindCode, getForgetPwdCaptcha and getPayCode share one
        // signature. Each takes a HashMap of request fields and yields a String. The caller
        // decides which keys the map holds, because none are added here.
        execute(getApiService().getCaptcha(map), BaseObserver(liveData, loadState, this))
    }

    //get login code
    fun getLoginCode(map: HashMap<String, String>, liveData: MutableLiveData<BaseResponse<String>>) {
        execute(getApiService().getLoginCode(map), BaseObserver(liveData, loadState, this))
    }
    /**
     * Sends the bind-code request. It has the same HashMap-in, String-out shape as getLoginCode,
     * and only the endpoint differs.
     */
    fun getBindCode(map: HashMap<String, String>, liveData: MutableLiveData<BaseResponse<String>>) {
        execute(getApiService().getBindCode(map), BaseObserver(liveData, loadState, this))
    }


    // get captcha for a forgotten password
    fun getForgetPwdCaptcha(map: HashMap<String, String>, liveData: MutableLiveData<BaseResponse<String>>) {
        // The verify code delivered by this request is later passed to resetLoginPwd as
        // verify_code.
        execute(getApiService().getForgetPwdCaptcha(map), BaseObserver(liveData, loadState, this))
    }

    // get payment code
    fun getPayCode(map: HashMap<String, String>, liveData: MutableLiveData<BaseResponse<String>>) {
        // Leaves isLoading at its default, like the other code requests in this group.
        execute(getApiService().getPayCode(map), BaseObserver(liveData, loadState, this))
    }

    // reset password
    fun resetLoginPwd(
        mobile: String,
        area_code: String,
        verify_code: String,
        password: String,
        liveData: MutableLiveData<BaseResponse<String>>
    ) {
        // Arguments go to the API in the order mobile, then area_code. getReceivedUser takes
        // area_code first. Both are Strings, so a swapped pair still compiles.
        execute(getApiService().resetLoginPwd(mobile, area_code, verify_code, password), BaseObserver(liveData, loadState, this))
    }
    // reset password by email
    fun resetLoginPwdForEmail(
        email: String,
        verify_code: String,
        password: String,
        liveData: MutableLiveData<BaseResponse<String>>
    ) {
        // This is the email variant of resetLoginPwd. It has no area_code, and the verify code is
        // the one sent to the email address.
        execute(
            getApiService().resetLoginPwdForEmail(email, verify_code, password),
            BaseObserver(liveData, loadState, this)
        )
    }

    // get token after register
    fun mobileRegisterV2(map: HashMap<String, String>, liveData: MutableLiveData<BaseResponse<TokenBean>>) {
        // Registration yields a TokenBean straight away, the same result type the login methods
        // produce. One observer can handle both outcomes.
        execute(getApiService().mobileRegisterV2(map), BaseObserver(liveData, loadState, this))
    }
    // get token after email register
    fun emailRegister(map: HashMap<String, String>, liveData: MutableLiveData<BaseResponse<TokenBean>>) {
        // The email registration fields travel in the caller's HashMap, as in mobileRegisterV2.
        // Only the endpoint differs.
        execute(getApiService().emailRegister(map), BaseObserver(liveData, loadState, this))
    }

    // login
    fun mobileLogin(
        mobile: String,
        area_code: String,
        password: String,
        tpns_token: String?,
        liveData: MutableLiveData<BaseResponse<TokenBean>>
    ) {
        // tpns_token is nullable and is forwarded as given, so a login can be sent before that
        // token exists.
        execute(getApiService().mobileLogin(mobile, area_code, password, tpns_token), BaseObserver(liveData, loadState, this))
    }

    // bind mobile for third party platforms
    fun bindMobile(
        mobile: String,
        area_code: String,
        password: String,
        tpns_token: String?,
        plat_token: String?,
        plat_type: String?,
        liveData: MutableLiveData<BaseResponse<TokenBean>>
    ) {
        // This is password-based binding. bindMobile2 sends a verify_code instead of a password.
        // In this method tpns_token comes before the plat_ fields, which is a different order from
        // bindMobile2.
        execute(getApiService().bindMobile(mobile, area_code, password, tpns_token,plat_token,plat_type), BaseObserver(liveData, loadState, this))
    }

    // for third party platforms with unbound mobile, login with phone verification
    fun bindMobile2(
        mobile: String,
        area_code: String,
        verify_code: String,
        plat_token: String?,
        plat_type: String,
        plat_name: String?,
        tpns_token: String?,
        liveData: MutableLiveData<BaseResponse<TokenBean>>
    ) {
        // plat_type is non-null here, unlike in bindMobile. tpns_token is the last argument. Every
        // argument is a String, so the compiler cannot catch a misordered call.
        execute(
            getApiService().bindMobile2(mobile, area_code, verify_code, plat_token,plat_type,plat_name,tpns_token),
            BaseObserver(liveData, loadState, this)
        )
    }

    // for email users, normal login
    fun emailLogin(
        email: String,
        password: String,
        tpns_token: String?,
        liveData: MutableLiveData<BaseResponse<TokenBean>>
    ) {
        // This is the email counterpart of mobileLogin. It has no area_code, and tpns_token is
        // nullable.
        execute(getApiService().emailLogin(email, password, tpns_token), BaseObserver(liveData, loadState, this))
    }

    // for third party with unbound email, login with email verification
    fun bindEmail2(
        email: String,
        verify_code: String,
        plat_token: String?,
        plat_type: String?,
        plat_name: String?,
        country_id: String,
        tpns_token: String,
        liveData: MutableLiveData<BaseResponse<TokenBean>>
    ) {
        // Unlike the mobile bind methods, country_id and tpns_token are non-null. A caller without
        // a push token must still supply some String.
        execute(
            getApiService().bindEmail2(
                email,
                verify_code,
                plat_token,
                plat_type,
                plat_name,
                country_id,
                tpns_token
            ),
            BaseObserver(liveData, loadState, this)
        )
    }



    // unread message count
    fun getUnReadMessageCount(liveData: MutableLiveData<BaseResponse<UnReadMessageCount>>) {
        // Leaves isLoading false. Only the count object reaches the LiveData.
        execute(getApiService().getUnReadMessageCount(), BaseObserver(liveData, loadState, this, false))
    }

    // get receiving user
    fun getReceivedUser(
        area_code: String, mobile: String,
        liveData: MutableLiveData<BaseResponse<UserInfoBean>>
    ) {
        // Takes area_code before mobile and looks up a user. transferUser later takes that user's
        // id as receiver_id.
        execute(getApiService().getReceivedUser(area_code, mobile), BaseObserver(liveData, loadState, this))
    }


    // live apply data
    fun getApplyLiveData(liveData: MutableLiveData<BaseResponse<LiveApply>>) {
        // Reads the live-apply data that applyLive later submits to. isLoading is false.
        execute(getApiService().getApplyLiveData(), BaseObserver(liveData, loadState, this, false))
    }


    // get anchor data
    fun getAnchorData(liveData: MutableLiveData<BaseResponse<LiveAttr>>) {
        // The anchor data arrives as a single LiveAttr, the same type getRoomList and searchRoom
        // return in lists.
        execute(getApiService().getAnchorData(), BaseObserver(liveData, loadState, this, false))
    }

    // get fans
    fun getAnchorFans(
        page: Int, liveData: MutableLiveData<BaseResponse<List<LiveFan>>>) {
        // Pages the current anchor's fans by page number only. getUserFans is the variant for
        // another user.
        execute(getApiService().getAnchorFans(page), BaseObserver(liveData, loadState, this, false))
    }

    // get user's fans
    fun getUserFans(
        page: Int, user_id: String, liveData: MutableLiveData<BaseResponse<List<LiveFan>>>
    ) {
        // Sends a fixed page size of 10 together with the page and user_id. It reads MyApp.mToken
        // when the call is built, instead of taking a token argument as getUserInfo does.
        execute(getApiService().getUserFans(page, 10,user_id, MyApp.mToken), BaseObserver(liveData, loadState, this,false))
    }



    // apply for live streaming
    fun applyLive(map: Map<String, RequestBody>, fileList: List<MultipartBody.Part>,liveData: MutableLiveData<BaseResponse<String>>){
        // Plain fields go in the RequestBody map and files go in fileList. Both are forwarded
        // unchanged in one multipart request.
        execute(getApiService().applyLive(map, fileList), BaseObserver(liveData, loadState, this))
    }

    // transfer
    fun transferUser(
        amount: String,
        receiver_id: Int?,
        password: String,
        liveData: MutableLiveData<BaseResponse<UserInfoBean>>
    ) {
        // amount is sent as a String and receiver_id may be null. Both go to the API as given,
        // with the password, and nothing is checked here.
        execute(getApiService().transferUser(amount, receiver_id, password), BaseObserver(liveData, loadState, this))
    }

    //pull message list by type
    fun getMessages(
        page: Int,
        notice_group: Int,
        liveData: MutableLiveData<BaseResponse<List<Notice>>>
    ){
        // notice_group selects which message list the page comes from. isLoading is false.
        execute(getApiService().getMessages(page, notice_group), BaseObserver(liveData, loadState, this,false))
    }

    // user info
    fun getUserInfo(
        token: String,
        liveData: MutableLiveData<BaseResponse<UserInfoBean>>
    ) {
        // Unlike getUserFans, the token is an explicit argument here.
        execute(getApiService().getUserInfo(token), BaseObserver(liveData, loadState, this, false))
    }

    // customer service IM user id
    fun getImServiceUserId(
        token: String,
        liveData: MutableLiveData<BaseResponse<ServiceUserIdBean>>
    ) {
        // The result is the customer-service IM user id wrapped in ServiceUserIdBean. isLoading is
        // false.
        execute(getApiService().getImServiceUserId(token), BaseObserver(liveData, loadState, this, false))
    }

    // modify nickname
    fun modifyNickname(
        token: String,
        nickname: String,
        liveData: MutableLiveData<BaseResponse<String>>
    ) {
        // Sends one field per call. modifyEmail, modifyGender and modifyBirthday follow the same
        // token-plus-value shape.
        execute(getApiService().modifyNickname(token, nickname), BaseObserver(liveData, loadState, this))
    }

    // modify email
    fun modifyEmail(
        token: String,
        email: String,
        liveData: MutableLiveData<BaseResponse<String>>
    ) {
        // Default isLoading, as for the other profile writes.
        execute(getApiService().modifyEmail(token, email), BaseObserver(liveData, loadState, this))
    }


    /**
     * 加载状态，Model通知View的Live
     */

    /**
     * 提交推荐人
     */
    fun setParent(
        token: String,
        code: String,
        liveData: MutableLiveData<BaseResponse<String>>
    ) {
        // Sends the referral code with the token and returns only a String result.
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
        // gender travels as a String, and this method does not restrict its values.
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
        // birthday is a String whose format is left to the caller.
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
        // The avatar is sent only as RequestBody map entries, with no separate file-part list. The
        // result is a UserAvatarBean.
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
        // Here the token parameter is named session_token, but it is passed in the same position
        // as token elsewhere.
        execute(
            getApiService().getAddressList(session_token, page),
            BaseObserver(liveData, loadState, this, false)
        )
    }

    /**
     * isDefault is a separate Boolean, and all other address fields travel in the caller's map.
     * createAddress takes the same data as positional arguments.
     */
    fun createAbroadAddress(
        map: Map<String, String>,
        isDefault: Boolean,
        liveData: MutableLiveData<BaseResponse<AddressBean>>
    ) {
        // The AddressBean result comes back through the caller's LiveData.
        execute(
            getApiService().createAbroadAddress(map, isDefault),
            BaseObserver(liveData, loadState, this)
        )
    }

    /**
     * Has the same shape as createAbroadAddress. The map must carry whatever identifies the
     * address, because this method takes no id.
     */
    fun modifyAbroadAddress(
        map: Map<String, String>,
        isDefault: Boolean,
        liveData: MutableLiveData<BaseResponse<AddressBean>>
    ) {
        // Default isLoading, matching createAbroadAddress.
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
        // country_id is an Int, while most other methods take country ids as Strings. The ten
        // fields are forwarded in declaration order.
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
        // Identical to createAddress except that id comes first to select the address being
        // changed.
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
        // Sends only the address id. The other addresses' default status is left to the server.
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
        // Takes session_token and id in the same way as setDefaultAddress, and returns a String.
        execute(
            getApiService().deleteAddress(session_token, id),
            BaseObserver(liveData, loadState, this)
        )
    }

    /**
     * 主菜单分类
     */
    fun getMainGoodsCategory(liveData: MutableLiveData<BaseResponse<List<GoodsCateGoryBean>>>) {
        // Takes no filter. getMainGoodsCategoryV2 adds a type argument.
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
        // type is an Int that is passed straight through. isLoading is false.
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
        // parent_id is an Int here. getLiveGoodsCategory takes its parent_id as a String.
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
        // country_id and parent_id are both Strings and are forwarded unchanged.
        execute(
            getApiService().getLiveGoodsCategory(country_id, parent_id),
            BaseObserver(liveData, loadState, this, false)
        )
    }

    /**
     * Takes a single String id and passes isLoading false, although it is a write.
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
        liveData: MutableLiveData<BaseResponse<List<GoodsListBean>?>>
    ) {
        // The LiveData type allows a null list, so observers must handle a response whose data is
        // null.
        execute(
            getApiService().getSearchForLive(keyword, mPage),
            BaseObserver(liveData, loadState, this, false)
        )
    }

    /**
     * 用户选择品类
     */
    fun choiceCategory(id: Int, liveData: MutableLiveData<BaseResponse<String>>) {
        // Sends one Int category id and returns only a String.
        execute(getApiService().choiceCategory(id), BaseObserver(liveData, loadState, this))
    }

    /**
     * 主播商品数量
     */
    fun getSaleSum(liveData: MutableLiveData<BaseResponse<Int>>) {
        // The count arrives as an Int inside BaseResponse. isLoading is false.
        execute(getApiService().getSaleSum(), BaseObserver(liveData, loadState, this, false))
    }

    /**
     * 添加商品映射到在售列表
     * @param id 商品ID
     */
    fun addSaleList(id: Int, liveData: MutableLiveData<BaseResponse<String>>) {
        // Adds one goods item by Int id. removeSaleList takes a String of ids instead.
        execute(
            getApiService().addSaleList(id),
            BaseObserver(liveData, loadState, this)
        )
    }

    /**
     * 添加选品
     */
    fun addDepot(id: Int, liveData: MutableLiveData<BaseResponse<String>>) {
        // Adds one item by Int id. deleteDepot removes by a String of ids that the caller builds.
        execute(
            getApiService().addDepot(id),
            BaseObserver(liveData, loadState, this)
        )
    }

    /**
     * 移除选品
     */
    fun deleteDepot(ids: String, liveData: MutableLiveData<BaseResponse<String>>) {
        // ids is one String, passed as is. The caller must build it in whatever form the API
        // accepts.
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
        // This is the third-party platform login. It yields a TokenBean like the other login
        // methods, and tpns is non-null here.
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
        // This is the bulk counterpart of addSaleList, taking one ids String rather than an Int.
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
        // This overload takes only parent_id. The next overload also sends a type String.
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
        // Kotlin picks this overload when a type String is given. Both overloads use isLoading
        // false.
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
        // token and country_id may be null and are forwarded as they are. Default isLoading.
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
        // The arguments are the same as getHotGoodsList, and only the endpoint differs.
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
        // The argument order is token, category_id, order, country_id, page. Three of these are
        // nullable Strings, so their positions matter.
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
        // order_by and order_type replace the single order of the first version. Both are nullable
        // and forwarded unchanged.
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
        // Here country_id comes before id, unlike the category lists, where country_id follows the
        // category.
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
        // Has the same signature and argument order as getGoodsListByCategory but calls the live
        // endpoint.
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
        // Takes no token and no country, only category_id and page.
        execute(
            getApiService().getGoodsListByCategoryThrLive(category_id, page),
            BaseObserver(liveData, loadState, this, false)
        )
    }

    /**
     * 分类商品一键添加
     */
    fun addAll(category_id: Int, liveData: MutableLiveData<BaseResponse<String>>) {
        // Passes isLoading true explicitly, unlike most category reads above.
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
        // Has no order argument, so only category, country and page shape the request.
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
        // Returns a GoodsDetailBean. getGoodsDetailV2 takes identical arguments and returns
        // GoodsDetailBeanV2.
        execute(
            getApiService().getGoodsDetail(token, id, country_id),
            BaseObserver(liveData, loadState, this, false)
        )
    }

    /**
     * Has the same three request arguments as getGoodsDetail, but a different result bean, so
     * observers are not interchangeable.
     */
    fun getGoodsDetailV2(
        token: String?,
        id: Int,
        country_id: String?,
        liveData: MutableLiveData<BaseResponse<GoodsDetailBeanV2>>
    ) {
        // isLoading is false, as in the first version.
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
        // This is the first step of the order flow. Its PreOrderBean precedes createOrder, and the
        // fields map is forwarded unchanged.
        execute(getApiService().getPreOrder(fields), BaseObserver(liveData, loadState, this))
    }

    //游戏订单预览
    fun getGamePreOrder(
        fields: Map<String, String>,
        liveData: MutableLiveData<BaseResponse<PreOrderBean>>
    ) {
        // This is the game-order preview. It has the same shape as getPreOrder and is followed by
        // createGameOrder.
        execute(getApiService().getGamePreOrder(fields), BaseObserver(liveData, loadState, this))
    }


    /**
     * Repository calls for orders, the shopping cart, collections, circles, search and
     * account passwords. Each call runs an API request through a [BaseObserver] that shares
     * the loading state and delivers the result to a LiveData.
     */

    fun getHelpPreOrder(fields: Map<String, String>, liveData: MutableLiveData<BaseResponse<PreOrderBean>>) =
        getApiService().getHelpPreOrder(fields).execute(BaseObserver(liveData, loadState, this))

    /**
     * Declared with "=", so it returns execute's result rather than Unit. isLoading is false.
     */
    fun getDefaultAddress(token: String, liveData: MutableLiveData<BaseResponse<AddressBean>>) = getApiService().getDefaultAddress(token).execute(BaseObserver(liveData, loadState, this, false))

    /**
     * Creates the order from the caller's map and yields a CreateOrderBean. The caller passes that
     * order's id to pay as order_id.
     */
    fun createOrder(map: Map<String, String>, liveData: MutableLiveData<BaseResponse<CreateOrderBean>>) = getApiService().createOrder(map).execute(BaseObserver(liveData, loadState, this))

    /**
     * This is the help-order counterpart of createOrder, with the same map and result types.
     */
    fun createHelpOrder(map: Map<String, String>, liveData: MutableLiveData<BaseResponse<CreateOrderBean>>) = getApiService().createHelpOrder(map).execute(BaseObserver(liveData, loadState, this))

    /**
     * This is the game-order counterpart of createOrder. It follows getGamePreOrder.
     */
    fun createGameOrder(map: Map<String, String>, liveData: MutableLiveData<BaseResponse<CreateOrderBean>>) = getApiService().createGameOrder(map).execute(BaseObserver(liveData, loadState, this))

    /**
     * order_id is an Int while order_type is a String. The nonce is forwarded unchanged with them.
     */
    fun pay(
        token: String,
        order_type: String,
        order_id: Int,
        nonce: String,
        liveData: MutableLiveData<BaseResponse<String>>
    ) = getApiService().pay(token, order_type, order_id, nonce).execute(BaseObserver(liveData, loadState, this))

    /**
     * status is nullable and passed through, so a null status sends no status filter value from
     * this side.
     */
    fun getOrderList(token: String, page: Int, status: String?, liveData: MutableLiveData<BaseResponse<List<MyOrderBean>>>) = getApiService().getOrderList(token, page, status).execute(BaseObserver(liveData, loadState, this, false))

    /**
     * The V2 list takes every filter in one HashMap and returns OrderBean rather than MyOrderBean.
     */
    fun getOrderListV2(
        map: HashMap<String, String>, liveData: MutableLiveData<BaseResponse<List<OrderBean>>>
    ) = getApiService().getOrderListV2(map).execute(BaseObserver(liveData, loadState, this, false))

    /**
     * Sends the order id with the token. The String result only reports the outcome.
     */
    fun cancelOrder(token: String, id: Int, liveData: MutableLiveData<BaseResponse<String>>) = getApiService().cancelOrder(token, id).execute(BaseObserver(liveData, loadState, this))

    /**
     * Confirms receipt of a whole order by Int id. confirmItem targets a single item by a String
     * id.
     */
    fun confirmReceive(token: String, id: Int, liveData: MutableLiveData<BaseResponse<String>>) = getApiService().confirmReceive(token, id).execute(BaseObserver(liveData, loadState, this))

    /**
     * Returns a MyOrderBean. getGoodsOrderDetailV2 returns an OrderBean for the same arguments.
     */
    fun getGoodsOrderDetail(token: String, id: Int, liveData: MutableLiveData<BaseResponse<MyOrderBean>>) = getApiService().getGoodsOrderDetail(token, id).execute(BaseObserver(liveData, loadState, this))

    /**
     * Default isLoading, matching the first version.
     */
    fun getGoodsOrderDetailV2(
        token: String, id: Int, liveData: MutableLiveData<BaseResponse<OrderBean>>
    ) = getApiService().getGoodsOrderDetailV2(token, id).execute(BaseObserver(liveData, loadState, this))

    /**
     * isLoading defaults to true, so callers override it only when no indicator should show.
     * amount may be null.
     */
    fun addCart(
        token: String,
        sku_id: Int,
        amount: Int?,
        liveData: MutableLiveData<BaseResponse<String>>,
        isLoading:Boolean = true
    ) = getApiService().addCart(token, sku_id, amount).execute(BaseObserver(liveData, loadState, this, isLoading))

    /**
     * Has the same parameters and default as addCart, but calls the V2 endpoint.
     */
    fun addCartV2(
        token: String,
        sku_id: Int,
        amount: Int?,
        liveData: MutableLiveData<BaseResponse<String>>,
        isLoading:Boolean = true
    ) = getApiService().addCartV2(token, sku_id, amount).execute(BaseObserver(liveData, loadState, this, isLoading))

    /**
     * Has no amount argument and always passes isLoading false, unlike addCart.
     */
    fun subCart(token: String, sku_id: Int, liveData: MutableLiveData<BaseResponse<String>>) = getApiService().subCart(token, sku_id).execute(BaseObserver(liveData, loadState, this, false))

    /**
     * This is the V2 counterpart of subCart, also with isLoading fixed at false.
     */
    fun subCartV2(token: String, sku_id: Int, liveData: MutableLiveData<BaseResponse<String>>) = getApiService().subCartV2(token, sku_id).execute(BaseObserver(liveData, loadState, this, false))

    /**
     * Needs a non-null token. The V2 call below has the same shape.
     */
    fun getCartGoodsList(
        token: String, liveData: MutableLiveData<BaseResponse<List<CartGoodsBean>>>
    ) = getApiService().getCartGoodsList(token).execute(BaseObserver(liveData, loadState, this, false))

    fun getCartGoodsListV2(
        token: String, liveData: MutableLiveData<BaseResponse<List<CartGoodsBean>>>
    ) = getApiService().getCartGoodsListV2(token).execute(BaseObserver(liveData, loadState, this, false))

    /**
     * Takes status and page but no token. It returns the same CartGoodsBean list type as the cart.
     */
    fun getSaleGoodsList(
        status: String, page: Int, liveData: MutableLiveData<BaseResponse<List<CartGoodsBean>>>
    ) = getApiService().getSaleGoodsList(status, page).execute(BaseObserver(liveData, loadState, this, false))

    /**
     * Both token and country_id may be null. The result is a single CountryBean.
     */
    fun getCurCountry(
        token: String?,
        country_id: String?,
        liveData: MutableLiveData<BaseResponse<CountryBean>>
    ) = getApiService().getCurCountry(token,country_id).execute(BaseObserver(liveData, loadState, this, false))

    /**
     * sku_ids is one String built by the caller and forwarded unchanged.
     */
    fun batchDelete(token: String, sku_ids: String, liveData: MutableLiveData<BaseResponse<String>>) = getApiService().batchDelete(token, sku_ids).execute(BaseObserver(liveData, loadState, this))

    fun batchDeleteV2(token: String, sku_ids: String, liveData: MutableLiveData<BaseResponse<String>>) = getApiService().batchDeleteV2(token, sku_ids).execute(BaseObserver(liveData, loadState, this))

    /**
     * Identifies the record by record_type plus record_id, the same pair addLike uses.
     */
    fun addCollect(token: String, record_type: String, record_id: Int, liveData: MutableLiveData<BaseResponse<String>>) = getApiService().addCollect(token, record_type, record_id).execute(BaseObserver(liveData, loadState, this))

    /**
     * Takes only an id and no record_type.
     */
    fun cancelCollect(token: String, id: Int, liveData: MutableLiveData<BaseResponse<String>>) = getApiService().cancelCollect(token, id).execute(BaseObserver(liveData, loadState, this))

    /**
     * Takes no token, only the ids String.
     */
    fun cancelAllCollect(ids: String, liveData: MutableLiveData<BaseResponse<String>>) = getApiService().cancelAllCollect(ids).execute(BaseObserver(liveData, loadState, this))

    /**
     * Calls getCircleNavListData on the service, so the names differ between this method and the
     * endpoint.
     */
    fun getCircleListData(liveData: MutableLiveData<BaseResponse<List<CircleCategoryBean>>>) =
        getApiService().getCircleNavListData().execute(BaseObserver(liveData, loadState, this, false))

    fun getCircleCategoryList(token: String?, liveData: MutableLiveData<BaseResponse<List<CircleCategoryBean>>>) =
        getApiService().getCircleCategoryList(token).execute(BaseObserver(liveData, loadState, this, false))

    /**
     * Pages the articles of circle id. The token may be null.
     */
    fun getCircleArticle(token: String?, id: Int, page: Int, liveData: MutableLiveData<BaseResponse<List<ArticleBean>>>) =
        getApiService().getCircleArticle(token, id, page).execute(BaseObserver(liveData, loadState, this, false))

    fun getCircleCategoryDetail(token: String?, id: Int, liveData: MutableLiveData<BaseResponse<CircleCategoryDetailBean>>) =
        getApiService().getCircleCategoryDetail(token, id).execute(BaseObserver(liveData, loadState, this, false))

    /**
     * The token is nullable here, whereas addCircle requires a non-null token.
     */
    fun quitCircle(token: String?, id: Int, liveData: MutableLiveData<BaseResponse<String>>) =
        getApiService().quitCircle(token, id).execute(BaseObserver(liveData, loadState, this))

    /**
     * article_type is an Int that is passed straight through. isLoading is left at its default,
     * unlike getSearchGoodsData.
     */
    fun getSearchCircleData(
        keyword: String?, page: Int, article_type: Int, liveData: MutableLiveData<BaseResponse<List<ArticleBean>>>
    ) = getApiService().getSearchCircleData(keyword, page, article_type).execute(BaseObserver(liveData, loadState, this))

    fun getSearchArticleData(
        keyword: String?, page: Int, liveData: MutableLiveData<BaseResponse<List<ArticleBean>>>
    ) = getApiService().getSearchArticleData(keyword, page).execute(BaseObserver(liveData, loadState, this))

    /**
     * The LiveData allows a null list, so an empty search result may arrive as null data.
     */
    fun getSearchGoodsData(
        keyword: String?,
        page: Int,
        liveData: MutableLiveData<BaseResponse<List<GoodsListBean>?>>
    ) = getApiService().getSearchGoodsData(keyword, page).execute(BaseObserver(liveData, loadState, this, false))

    /**
     * Same as getSearchGoodsData but calls the live-goods endpoint.
     */
    fun getSearchLiveGoodsData(
        keyword: String?,
        page: Int,
        liveData: MutableLiveData<BaseResponse<List<GoodsListBean>?>>
    ) = getApiService().getSearchLiveGoodsData(keyword, page).execute(BaseObserver(liveData, loadState, this, false))

    /**
     * This is the cart preview, which comes before createCartOrder. Both take a fields map.
     */
    fun getCartPreOrder(
        fields: Map<String, String>,
        liveData: MutableLiveData<BaseResponse<PreOrderBean>>
    ) = getApiService().getCartPreOrder(fields).execute(BaseObserver(liveData, loadState, this))

    fun createCartOrder(
        fields: Map<String, String>,
        liveData: MutableLiveData<BaseResponse<CreateOrderBean>>
    ) = getApiService().createCartOrder(fields).execute(BaseObserver(liveData, loadState, this))

    /**
     * Joins circle id. quitCircle is the reverse and accepts a null token.
     */
    fun addCircle(
        token: String,
        id: Int,
        liveData: MutableLiveData<BaseResponse<String>>
    ) = getApiService().addCircle(token, id).execute(BaseObserver(liveData, loadState, this))

    /**
     * Sends the old and new passwords together with the token.
     */
    fun modifyLoginPwd(
        token: String,
        old_pwd: String,
        password: String,
        liveData: MutableLiveData<BaseResponse<String>>
    ) = getApiService().modifyLoginPwd(token, old_pwd, password).execute(BaseObserver(liveData, loadState, this))

    /**
     * Takes only the new password, with no token and no old password.
     */
    fun setPwd(
        new_pwd: String,
        liveData: MutableLiveData<BaseResponse<String>>
    ) = getApiService().setPwd(new_pwd).execute(BaseObserver(liveData, loadState, this))

    /**
     * Sets the payment password, called finance_pwd here. modifyPayPwd adds the old one, and
     * resetPayPwd adds a verify code.
     */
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





    /**
     * 审核商家重置提币密码验证码
     */
    fun resetPayPwd(
        send_by: String,
        token: String,
        verify_code: String,
        finance_pwd: String,
        liveData: MutableLiveData<BaseResponse<String>>
    ) {
        // Reads the apiService property rather than calling getApiService(), as do the methods
        // down to getArticleTypes' neighbours below.
        execute(
            apiService.resetPayPwd(send_by, token, verify_code, finance_pwd),
            BaseObserver(liveData, loadState, this)
        )
    }


    /**
     * 获取商家重置提币密码验证码
     */
    fun getForgetPayPwdCaptcha(
        send_by: String,
        liveData: MutableLiveData<BaseResponse<ResetPayPwd>>
    ) {
        // send_by is the only argument. The result is a ResetPayPwd, which comes before
        // resetPayPwd.
        execute(
            apiService.getForgetPayPwdCaptcha(send_by),
            BaseObserver(liveData, loadState, this)
        )
    }


    /**
     * 申请退款原因列表
     */
    fun getRefundReasonsList(liveData: MutableLiveData<BaseResponse<List<RefundReasonsBean>>>) {
        // The refund, return and exchange reason lists all use RefundReasonsBean, so one adapter
        // type can show any of them.
        execute(apiService.getRefundReasonsList(), BaseObserver(liveData, loadState, this))
    }


    /**
     * 申请退货原因列表
     */
    fun getReturnReasonsList(liveData: MutableLiveData<BaseResponse<List<RefundReasonsBean>>>) {
        execute(apiService.getReturnReasonsList(), BaseObserver(liveData, loadState, this))
    }


    /**
     * 申请换货原因列表
     */
    fun getExchangeReasonsList(liveData: MutableLiveData<BaseResponse<List<RefundReasonsBean>>>) {
        execute(apiService.getExchangeReasonsList(), BaseObserver(liveData, loadState, this))
    }

    /**
     * 申请退款
     * @param map
     */
    fun applyRefund(
        map: Map<String, RequestBody>,
        fileList: MutableList<MultipartBody.Part>,
        liveData: MutableLiveData<BaseResponse<String>>
    ) {
        // Fields go as RequestBody map entries and files as parts. applyReturn and applyExchange
        // take identical arguments.
        execute(
            apiService.applyRefund(map, fileList),
            BaseObserver(liveData, loadState, this)
        )
    }

    /**
     * 申请退货
     * @param map
     */
    fun applyReturn(
        map: Map<String, RequestBody>,
        fileList: MutableList<MultipartBody.Part>,
        liveData: MutableLiveData<BaseResponse<String>>
    ) {
        // Shares its shape with applyRefund. Only the endpoint differs.
        execute(
            apiService.applyReturn(map, fileList),
            BaseObserver(liveData, loadState, this)
        )
    }

    /**
     * 申请换货
     * @param map
     */
    fun applyExchange(
        map: Map<String, RequestBody>,
        fileList: MutableList<MultipartBody.Part>,
        liveData: MutableLiveData<BaseResponse<String>>
    ) {
        execute(
            apiService.applyExchange(map, fileList),
            BaseObserver(liveData, loadState, this)
        )
    }


    /**
     * 删除订单
     *
     * @param liveData
     */
    fun deleteOrders(
        token: String,
        id: Int,
        liveData: MutableLiveData<BaseResponse<String>>
    ) {
        // Sends the token and one Int order id. The String result reports the outcome.
        execute(
            apiService.deleteOrders(token, id),
            BaseObserver(liveData, loadState, this)
        )
    }

    /**
     * 申请退货后填写物流单号
     */
    fun returnDeliver(
        token: String,
        id: Int,
        logistics_company: String,
        logistics_no: String,
        liveData: MutableLiveData<BaseResponse<String>>
    ) {
        // Passes the carrier name and tracking number as given. exchangeDeliver takes the same
        // four values.
        execute(
            apiService.returnDeliver(token, id, logistics_company, logistics_no),
            BaseObserver(liveData, loadState, this)
        )
    }

    /**
     * 申请换货后填写物流单号
     */
    fun exchangeDeliver(
        token: String,
        id: Int,
        logistics_company: String,
        logistics_no: String,
        liveData: MutableLiveData<BaseResponse<String>>
    ) {
        execute(
            apiService.exchangeDeliver(token, id, logistics_company, logistics_no),
            BaseObserver(liveData, loadState, this)
        )
    }


    /**
     * 获取草稿信息
     *
     * @param liveData
     */
    fun getDraft(
        token: String,
        liveData: MutableLiveData<BaseResponse<DraftBean>>
    ) {
        // isLoading is false. The DraftBean comes back through the LiveData.
        execute(
            apiService.getDraft(token),
            BaseObserver(liveData, loadState, this, false)
        )
    }


    /**
     * 获取标签
     *
     * @param map 参数
     * @param liveData LiveData
     */
    fun getTags(
        map: HashMap<String, String>,
        liveData: MutableLiveData<BaseResponse<List<PostTag>>>
    ) {
        // getRecommTab calls this same endpoint but passes isLoading true instead of false.
        execute(
            apiService.getTags(map),
            BaseObserver(liveData, loadState, this, false)
        )
    }


    /**
     * 获取草稿流水号
     *
     * @param liveData
     */
    fun getSerialNum(
        token: String,
        liveData: MutableLiveData<BaseResponse<SerialNumBean>>
    ) {
        // One of four methods here that yield a SerialNumBean. The serial it carries is what
        // publishPost and deleteArticle take.
        execute(
            apiService.getSerialNum(token),
            BaseObserver(liveData, loadState, this)
        )
    }


    /**
     * 发布草稿，编辑草稿
     *
     * @param map 参数
     * @param liveData LiveData
     */
    fun updatePost(
        map: Map<String, RequestBody>,
        videoFile: MultipartBody.Part?,
        coverFile: MultipartBody.Part?,
        fileList: MutableList<MultipartBody.Part>,
        liveData: MutableLiveData<BaseResponse<String>>,
        uploadResListeners: UploadResultListener
    ) {
        // videoFile and coverFile may be null. The upload listener is given to BaseObserver
        // through the named mOnProgressListeners parameter, which no other method sets.
        execute(
            apiService.updatePost(map, videoFile, coverFile, fileList),
            BaseObserver(liveData, loadState, this, mOnProgressListeners = uploadResListeners)
        )
    }


    /**
     * 发表草稿
     *
     * @param liveData LiveData
     */
    fun publishPost(
        token: String,
        serial: String,
        liveData: MutableLiveData<BaseResponse<String>>
    ) {
        // Publishes the draft named by serial. Only a String result comes back.
        execute(
            apiService.publishPost(token, serial),
            BaseObserver(liveData, loadState, this)
        )
    }

    /**
     * 点赞收藏
     *
     * @param token token
     * @param record_type type
     * @param record_id id
     * @param liveData LiveData
     */
    fun addLike(
        token: String,
        record_type: String,
        record_id: Int,
        liveData: MutableLiveData<BaseResponse<String>>
    ) {
        // Uses record_type and record_id as addCollect does, and default isLoading.
        execute(
            apiService.addLike(token, record_type, record_id),
            BaseObserver(liveData, loadState, this)
        )
    }


    /**
     * 商圈帖子详情，商城商品文章详情
     *
     * @param token token
     * @param id id
     * @param record_type type
     * @param liveData LiveData
     */
    fun getArticleDetail(
        token: String?,
        id: Int,
        record_type: String,
        liveData: MutableLiveData<BaseResponse<ArticleBean>>
    ) {
        // record_type selects which kind of record id names. The token may be null.
        execute(
            apiService.getArticleDetail(token, id, record_type),
            BaseObserver(liveData, loadState, this, false)
        )
    }


    /**
     * 收藏的商品
     *
     * @param token token
     * @param liveData LiveData
     */
    fun getCollectGoodsList(
        token: String,
        page: Int,
        liveData: MutableLiveData<BaseResponse<List<CollectGoodsBean>>>
    ) {
        // Pages collected goods. getCollectArticleList has the same shape for articles.
        execute(
            apiService.getCollectGoodsList(token, page),
            BaseObserver(liveData, loadState, this, false)
        )
    }


    /**
     * 收藏的文章
     *
     * @param token token
     * @param liveData LiveData
     */
    fun getCollectArticleList(
        token: String,
        page: Int,
        liveData: MutableLiveData<BaseResponse<List<CollectArticleBean>>>
    ) {
        execute(
            apiService.getCollectArticleList(token, page),
            BaseObserver(liveData, loadState, this, false)
        )
    }

    /**
     * 确认收货
     */
    fun confirmItem(
        id: String,
        liveData: MutableLiveData<BaseResponse<String>>
    ) {
        // Takes a String id and no token, unlike confirmReceive.
        execute(
            apiService.confirmItem(id),
            BaseObserver(liveData, loadState, this)
        )
    }


    /**
     * 我的团队
     */
    fun getMyTeam(
        token: String,
        page: Int,
        liveData: MutableLiveData<BaseResponse<List<MyTeamBean>>>
    ) {
        // Returns a list of MyTeamBean. getTeamCount returns a single MyTeamBean.
        execute(
            apiService.getMyTeam(token, page),
            BaseObserver(liveData, loadState, this, false)
        )
    }

    /**
     * 获取 VIP 会员价格
     */
    fun getVipPrice(
        liveData: MutableLiveData<BaseResponse<VipPrice>>
    ) {
        // Returns a VipPrice. getVipPriceV2 returns a VipPriceBean and passes isLoading true.
        execute(
            apiService.getVipPrice(),
            BaseObserver(liveData, loadState, this, false)
        )
    }

    /**
     * 获取 VIP 会员专享商品列表
     */
    fun getVipRewardGoods(
        page: Int,
        liveData: MutableLiveData<BaseResponse<List<GoodsListBean>>>
    ) {
        // Takes only a page number. isLoading is false.
        execute(
            apiService.getVipRewardGoods(page),
            BaseObserver(liveData, loadState, this, false)
        )
    }

    /**
     * 创建 VIP 会员订单[充值]
     */
    fun createVipOrder(
        liveData: MutableLiveData<BaseResponse<CreateVipOrderBean>>
    ) {
        // Takes no arguments. creatVipOrder below takes a role and returns a VipOrder.
        execute(
            apiService.createVipOrder(),
            BaseObserver(liveData, loadState, this)
        )
    }

    /**
     * 获取生成商家分享海报所需的参数
     */
    fun getPosterParams(
        liveData: MutableLiveData<BaseResponse<PosterParams>>
    ) {
        // Passes isLoading true explicitly.
        execute(
            apiService.getPosterParams(),
            BaseObserver(liveData, loadState, this, true)
        )
    }

    /**
     * 创建 VIP 体验会员订单
     */
    fun createExperienceVipOrder(
        liveData: MutableLiveData<BaseResponse<CreateVipOrderBean>>
    ) {
        // Returns the same CreateVipOrderBean as createVipOrder, so one observer can serve both.
        execute(
            apiService.createExperienceVipOrder(),
            BaseObserver(liveData, loadState, this)
        )
    }


    /**
     * 我的收益，收益订单列表
     */
    fun getMyIncomeOrders(
        token: String,
        page: Int,
        liveData: MutableLiveData<BaseResponse<List<IncomeOrdersBean>>>
    ) {
        // Pages income orders by token. isLoading is false.
        execute(
            apiService.getMyIncomeOrders(token, page),
            BaseObserver(liveData, loadState, this, false)
        )
    }


    /**
     * 订单收益列表
     */
    fun getOrderYield(
        token: String,
        page: Int,
        liveData: MutableLiveData<BaseResponse<List<OrderYieldBean>>>
    ) {
        execute(
            apiService.getOrderYield(token, page),
            BaseObserver(liveData, loadState, this, false)
        )
    }


    /**
     * 文章列表
     *
     * @param token
     * @param id
     * @param page
     * @param liveData LiveData
     */
    fun getArticleList(
        token: String?,
        id: Int,
        page: Int,
        liveData: MutableLiveData<BaseResponse<List<ArticleBean>>>
    ) {
        // This overload takes token, id and page and leaves isLoading at its default. The earlier
        // getArticleList takes page and limit and passes false.
        execute(apiService.getArticleList(token, id, page), BaseObserver(liveData, loadState, this))
    }


    /**
     * 文章评论列表
     *
     * @param record_type
     * @param record_id
     * @param page
     * @param liveData LiveData
     */
    fun getCommentList(
        record_type: String,
        record_id: Int,
        page: Int,
        liveData: MutableLiveData<BaseResponse<List<CommentBean>>>
    ) {
        // record_type and record_id select whose comments to page.
        execute(apiService.getCommentList(record_type, record_id, page), BaseObserver(liveData, loadState, this, false))
    }


    /**
     * 新增评论
     *
     * @param map 参数
     * @param fileList 文件
     * @param liveData LiveData
     */
    fun addComment(
        map: Map<String, RequestBody>,
        fileList: MutableList<MultipartBody.Part>?,
        liveData: MutableLiveData<BaseResponse<CommentBean>>
    ) {
        // fileList may be null, so a comment can be sent without attachments. addReply has the
        // same shape.
        execute(apiService.addComment(map, fileList), BaseObserver(liveData, loadState, this))
    }


    /**
     * 评论回复
     *
     * @param map 参数
     * @param fileList 文件
     * @param liveData LiveData
     */
    fun addReply(
        map: Map<String, RequestBody>,
        fileList: MutableList<MultipartBody.Part>?,
        liveData: MutableLiveData<BaseResponse<CommentBean>>
    ) {
        // Returns a CommentBean, the same type as addComment.
        execute(apiService.addReply(map, fileList), BaseObserver(liveData, loadState, this))
    }


    /**
     * 相关商品
     *
     * @param token
     * @param id
     * @param page
     * @param country_id
     * @param liveData LiveData
     */
    fun getAssociatedGoods(
        token: String?,
        id: Int,
        page: Int,
        country_id: String?,
        liveData: MutableLiveData<BaseResponse<List<GoodsListBean>>>
    ) {
        // Here page comes before country_id, which differs from the category list methods.
        execute(apiService.getAssociatedGoods(token, id, page, country_id), BaseObserver(liveData, loadState, this, false))
    }


    /**
     * 手机修改第一步：向当前手机号发送验证码
     *
     * @param token
     * @param liveData LiveData
     */
    fun changeMobileCaptchaByOldMobile(
        token: String,
        liveData: MutableLiveData<BaseResponse<String>>
    ) {
        // Takes only the token. The code goes to the number already on the account.
        execute(apiService.changeMobileCaptchaByOldMobile(token), BaseObserver(liveData, loadState, this))
    }


    /**
     * 手机修改第二步：校验原手机验证码
     *
     * @param token
     * @param verify_code
     * @param liveData LiveData
     */
    fun verifyCaptchaForChangeMobile(
        token: String,
        verify_code: String,
        liveData: MutableLiveData<BaseResponse<SerialNumBean>>
    ) {
        // The SerialNumBean it returns carries the serial that sendNewForChangeMobile takes.
        execute(apiService.verifyCaptchaForChangeMobile(token, verify_code), BaseObserver(liveData, loadState, this))
    }


    /**
     * 手机修改第三步：向新手机号发送验证码
     *
     * @param token
     * @param serial
     * @param mobile
     * @param liveData LiveData
     */
    fun sendNewForChangeMobile(
        token: String,
        serial: String,
        mobile: String,
        liveData: MutableLiveData<BaseResponse<String>>
    ) {
        // serial must come from a verify step. mobile is the new number.
        execute(apiService.sendNewForChangeMobile(token, serial, mobile), BaseObserver(liveData, loadState, this))
    }


    /**
     * 第四步：修改手机号
     *
     * @param token
     * @param verify_code
     * @param mobile
     * @param area_code
     * @param liveData LiveData
     */
    fun changeMobile(
        token: String,
        verify_code: String,
        mobile: String,
        area_code: String,
        liveData: MutableLiveData<BaseResponse<String>>
    ) {
        // Takes the new number's verify_code, mobile and area_code, but no serial.
        execute(apiService.changeMobile(token, verify_code, mobile, area_code), BaseObserver(liveData, loadState, this))
    }


    /**
     * Every method here follows one pattern: it builds the call from apiService, hands it to execute
     * with a BaseObserver, and returns nothing. Results reach the caller only through the liveData it
     * passes in. loadState is a single instance shared by all of these methods, so overlapping
     * requests on one repository all report into the same state object.
     */
    //加载的当前状态
    //我的
    fun verifyPwdForChangeMobile(
        token: String,
        password: String,
        mobile: String,
        area_code: String,
        liveData: MutableLiveData<BaseResponse<SerialNumBean>>
    ){
        // Checks the password instead of a code. It also yields a SerialNumBean, so it can replace
        // the code-based verification step.
        execute(apiService.verifyPwdForChangeMobile(token, password, mobile, area_code), BaseObserver(
            liveData,
            loadState,
            this
        )
        )
    }
    //文章评论回复列表
    fun getReplyList(
        comment_id: Int?,
        page: Int,
        liveData: MutableLiveData<BaseResponse<List<ReplyBean>>>
    ) {
        // comment_id may be null and is forwarded unchanged.
        execute(apiService.getReplyList(comment_id ,page), BaseObserver(
            liveData,
            loadState,
            this
        ))
    }
    //获取卖家地址
    fun getSellerAddress(token: String, id: Int,liveData: MutableLiveData<BaseResponse<SellerAddressBean>>) {
        // Sends the token and an Int id. The result is a SellerAddressBean.
        execute(apiService.getSellerAddress(token, id), BaseObserver(
            liveData,
            loadState,
            this
        ))
    }
    //获取反馈类型
    fun getFeedbackType(
        liveData: MutableLiveData<BaseResponse<List<FeedbackTypeBean>>>
    ){
        // Takes no arguments. The feedback types come back as a list.
        execute(apiService.getFeedbackType(), BaseObserver(
            liveData,
            loadState,
            this
        )
        )
    }
    //反馈
    fun addFeedback(
        map: Map<String, RequestBody>,
        liveData: MutableLiveData<BaseResponse<String>>
    ){
        // Sends only RequestBody map entries, with no file parts.
        execute(apiService.addFeedback(map), BaseObserver(
            liveData,
            loadState,
            this
        )
        )
    }
    //删除文章
    fun deleteArticle(
        token: String,
        serial: String,
        liveData: MutableLiveData<BaseResponse<String>>
    ){
        // Identifies the article by serial, as publishPost does.
        execute(apiService.deleteArticle(token, serial), BaseObserver(
            liveData,
            loadState,
            this
        )
        )
    }

    //签到
    fun signIn(
        liveData: MutableLiveData<BaseResponse<String>>
    ){
        // Takes no arguments. Default isLoading.
        execute(apiService.signIn(), BaseObserver(
            liveData,
            loadState,
            this
        )
        )
    }
    //签到基础信息
    fun getSignInInfo(
        liveData: MutableLiveData<BaseResponse<SignInInfoBean?>>
    ){
        // The LiveData type allows the SignInInfoBean to be null.
        execute(apiService.getSignInInfo(), BaseObserver(
            liveData,
            loadState,
            this,
            false
        )
        )
    }
    //获取IM用户签名
    fun getImUserSign(
        liveData: MutableLiveData<BaseResponse<ImUserSignBean>>
    ){
        // Takes no token, unlike getImServiceUserId.
        execute(apiService.getImUserSign(), BaseObserver(
            liveData,
            loadState,
            this,
            false
        )
        )
    }
    //直播商品上架
    fun putUp(
        ids: String,
        liveData: MutableLiveData<BaseResponse<String>>
    ){
        // ids is one String. takeDown takes a single id String.
        execute(apiService.putUp(ids), BaseObserver(
            liveData,
            loadState,
            this
        )
        )
    }
    //关注列表
    fun getUserConcern(
        page: Int,
        liveData: MutableLiveData<BaseResponse<List<LiveFan>>>
    ){
        // Pages the followed users as LiveFan, the same type as the fan lists.
        execute(apiService.getUserConcern(page), BaseObserver(
            liveData,
            loadState,
            this,
            false
        )
        )
    }
    //取消关注
    fun cancelAttention(
        id: Int,
        liveData: MutableLiveData<BaseResponse<String>>
    ){
        // Takes an Int id only. cancelFollow also takes a type.
        execute(apiService.cancelAttention(id), BaseObserver(
            liveData,
            loadState,
            this
        )
        )
    }

    //直播下架
    fun takeDown(
        id: String,
        liveData: MutableLiveData<BaseResponse<String>>
    ){
        // Passes the String id as given, with default isLoading.
        execute(apiService.takeDown(id), BaseObserver(
            liveData,
            loadState,
            this
        )
        )
    }

    //结束讲解
    fun LiveGoodsCancel(
        id: String,
        liveData: MutableLiveData<BaseResponse<String>>
    ){
        // Takes a String id. This method name starts with a capital letter, like the service
        // method it calls.
        execute(apiService.LiveGoodsCancel(id), BaseObserver(
            liveData,
            loadState,
            this
        )
        )
    }
    //直播商品列表
    fun getAnchorGoodList(
        page: Int,
        limit: Int,
        status: String,
        token: String,
        liveData: MutableLiveData<BaseResponse<List<LiveGood>>>
    ){
        // The argument order is page, limit, status, token, with the token last.
        execute(apiService.getAnchorGoodList(page, limit, status, token), BaseObserver(
            liveData,
            loadState,
            this,
            false
        )
        )
    }
    //图文列表/直播分类下帖子列表
    fun getLiveList(
        status: String,
        page: Int,
        liveData: MutableLiveData<BaseResponse<LiveWarehouseBean>>
    ){
        // Returns a LiveWarehouseBean, not a list. getAudioListGoods returns the same type.
        execute(apiService.getLiveList(status, page), BaseObserver(
            liveData,
            loadState,
            this,
            false
        )
        )
    }
    //图文帖子关联商品列表
    fun getAudioListGoods(
        id: String,
        page: Int,
        liveData: MutableLiveData<BaseResponse<LiveWarehouseBean>>
    ){
        // id is a String and is paged by page.
        execute(apiService.getAudioListGoods(id, page), BaseObserver(
            liveData,
            loadState,
            this,
            false
        )
        )
    }
    //秒杀列表
    fun getSeckillGoodsList(
        page: Int,
        limit: Int,
        liveData: MutableLiveData<BaseResponse<List<SeckillGoodsBean>>>
    ){
        // Sends page and limit and leaves isLoading at its default. The detail call below passes
        // false.
        execute(apiService.getSeckillGoodsList(page, limit), BaseObserver(
            liveData,
            loadState,
            this
        )
        )
    }
    //秒杀详情
    fun getSeckillGoodsDetail(id: Int,liveData: MutableLiveData<BaseResponse<SeckillGoodsBean>>) {
        // Takes an Int id. The result is one SeckillGoodsBean.
        execute(apiService.getSeckillGoodsDetail(id), BaseObserver(
            liveData,
            loadState,
            this,
            false
        )
        )
    }
    //我的幸运
    fun getMySeckillGoodsList(
        session_token: String,
        page: Int,
        liveData: MutableLiveData<BaseResponse<List<MySeckillGoodsBean>>>
    ){
        // The token parameter is named session_token and is passed first.
        execute(apiService.getMySeckillGoodsList(session_token, page), BaseObserver(
            liveData,
            loadState,
            this
        )
        )
    }
    //得奖展示
    fun getWinnersInfo(liveData: MutableLiveData<BaseResponse<List<WinnersInfoBean>>>) {
        // Takes no arguments. Default isLoading.
        execute(apiService.getWinnersInfo(), BaseObserver(
            liveData,
            loadState,
            this
        )
        )
    }
    //我的帖子
    fun getMyPostList(
        status: String, page: Int,
        liveData: MutableLiveData<BaseResponse<List<ArticlePublishBean>>>
    ) {
        // status filters the user's posts. isLoading is false.
        execute(apiService.getMyPostList(status, page), BaseObserver(
            liveData,
            loadState,
            this,
            false
        )
        )
    }

    //金币兑换列表
    fun getCoinGoodsList(
        page: Int, liveData: MutableLiveData<BaseResponse<List<GoodsListBean>?>>
    ){
        // The LiveData allows a null list.
        execute(apiService.getCoinGoodsList(page), BaseObserver(
            liveData,
            loadState,
            this,
            false
        ))
    }
    //积分流水
    fun getScoreFlows(
        page: Int,
        liveData: MutableLiveData<BaseResponse<List<ScoreFlowsBean>?>>
    ){
        // Also allows a null list. isLoading is false.
        execute(apiService.getScoreFlows(page),  BaseObserver(
            liveData,
            loadState,
            this,
            false
        ))
    }
    //兑换商品确认收货
    fun confirmReceiveByExchangeGoods(
        id: Int,
        liveData: MutableLiveData<BaseResponse<String>>
    ){
        // Takes only an Int id and no token.
        execute(apiService.confirmReceiveByExchangeGoods(id), BaseObserver(
            liveData,
            loadState,
            this
        )
        )
    }
    //退货退款描述
    fun getRefundRule(
        liveData: MutableLiveData<BaseResponse<String>>
    ){
        // getRefundRule, getShipRuleData, getUserAgree, getRule and getActivityInfo each return a
        // bare String and pass isLoading false.
        execute(apiService.getRefundRule(),  BaseObserver(
            liveData,
            loadState,
            this,
            false
        ))
    }
    //物流描述
    fun getShipRuleData(
        liveData: MutableLiveData<BaseResponse<String>>
    ){
        execute(apiService.getShipRuleData(),  BaseObserver(
            liveData,
            loadState,
            this,
            false
        ))
    }
    //用户协议
    fun getUserAgree(
        liveData: MutableLiveData<BaseResponse<String>>
    ){
        execute(apiService.getUserAgree(),  BaseObserver(
            liveData,
            loadState,
            this,
            false
        ))
    }
    //幸运说明
    fun getRule(
        liveData: MutableLiveData<BaseResponse<String>>
    ){
        execute(apiService.getRule(),  BaseObserver(
            liveData,
            loadState,
            this,
            false
        ))
    }
    //幸运活动说明
    fun getActivityInfo(
        liveData: MutableLiveData<BaseResponse<String>>
    ){
        execute(apiService.getActivityInfo(), BaseObserver(
            liveData,
            loadState,
            this,
            false
        ))
    }
    //幸运参与记录
    fun getLuckPlayerHistory(
        goods_id: Int,
        page: Int,
        liveData: MutableLiveData<BaseResponse<List<LuckPlayerHistoryBean>>>){
        // goods_id selects the item, and page selects which page of its history comes back.
        execute(apiService.getLuckPlayerHistory(goods_id, page), BaseObserver(
            liveData,
            loadState,
            this,
            false
        ))
    }

    //直播最新
    fun getNews(
        liveData: MutableLiveData<BaseResponse<SkillNew>>
    ) {
        // Takes no arguments. The result is a SkillNew.
        execute(apiService.getNews(), BaseObserver(
            liveData,
            loadState,
            this,
            false
        ))
    }
    //我的团队统计
    fun getTeamCount(liveData: MutableLiveData<BaseResponse<MyTeamBean>>) {
        // Returns one MyTeamBean. getTeamFans and getTeamHosts return lists of the same type.
        execute(apiService.getTeamCount(), BaseObserver(
            liveData,
            loadState,
            this,
            false
        ))
    }
    //我的团队粉丝列表
    fun getTeamFans(
        page: Int,
        liveData: MutableLiveData<BaseResponse<List<MyTeamBean>>>
    ) {
        // Takes only a page number and no token, unlike getMyTeam.
        execute(apiService.getTeamFans(page), BaseObserver(
            liveData,
            loadState,
            this,
            false
        ))
    }
    //我的团队列表
    fun getTeamHosts(
        page: Int,
        liveData: MutableLiveData<BaseResponse<List<MyTeamBean>>>
    ) {
        execute(apiService.getTeamHosts(page),  BaseObserver(
            liveData,
            loadState,
            this,
            false
        ))
    }

    //账单详情
    fun getMoneyDetail(
        page: Int, flow_type: String,
        liveData: MutableLiveData<BaseResponse<List<MoneyBean>>>
    ) {
        // flow_type is a String, which can take values listed by getMoneyDetailType.
        execute(apiService.getMoneyDetail(page, flow_type),  BaseObserver(
            liveData,
            loadState,
            this,
            false
        ))
    }
    //账单详情-明细详情
    fun getMoneyOrderDetail(
        id: Int,
        liveData: MutableLiveData<BaseResponse<MoneyOrderBean>>
    ) {
        // Takes an Int id. The result is one MoneyOrderBean.
        execute(apiService.getMoneyOrderDetail(id), BaseObserver(
            liveData,
            loadState,
            this,
            false
        ))
    }

    //账单详情-流水类型列表
    fun getMoneyDetailType(
        liveData: MutableLiveData<BaseResponse<LinkedList<MoneyDetailType>>>) {
        // The LiveData is typed as a LinkedList, so the observer must expect that concrete type.
        execute(apiService.getMoneyDetailType(),  BaseObserver(
            liveData,
            loadState,
            this,
            false
        ))
    }

    //邀主播收益提示
    fun getVipIncomeDetail(
        liveData: MutableLiveData<BaseResponse<List<VipIncomeBean>>>
    ) {
        execute(apiService.getVipIncomeDetail(),  BaseObserver(
            liveData,
            loadState,
            this,
            false
        ))
    }
    //主播小喇叭
    fun getCardAnchorList(
        community_id: Int,
        liveData: MutableLiveData<BaseResponse<List<LiveAttr>>>) {
        // community_id is an Int. The result is a list of LiveAttr.
        execute(apiService.getCardAnchorList(community_id),  BaseObserver(
            liveData,
            loadState,
            this,
            false
        ))
    }
    //文章类别
    fun getArticlesType(liveData: MutableLiveData<BaseResponse<List<ArticleType>>>) {
        execute(apiService.getArticlesType(), BaseObserver(
            liveData,
            loadState,
            this,
            false
        ))
    }

    //身份认证
    fun setIdAuth(
        map: Map<String, RequestBody>,
        front: MultipartBody.Part,
        back: MultipartBody.Part,
        liveData: MutableLiveData<BaseResponse<String>>
    ){
        // front and back are non-null parts, so both images are required, along with the map
        // fields.
        execute(apiService.setIdAuth(map, front, back), BaseObserver(
            liveData,
            loadState,
            this
        )
        )
    }
    //银行列表
    fun getBankList(
        country_id: String,
        liveData: MutableLiveData<BaseResponse<List<BankListBean>>>
    ){
        // Passes isLoading true, unlike getMyBank below.
        execute(apiService.getBankList(country_id), BaseObserver(
            liveData,
            loadState,
            this,
            true
        )
        )
    }
    //我的银行卡
    fun getMyBank(
        liveData: MutableLiveData<BaseResponse<MyBankBean>>
    ){
        execute(apiService.getMyBank(), BaseObserver(
            liveData,
            loadState,
            this,
            false
        )
        )
    }


    /**
     * Sends only number and mobile. setOtherBankBind sends number, name and bank_id.
     */
    fun setChinaBankBind(
        number: String,
        mobile: String,
        liveData: MutableLiveData<BaseResponse<BankBean>>
    ) {
        // Uses the execute extension directly on the call, in place of the two-argument form.
        getApiService().setChinaBankBind(number, mobile)
            .execute(BaseObserver(liveData, loadState, this))
    }

    /**
     * bank_id is a String, which can be taken from the getBankList result.
     */
    fun setOtherBankBind(
        number: String, name: String, bank_id: String,
        liveData: MutableLiveData<BaseResponse<BankBean>>
    ) {
        getApiService().setOtherBankBind(number, name, bank_id)
            .execute(BaseObserver(liveData, loadState, this))
    }

    /**
     * Keyed by order_id. getChangeLogisticsInfo is keyed by order_item_id.
     */
    fun getLogisticsInfo(order_id: Int,liveData: MutableLiveData<BaseResponse<List<LogisticsInfoBean>>>) {
        getApiService().getLogisticsInfo(order_id)
            .execute(BaseObserver(liveData, loadState, this,false))
    }

    /**
     * Keyed by one order item, not by the whole order.
     */
    fun getChangeLogisticsInfo(order_item_id: Int,liveData: MutableLiveData<BaseResponse<List<LogisticsInfoBean>>>) {
        getApiService().getChangeLogisticsInfo(order_item_id)
            .execute(BaseObserver(liveData, loadState, this,false))
    }

    fun getReturnOrderListV2(page:Int,liveData: MutableLiveData<BaseResponse<List<ReturnBean>>>) {
        getApiService().getReturnOrderListV2(page)
            .execute(BaseObserver(liveData, loadState, this,false))
    }

    /**
     * Returns an AfterSale bean. getOrderAfterSaleDetailsss takes the same id and returns a
     * String.
     */
    fun getOrderAfterSaleDetail(id:Int,liveData: MutableLiveData<BaseResponse<AfterSale>>) {
        getApiService().getOrderAfterSaleDetail(id)
            .execute(BaseObserver(liveData, loadState, this,false))
    }

    /**
     * Returns the response data as a plain String.
     */
    fun getOrderAfterSaleDetailsss(id:Int,liveData: MutableLiveData<BaseResponse<String>>) {
        getApiService().getOrderAfterSaleDetailsss(id)
            .execute(BaseObserver(liveData, loadState, this,false))
    }

    fun getOrderItemsDetail(id:Int,liveData: MutableLiveData<BaseResponse<OrderItemDetailBean>>) {
        getApiService().getOrderItemsDetail(id)
            .execute(BaseObserver(liveData, loadState, this,false))
    }

    /**
     * The three cancel methods each take an Int id and pass isLoading false.
     */
    fun cancelApplyRefund(id:Int,liveData: MutableLiveData<BaseResponse<String>>) {
        getApiService().cancelApplyRefund(id)
            .execute(BaseObserver(liveData, loadState, this,false))
    }

    fun cancelApplyReturn(id:Int,liveData: MutableLiveData<BaseResponse<String>>) {
        getApiService().cancelApplyReturn(id)
            .execute(BaseObserver(liveData, loadState, this,false))
    }

    fun cancelApplyExchange(id:Int,liveData: MutableLiveData<BaseResponse<String>>) {
        getApiService().cancelApplyExchange(id)
            .execute(BaseObserver(liveData, loadState, this,false))
    }

    /**
     * Returns an OrderHelper. getCartOrderV2 takes the same HashMap and returns the same type.
     */
    fun getHelpPreOrderV2(map: HashMap<String, String>,liveData:MutableLiveData<BaseResponse<OrderHelper>>) {
        getApiService().getHelpPreOrderV2(map)
            .execute(BaseObserver(liveData,loadState,this,false))
    }

    fun getCartOrderV2(map: HashMap<String, String>,liveData:MutableLiveData<BaseResponse<OrderHelper>>) {
        getApiService().getCartOrderV2(map)
            .execute(BaseObserver(liveData,loadState,this,false))
    }

    /**
     * Takes the caller's HashMap. The result is a PayType.
     */
    fun getCreateBy(map: HashMap<String, String>,liveData:MutableLiveData<BaseResponse<PayType>>) {
        getApiService().getCreateBy(map)
            .execute(BaseObserver(liveData,loadState,this,false))
    }

    fun getOrderCount(liveData:MutableLiveData<BaseResponse<OrderCount>>) {
        getApiService().getOrderCount()
            .execute(BaseObserver(liveData,loadState,this,false))
    }

    /**
     * amount, finance_pwd and bankId are all Strings, forwarded in that order. Default isLoading.
     */
    fun withdraws(amount:String,finance_pwd:String,bankId:String,liveData:MutableLiveData<BaseResponse<CashOutBean>>) {
        getApiService().withdraws(amount,finance_pwd,bankId)
            .execute(BaseObserver(liveData,loadState,this))
    }

    fun getWithdrawsList(page:Int,liveData:MutableLiveData<BaseResponse<List<CashOutDetail>>>) {
        getApiService().getWithdrawsList(page)
            .execute(BaseObserver(liveData,loadState,this,false))
    }

    /**
     * amount is a String. isLoading is false.
     */
    fun recharges(amount:String,liveData:MutableLiveData<BaseResponse<Recharge>>) {
        getApiService().recharges(amount)
            .execute(BaseObserver(liveData,loadState,this,false))
    }

    /**
     * Passes isLoading true. getMoneyDetail returns the same MoneyBean list type with false.
     */
    fun getFlowList(page:Int,liveData:MutableLiveData<BaseResponse<List<MoneyBean>>>){
        getApiService().getFlowList(page)
            .execute(BaseObserver(liveData,loadState,this,true))
    }

    /**
     * ids is one String. isLoading is true.
     */
    fun manyConfirm(ids:String,liveData:MutableLiveData<BaseResponse<String>>){
        getApiService().manyConfirm(ids)
            .execute(BaseObserver(liveData,loadState,this,true))
    }

    fun getRate(liveData:MutableLiveData<BaseResponse<Rate>>){
        getApiService().getRate()
            .execute(BaseObserver(liveData,loadState,this,true))
    }

    /**
     * country_id is an Int here, but a String in getDetailAddress.
     */
    fun getCountries(country_id:Int,liveData:MutableLiveData<BaseResponse<List<Countries>>>){
        getApiService().getCountries(country_id)
            .execute(BaseObserver(liveData,loadState,this,true))
    }

    /**
     * country_id and parent_id are Strings and are forwarded unchanged.
     */
    fun getDetailAddress(country_id:String,parent_id:String,liveData:MutableLiveData<BaseResponse<List<DetailAddress>>>){
        getApiService().getDetailAddress(country_id,parent_id)
            .execute(BaseObserver(liveData,loadState,this,true))
    }

    /**
     * The result is a list of plain Strings for the given logistics_location_id.
     */
    fun getPostal(logistics_location_id:String,liveData:MutableLiveData<BaseResponse<List<String>>>){
        getApiService().getPostal(logistics_location_id)
            .execute(BaseObserver(liveData,loadState,this,true))
    }

    /**
     * Takes no arguments. The code goes to the account's email.
     */
    fun getEmailCode(liveData:MutableLiveData<BaseResponse<String>>){
        getApiService().getEmailCode()
            .execute(BaseObserver(liveData,loadState,this,true))
    }

    /**
     * Yields a SerialNumBean, whose serial getNewPhoneCode and newPhoneSubmit take.
     */
    fun verifyEmailCode(code:String,liveData:MutableLiveData<BaseResponse<SerialNumBean>>){
        getApiService().verifyEmailCode(code)
            .execute(BaseObserver(liveData,loadState,this,true))
    }

    /**
     * The order is mobile, serial, code. newPhoneSubmit orders its Strings differently.
     */
    fun getNewPhoneCode(
        mobile: String,
        serial: String,
        code: String,
        liveData: MutableLiveData<BaseResponse<String>>
    ){
        getApiService().getNewPhoneCode(mobile, serial, code)
            .execute(BaseObserver(liveData,loadState,this,true))
    }

    /**
     * The order is code, mobile, area_code, serial, all Strings, so callers must match positions.
     */
    fun newPhoneSubmit(
        code: String,
        mobile: String,
        area_code: String,
        serial: String,
        liveData: MutableLiveData<BaseResponse<String>>
    ){
        getApiService().newPhoneSubmit(code, mobile, area_code, serial)
            .execute(BaseObserver(liveData,loadState,this,true))
    }

    /**
     * This is code-based login. tpns_token is non-null, unlike mobileLogin.
     */
    fun loginMobile2(mobile:String,area_code:String,code:String,tpns_token:String,liveData:MutableLiveData<BaseResponse<TokenBean>>){
        getApiService().loginMobile2(mobile,area_code,code,tpns_token)
            .execute(BaseObserver(liveData,loadState,this))
    }

    /**
     * Sends invite_code and country_id with the email code.
     */
    fun loginEmail2(email:String,code:String,invite_code:String,country_id:String,tpns_token:String,liveData:MutableLiveData<BaseResponse<TokenBean>>){
        getApiService().loginEmail2(email,code,invite_code,country_id,tpns_token)
            .execute(BaseObserver(liveData,loadState,this))
    }

    fun getJoinList(page:Int,liveData:MutableLiveData<BaseResponse<List<Children>>>){
        getApiService().getJoinList(page)
            .execute(BaseObserver(liveData,loadState,this))
    }

    /**
     * Needs a non-null token, while getCircleCategoryList allows null.
     */
    fun getCircleList(token:String,liveData:MutableLiveData<BaseResponse<List<CircleCategoryBean>>>){
        getApiService().getCircleList(token)
            .execute(BaseObserver(liveData,loadState,this))
    }

    fun getSchoolList(liveData:MutableLiveData<BaseResponse<List<SchoolBean>>>){
        getApiService().getSchoolList()
            .execute(BaseObserver(liveData,loadState,this,false))
    }

    /**
     * Returns the nested SchoolBean.Children type. getSchoolAll returns a list of that type.
     */
    fun getSchoolDetail(id:String,liveData:MutableLiveData<BaseResponse<SchoolBean.Children>>){
        getApiService().getSchoolDetail(id)
            .execute(BaseObserver(liveData,loadState,this,false))
    }

    fun getSchoolAll(id:String,liveData:MutableLiveData<BaseResponse<List<SchoolBean.Children>>>){
        getApiService().getSchoolAll(id)
            .execute(BaseObserver(liveData,loadState,this,false))
    }

    /**
     * Takes a read-only map. isLoading is true.
     */
    fun getRmsPayParams(map: Map<String,String>,liveData: MutableLiveData<BaseResponse<RmsPayParams>>){
        getApiService().getRmsPayParams(map)
            .execute(BaseObserver(liveData,loadState,this,true))
    }

    /**
     * Calls the same getTags endpoint as getTags but passes isLoading true.
     */
    fun getRecommTab(map:HashMap<String, String>,liveData:MutableLiveData<BaseResponse<List<PostTag>>>){
        getApiService().getTags(map)
            .execute(BaseObserver(liveData,loadState,this,true))
    }

    /**
     * The order is page, then id. isLoading is true.
     */
    fun getRecommendsList(page:Int,id:String,liveData:MutableLiveData<BaseResponse<List<Recommend>>>){
        getApiService().getRecommendsList(page,id)
            .execute(BaseObserver(liveData,loadState,this,true))
    }

    /**
     * Returns one FollowBean. getIdolsRecommList returns a list of ItemFolllow.
     */
    fun getIdolsList(map:HashMap<String, String>,liveData:MutableLiveData<BaseResponse<FollowBean>>){
        getApiService().getIdolsList(map)
            .execute(BaseObserver(liveData,loadState,this,true))
    }

    fun getIdolsRecommList(map:HashMap<String, String>,liveData:MutableLiveData<BaseResponse<List<ItemFolllow>>>){
        getApiService().getIdolsRecommList(map)
            .execute(BaseObserver(liveData,loadState,this,true))
    }



    /**
     * There is one state holder per repository instance, and every request below shares it.
     * Overlapping requests all report into this same object, so its value is not tied to any
     * single call.
     */
    //请求过程中的状态

//用户主页信息
    fun getUserInfoFollow(map : HashMap<String, String>,liveData: MutableLiveData<BaseResponse<UserInfoFollow>>) {
        // From here to the end every call passes isLoading true except getMyInfoV2.
        execute(getApiService().getUserInfoFollow(map), BaseObserver(liveData, loadState, this, true))
    }

    //加入收藏
    fun setCollect(id : Int,liveData: MutableLiveData<BaseResponse<String>>) {
        // Takes an Int id only, with no token or record_type, unlike addCollect.
        execute(getApiService().setCollect(id), BaseObserver(liveData, loadState, this, true))
    }
    //取消收藏
    fun disCollect(id: Int,liveData: MutableLiveData<BaseResponse<String>>) {
        execute(getApiService().disCollect(id), BaseObserver(liveData, loadState, this, true))
    }

    //个人发布
    fun getUserRelease(map: HashMap<String, String>, liveData: MutableLiveData<BaseResponse<List<Recommend>>>) {
        execute(getApiService().getUserRelease(map), BaseObserver(liveData, loadState, this, true))
    }
    //个人喜欢
    fun getUserLike(map: HashMap<String, String>, liveData: MutableLiveData<BaseResponse<List<Recommend>>>) {
        execute(getApiService().getUserLike(map), BaseObserver(liveData, loadState, this, true))
    }


    //我的偶像
    fun getMyIdols(page : Int,liveData: MutableLiveData<BaseResponse<List<MyIdol>>>) {
        execute(getApiService().getMyIdols(page), BaseObserver(liveData, loadState, this, true))
    }

    //个人的粉丝
    fun getMyFans(page: Int, liveData: MutableLiveData<BaseResponse<List<MyIdol>>>) {
        execute(getApiService().getMyFans(page), BaseObserver(liveData, loadState, this, true))
    }

    //屏蔽
    fun shield(id : String,liveData: MutableLiveData<BaseResponse<String>>) {
        // shield and remodeShield take String ids. addToBlack and remocveBlack take Int ids.
        execute(getApiService().shield(id), BaseObserver(liveData, loadState, this, true))
    }

    //取消屏蔽
    fun remodeShield(id : String,liveData: MutableLiveData<BaseResponse<String>>) {
        execute(getApiService().remodeShield(id), BaseObserver(liveData, loadState, this, true))
    }

    //加载更多评论列表
    fun getMsgList(id : String,page : Int,liveData: MutableLiveData<BaseResponse<List<ReplyNew>>>) {
        // id is a String, and page selects the page of replies.
        execute(getApiService().getMsgList(id,page), BaseObserver(liveData, loadState, this, true))
    }

    //取消关注
    fun cancelFollow(id : Int,type : String,liveData: MutableLiveData<BaseResponse<String>>) {
        execute(getApiService().cancelFollow(id,type), BaseObserver(liveData, loadState, this, true))
    }

    //回复
    fun setMsg(id : Int,content : String,liveData: MutableLiveData<BaseResponse<ReplyNew>>) {
        // Returns a ReplyNew, the same type getMsgList lists.
        execute(getApiService().setMsg(id,content), BaseObserver(liveData, loadState, this, true))
    }

    //我的回复列表
    fun getReplyPostList(id : Int,page: Int, limit: Int, liveData: MutableLiveData<BaseResponse<List<Reply>>>) {
        // Sends id, page and limit in that order.
        execute(getApiService().getReplyPostList(id,page, limit), BaseObserver(liveData, loadState, this, true))
    }

    //删除个人回复
    fun deleteMy(id : Int,liveData: MutableLiveData<BaseResponse<String>>) {
        execute(getApiService().deleteMy(id), BaseObserver(liveData, loadState, this, true))
    }

    //添加到黑名单
    fun addToBlack(id : Int,liveData: MutableLiveData<BaseResponse<String>>) {
        execute(getApiService().addToBlack(id), BaseObserver(liveData, loadState, this, true))
    }

    //移出黑名单
    fun remocveBlack(id : Int,liveData: MutableLiveData<BaseResponse<String>>) {
        execute(getApiService().remocveBlack(id), BaseObserver(liveData, loadState, this, true))
    }

    //黑名单
    fun blackList(page : Int,liveData: MutableLiveData<BaseResponse<List<BlackBean>>>) {
        execute(getApiService().blackList(page), BaseObserver(liveData, loadState, this, true))
    }

    //获取帖子详情
    fun postDetail(page : Int,liveData: MutableLiveData<BaseResponse<VideoBean>>) {
        execute(getApiService().postDetail(page), BaseObserver(liveData, loadState, this, true))
    }

    //搜索帖子
    fun searchPost(keyword: String,page: Int,liveData: MutableLiveData<BaseResponse<List<Recommend>>>) {
        execute(getApiService().searchPost(keyword,page), BaseObserver(liveData, loadState, this, true))
    }

    //修改个性签名
    fun setSignature(keyword: String,liveData: MutableLiveData<BaseResponse<String>>) {
        execute(getApiService().setSignature(keyword), BaseObserver(liveData, loadState, this, true))
    }

    //选择喜欢的标签
    fun setChooseTag(id: String,liveData: MutableLiveData<BaseResponse<String>>) {
        execute(getApiService().setChooseTag(id), BaseObserver(liveData, loadState, this, true))
    }

    //我的模块
    fun getMyInfoV2(liveData: MutableLiveData<BaseResponse<MyInfor>>) {
        // This is the only call in this group that passes isLoading false.
        execute(getApiService().getMyInfoV2(), BaseObserver(liveData, loadState, this, false))
    }

    //任务列表
    fun getMissionList(liveData: MutableLiveData<BaseResponse<Mission>>) {
        execute(getApiService().getMissionList(), BaseObserver(liveData, loadState, this, true))
    }

    //领取任务奖励
    fun getReward(id: String,liveData: MutableLiveData<BaseResponse<String>>) {
        execute(getApiService().getReward(id), BaseObserver(liveData, loadState, this, true))
    }

    //版本更新
    fun getVersion(liveData: MutableLiveData<BaseResponse<AppVersionBean.Data>>) {
        // The result is the nested AppVersionBean.Data type.
        execute(getApiService().getVersion(), BaseObserver(liveData, loadState, this, true))
    }

    //设置支付密码
    fun setPayPsw(psw : String,code : String,liveData: MutableLiveData<BaseResponse<String>>) {
        // Sends the password and a code, in that order.
        execute(getApiService().setPayPsw(psw,code), BaseObserver(liveData, loadState, this, true))
    }

    //优惠券列表
    fun getCouponsList(state: String,page : Int,liveData: MutableLiveData<BaseResponse<List<Coupons>>>) {
        // state is a String filter. getCouponMark takes only a page.
        execute(getApiService().getCouponsList(state,page), BaseObserver(liveData, loadState, this, true))
    }

    //优惠券专区
    fun getCouponMark(page : Int,liveData: MutableLiveData<BaseResponse<List<Coupons>>>) {
        execute(getApiService().getCouponMark(page), BaseObserver(liveData, loadState, this, true))
    }

    //优惠券兑换
    fun exchangeCoupon(id : String,amount : String,liveData: MutableLiveData<BaseResponse<String>>) {
        // id and amount are both Strings.
        execute(getApiService().exchangeCoupon(id,amount), BaseObserver(liveData, loadState, this, true))
    }

    //账号认证
    fun getMyAuth(liveData: MutableLiveData<BaseResponse<AuthBean>>) {
        execute(getApiService().getMyAuth(), BaseObserver(liveData, loadState, this, true))
    }

    //设置收款方式
    fun setbank(map: HashMap<String, String>,liveData: MutableLiveData<BaseResponse<String>>) {
        // The fields travel in a HashMap. getMyBankList pages the resulting BankBean entries.
        execute(getApiService().setbank(map), BaseObserver(liveData, loadState, this, true))
    }

    //我的收款方式
    fun getMyBankList(page : Int,liveData: MutableLiveData<BaseResponse<List<BankBean>>>) {
        execute(getApiService().getMyBankList(page), BaseObserver(liveData, loadState, this, true))
    }

    //删除支付方式
    fun deleteBank(id : String,pwd : String,liveData: MutableLiveData<BaseResponse<String>>) {
        // Sends the id and a password together.
        execute(getApiService().deleteBank(id,pwd), BaseObserver(liveData, loadState, this, true))
    }

    //热搜列表
    fun hotSearch(type : String,liveData: MutableLiveData<BaseResponse<List<HotBean>>>) {
        execute(getApiService().hotSearch(type), BaseObserver(liveData, loadState, this, true))
    }

    //即将上线的vip列表
    fun getExpectedList(page : Int,liveData: MutableLiveData<BaseResponse<List<ExpectedBean>>>) {
        execute(getApiService().getExpectedList(page), BaseObserver(liveData, loadState, this, true))
    }

    //获取会员套餐列表
    fun getVipPriceV2(liveData: MutableLiveData<BaseResponse<VipPriceBean>>) {
        execute(getApiService().getVipPriceV2(), BaseObserver(liveData, loadState, this, true))
    }

    //获取会员付费列表
    fun getVipGoods(map: HashMap<String, String>,liveData: MutableLiveData<BaseResponse<List<VipGoodBean>>>) {
        // The filters travel in a HashMap. The result is a list of VipGoodBean.
        execute(getApiService().getVipGoods(map), BaseObserver(liveData, loadState, this, true))
    }

    //创建会员订单
    fun creatVipOrder(role: String,liveData: MutableLiveData<BaseResponse<VipOrder>>) {
        // Takes a role String. The result is a VipOrder.
        execute(getApiService().creatVipOrder(role), BaseObserver(liveData, loadState, this, true))
    }

    //我的模块(推荐搭配)
    fun getRecommendVip(role: String,page : Int,liveData: MutableLiveData<BaseResponse<List<VipType>>>) {
        execute(getApiService().getRecommendVip(role,page), BaseObserver(liveData, loadState, this, true))
    }

    //设置显示个人信息
    fun setShowing(id: String,liveData: MutableLiveData<BaseResponse<String>>) {
        // setShowing and unSetShowing take a String id each.
        execute(getApiService().setShowing(id), BaseObserver(liveData, loadState, this, true))
    }
    //取消显示个人信息
    fun unSetShowing(id: String,liveData: MutableLiveData<BaseResponse<String>>) {
        execute(getApiService().unSetShowing(id), BaseObserver(liveData, loadState, this, true))
    }


    //获取商城顶部焦点图接口
    fun getShopHomeImg(map: HashMap<String, String>,liveData: MutableLiveData<BaseResponse<List<ShopHomeImg>>>) {
        execute(getApiService().getShopHomeImg(map), BaseObserver(liveData, loadState, this, true))
    }
    //三级分类查询
    fun getListNeghbors(map: HashMap<String, String>,liveData: MutableLiveData<BaseResponse<ThrCategory>>) {
        // The result is one ThrCategory, not a list.
        execute(getApiService().getListNeghbors(map), BaseObserver(liveData, loadState, this, true))
    }

    //获取活动基本信息详情
    fun getActiitesDetail(map: HashMap<String, String>, liveData: MutableLiveData<BaseResponse<ActiityBean>>) {
        execute(getApiService().getActiitesDetail(map), BaseObserver(liveData, loadState, this, true))
    }

    //获取活动的商品列表
    fun getPromotionGoods(map: HashMap<String, String>, liveData: MutableLiveData<BaseResponse<List<ActivitesGoodsBean>>>) {
        // The map is forwarded unchanged. The result is a list of ActivitesGoodsBean.
        execute(getApiService().getPromotionGoods(map), BaseObserver(liveData, loadState, this, true))
    }
}
