package app.sytadex.shop.net

import androidx.lifecycle.MutableLiveData

import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.ArticleBean
import app.sytadex.shop.bean.ArticleCategoryBean
import app.sytadex.shop.bean.BannerBean
import app.sytadex.shop.bean.CountryBean
import app.sytadex.shop.bean.LiveApply
import app.sytadex.shop.bean.LiveAttr
import app.sytadex.shop.bean.LiveFan
import app.sytadex.shop.bean.Notice
import app.sytadex.shop.bean.ServiceUserIdBean
import app.sytadex.shop.bean.ShareBean
import app.sytadex.shop.bean.StateBean
import app.sytadex.shop.bean.TokenBean
import app.sytadex.shop.bean.UnReadMessageCount
import app.sytadex.shop.bean.UserInfoBean
import app.sytadex.shop.ext.execute

import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Every request made here reports through the same loadState given to the constructor, so parallel
 * calls share one state. Results arrive only through the caller's liveData; no method returns a
 * value.
 */
class ApiRepository(private val loadState: MutableLiveData<StateBean>) : BaseRepository() {

    // update liveInfo
    fun updateLiveInfo(
        paramsList: List<MultipartBody.Part>,
        liveData: MutableLiveData<BaseResponse<String>>
    ) {
        // The part list goes to createLive as given, so part names and order are the caller's job.
        execute(getApiService().createLive(paramsList), BaseObserver(liveData, loadState, this))
    }

    // update post
    fun publish(paramsList: List<MultipartBody.Part>,
                liveData: MutableLiveData<BaseResponse<String>>){
        execute(getApiService().create(paramsList), BaseObserver(liveData, loadState, this))
    }

    // Banner
    fun getBanner(page:Int,liveData: MutableLiveData<BaseResponse<List<BannerBean>>>) {
        //请求API接口
        execute(getApiService().getBanner(page), BaseObserver(liveData,loadState,this,false))
    }

    // post category
    fun getArticleCategory(liveData: MutableLiveData<BaseResponse<List<ArticleCategoryBean>>>) {
        // Like the other reads, this passes false as the observer's fourth argument. Writes such
        // as publish leave it at its default.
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
        execute(getApiService().getHelpShare(), BaseObserver(liveData, loadState, this, false))
    }

    // get game share info
    fun getGameShare(liveData: MutableLiveData<BaseResponse<ShareBean>>){
        //请求API接口
        execute(getApiService().getGameShare(), BaseObserver(liveData, loadState, this, false))
    }

    // get activity share info
    fun getActivityShare(liveData: MutableLiveData<BaseResponse<ShareBean>>) {
        execute(getApiService().getActivityShare(),BaseObserver(liveData, loadState, this, false))
    }

    // report game share
    fun shareGame(liveData: MutableLiveData<BaseResponse<Boolean>>){
        // send request
        execute(getApiService().shareGame(), BaseObserver(liveData, loadState, this, false))
    }

    // get all countries
    fun getAllCountry(liveData: MutableLiveData<BaseResponse<List<CountryBean>>>) {
        execute(getApiService().getAllCountry(), BaseObserver(liveData, loadState, this))
    }

    // get captcha
    fun getCaptcha(map: HashMap<String, String>, liveData: MutableLiveData<BaseResponse<String>>) {
        execute(getApiService().getCaptcha(map), BaseObserver(liveData, loadState, this))
    }

    //get login code
    fun getLoginCode(map: HashMap<String, String>, liveData: MutableLiveData<BaseResponse<String>>) {
        execute(getApiService().getLoginCode(map), BaseObserver(liveData, loadState, this))
    }
    /**
     * Same shape as getLoginCode, but it calls getBindCode. The map is forwarded without being
     * copied or checked.
     */
    fun getBindCode(map: HashMap<String, String>, liveData: MutableLiveData<BaseResponse<String>>) {
        execute(getApiService().getBindCode(map), BaseObserver(liveData, loadState, this))
    }


    // get captcha for a forgotten password
    fun getForgetPwdCaptcha(map: HashMap<String, String>, liveData: MutableLiveData<BaseResponse<String>>) {
        execute(getApiService().getForgetPwdCaptcha(map), BaseObserver(liveData, loadState, this))
    }

    // get payment code
    fun getPayCode(map: HashMap<String, String>, liveData: MutableLiveData<BaseResponse<String>>) {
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
        // These four Strings are passed by position, so changing their order on either side
        // compiles silently.
        execute(getApiService().resetLoginPwd(mobile, area_code, verify_code, password), BaseObserver(liveData, loadState, this))
    }
    // reset password by email
    fun resetLoginPwdForEmail(
        email: String,
        verify_code: String,
        password: String,
        liveData: MutableLiveData<BaseResponse<String>>
    ) {
        execute(
            getApiService().resetLoginPwdForEmail(email, verify_code, password),
            BaseObserver(liveData, loadState, this)
        )
    }

    // get token after register
    fun mobileRegisterV2(map: HashMap<String, String>, liveData: MutableLiveData<BaseResponse<TokenBean>>) {
        // The returned TokenBean arrives only through liveData; nothing here stores it.
        execute(getApiService().mobileRegisterV2(map), BaseObserver(liveData, loadState, this))
    }
    // get token after email register
    fun emailRegister(map: HashMap<String, String>, liveData: MutableLiveData<BaseResponse<TokenBean>>) {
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
        // tpns_token may be null and is forwarded as null, so login does not depend on having a
        // push token.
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
        // plat_token and plat_type are nullable here, while bindMobile2 requires a non-null
        // plat_type.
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
        // Seven positional values, four of them nullable Strings, so a reordering is not caught by
        // the compiler.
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
        // Unlike the other login calls, country_id and tpns_token must be non-null here, so
        // callers need a push token before this binding.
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
        execute(getApiService().getUnReadMessageCount(), BaseObserver(liveData, loadState, this, false))
    }

    // get receiving user
    fun getReceivedUser(
        area_code: String, mobile: String,
        liveData: MutableLiveData<BaseResponse<UserInfoBean>>
    ) {
        // The argument order here is area_code then mobile, the reverse of resetLoginPwd. Both are
        // Strings, so swapping them still compiles and sends the wrong values.
        execute(getApiService().getReceivedUser(area_code, mobile), BaseObserver(liveData, loadState, this))
    }


    // live apply data
    fun getApplyLiveData(liveData: MutableLiveData<BaseResponse<LiveApply>>) {
        execute(getApiService().getApplyLiveData(), BaseObserver(liveData, loadState, this, false))
    }


    // get anchor data
    fun getAnchorData(liveData: MutableLiveData<BaseResponse<LiveAttr>>) {
        execute(getApiService().getAnchorData(), BaseObserver(liveData, loadState, this, false))
    }

    // get fans
    fun getAnchorFans(
        page: Int, liveData: MutableLiveData<BaseResponse<List<LiveFan>>>) {
        execute(getApiService().getAnchorFans(page), BaseObserver(liveData, loadState, this, false))
    }

    // get user's fans
    fun getUserFans(
        page: Int, user_id: String, liveData: MutableLiveData<BaseResponse<List<LiveFan>>>
    ) {
        // The page size is fixed at 10 and the token is read from MyApp.mToken when the call is
        // made, unlike getUserInfo, which takes the token as a parameter.
        execute(getApiService().getUserFans(page, 10,user_id, MyApp.mToken), BaseObserver(liveData, loadState, this,false))
    }



    // apply for live streaming
    fun applyLive(map: Map<String, RequestBody>, fileList: List<MultipartBody.Part>,liveData: MutableLiveData<BaseResponse<String>>){
        // Text fields go in map as RequestBody values, separate from the file parts, and both are
        // forwarded unchanged.
        execute(getApiService().applyLive(map, fileList), BaseObserver(liveData, loadState, this))
    }

    // transfer
    fun transferUser(
        amount: String,
        receiver_id: Int?,
        password: String,
        liveData: MutableLiveData<BaseResponse<UserInfoBean>>
    ) {
        // amount stays a String and is not parsed or checked here. receiver_id may be null and is
        // forwarded as null.
        execute(getApiService().transferUser(amount, receiver_id, password), BaseObserver(liveData, loadState, this))
    }

    //pull message list by type
    fun getMessages(
        page: Int,
        notice_group: Int,
        liveData: MutableLiveData<BaseResponse<List<Notice>>>
    ){
        execute(getApiService().getMessages(page, notice_group), BaseObserver(liveData, loadState, this,false))
    }

    // user info
    fun getUserInfo(
        token: String,
        liveData: MutableLiveData<BaseResponse<UserInfoBean>>
    ) {
        // The token is passed in explicitly, so a caller can query with a token other than
        // MyApp.mToken.
        execute(getApiService().getUserInfo(token), BaseObserver(liveData, loadState, this, false))
    }

    // customer service IM user id
    fun getImServiceUserId(
        token: String,
        liveData: MutableLiveData<BaseResponse<ServiceUserIdBean>>
    ) {
        execute(getApiService().getImServiceUserId(token), BaseObserver(liveData, loadState, this, false))
    }

    // modify nickname
    fun modifyNickname(
        token: String,
        nickname: String,
        liveData: MutableLiveData<BaseResponse<String>>
    ) {
        execute(getApiService().modifyNickname(token, nickname), BaseObserver(liveData, loadState, this))
    }

    // modify email
    fun modifyEmail(
        token: String,
        email: String,
        liveData: MutableLiveData<BaseResponse<String>>
    ) {
        execute(getApiService().modifyEmail(token, email), BaseObserver(liveData, loadState, this))
    }
}
