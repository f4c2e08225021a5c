/*
 * Gathers the account, login, wallet, coupon, collection and live-room requests into one
 * ViewModel. Each public method first checks its own inputs. On the first empty or malformed one
 * it shows a toast and returns without any request. Otherwise it shapes the inputs into plain
 * arguments, a string map or multipart parts and passes them to mRepository along with one of the
 * lazily built LiveData fields. Most password inputs are run through MD5.GetMD5Code before leaving
 * this class, and several methods share one LiveData field. The phone-change methods pass along a
 * serial whose type matches the SerialNumBean results of the verify methods.
 */
package app.sytadex.shop.vm

import androidx.lifecycle.MutableLiveData

import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.BankBean
import app.sytadex.shop.bean.CashOutBean
import app.sytadex.shop.bean.CollectArticleBean
import app.sytadex.shop.bean.CollectGoodsBean
import app.sytadex.shop.bean.CountryBean
import app.sytadex.shop.bean.Coupons
import app.sytadex.shop.bean.ImUserSignBean
import app.sytadex.shop.bean.LiveApply
import app.sytadex.shop.bean.LiveAttr
import app.sytadex.shop.bean.LiveFan
import app.sytadex.shop.bean.LiveGood
import app.sytadex.shop.bean.LiveWarehouseBean
import app.sytadex.shop.bean.LoginPlatData
import app.sytadex.shop.bean.Mission
import app.sytadex.shop.bean.MoneyBean
import app.sytadex.shop.bean.MyBankBean
import app.sytadex.shop.bean.MyInfor
import app.sytadex.shop.bean.OrderCount
import app.sytadex.shop.bean.PostTag
import app.sytadex.shop.bean.Rate
import app.sytadex.shop.bean.Recharge
import app.sytadex.shop.bean.ResetPayPwd
import app.sytadex.shop.bean.RmsPayParams
import app.sytadex.shop.bean.SerialNumBean
import app.sytadex.shop.bean.ServiceUserIdBean
import app.sytadex.shop.bean.TokenBean
import app.sytadex.shop.bean.UnReadMessageCount
import app.sytadex.shop.bean.UserAvatarBean
import app.sytadex.shop.bean.UserInfoBean
import app.sytadex.shop.ext.toast
import app.sytadex.shop.net.ApiRepository
import app.sytadex.shop.net.BaseResponse
import app.sytadex.shop.ui.base.BaseViewModel
import app.sytadex.shop.utils.MD5
import app.sytadex.shop.utils.PartMapUtils

import com.luck.picture.lib.entity.LocalMedia
import com.vondear.rxtool.RxRegTool

import java.io.File
import java.net.URLConnection

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Gets mRepository from BaseViewModel typed with ApiRepository. Every public method here ends in
 * exactly one mRepository call unless an input check returns first.
 */
class UserViewModel : BaseViewModel<ApiRepository>() {

    /**
     * Each holder is created by lazy on first access, so fields no caller touches are never built.
     * The BaseResponse type argument differs per request and must match what the paired repository
     * call is handed.
     */
    val mOpenCountryLiveData by lazy { MutableLiveData<BaseResponse<List<CountryBean>>>() }
    /**
     * Shared by getCaptcha, getLoginCode, getBindCode, changeMobileCaptchaByOldMobile and
     * sendNewForChangeMobile; by contrast mForgetCaptchaLiveData below is handed out only by
     * getForgetPwdCaptcha.
     */
    val mCaptchaLiveData by lazy { MutableLiveData<BaseResponse<String>>() }
    val mForgetCaptchaLiveData by lazy { MutableLiveData<BaseResponse<String>>() }
    /**
     * Both mobileRegister and emailRegister pass this field, so one observer covers both sign-up
     * paths.
     */
    val mRegisterLiveData by lazy { MutableLiveData<BaseResponse<TokenBean>>() }
    /**
     * Handed to both resetLoginPwd and resetLoginPwdForEmail.
     */
    val mResetLoginPwdLiveData by lazy { MutableLiveData<BaseResponse<String>>() }
    /**
     * Shared by seven methods: getPlatUser, mobileLogin, bindMobile2, emailLogin, emailBind,
     * loginMobile2 and loginEmail2. All of them yield a TokenBean response here.
     */
    val mLoginLiveData by lazy { MutableLiveData<BaseResponse<TokenBean>>() }
    val mUserInfoLiveData by lazy { MutableLiveData<BaseResponse<UserInfoBean>>() }
    val mModifyNicknameLivaData by lazy { MutableLiveData<BaseResponse<String>>() }
    val mModifyEmailLivaData by lazy { MutableLiveData<BaseResponse<String>>() }
    val mParentCodeLivaData by lazy { MutableLiveData<BaseResponse<String>>() }
    val mModifyAvatarLiveData by lazy { MutableLiveData<BaseResponse<UserAvatarBean>>() }
    val mModifyGenderLiveData by lazy { MutableLiveData<BaseResponse<String>>() }
    val mModifyBirthdayLiveData by lazy { MutableLiveData<BaseResponse<String>>() }
    val mModifyLoginPwdLiveData by lazy { MutableLiveData<BaseResponse<String>>() }
    val mSetLoginPwdLiveData by lazy { MutableLiveData<BaseResponse<String>>() }
    /**
     * Shared by setPayPwd, modifyPayPwd and resetPayPwd; setPayPsw uses mPayPsw instead.
     */
    val mSetPayPwdLiveData by lazy { MutableLiveData<BaseResponse<String>>() }
    val mGetForgetPayPwdCaptchaLiveData by lazy { MutableLiveData<BaseResponse<ResetPayPwd>>() }
    val mGetCollectGoodsListLiveData by lazy { MutableLiveData<BaseResponse<List<CollectGoodsBean>>>() }
    val mGetCollectArticleListLiveData by lazy { MutableLiveData<BaseResponse<List<CollectArticleBean>>>() }
    /**
     * Used by both cancelCollect (one id) and cancelAllCollect (an ids string).
     */
    val mCancelCollectLiveData by lazy { MutableLiveData<BaseResponse<String>>() }
    /**
     * Filled through verifyCaptchaForChangeMobile and verifyPwdForChangeMobile, the two checks in
     * the phone-change steps that yield a SerialNumBean.
     */
    val mGetSerialLiveData by lazy { MutableLiveData<BaseResponse<SerialNumBean>>() }
    val mChangeMobileLiveData by lazy { MutableLiveData<BaseResponse<String>>() }
    val mUnReadMessageCountLiveData by lazy { MutableLiveData<BaseResponse<UnReadMessageCount>>() }
    val mGetServiceUserIdLiveData by lazy { MutableLiveData<BaseResponse<ServiceUserIdBean>>() }
    val mGetReceivedUserLiveData by lazy { MutableLiveData<BaseResponse<UserInfoBean>>() }
    val mTransferUserLiveData by lazy { MutableLiveData<BaseResponse<UserInfoBean>>() }
    val mLiveApplyLiveData by lazy { MutableLiveData<BaseResponse<LiveApply>>() }//直播申请信息
    val mApplyLiveData by lazy { MutableLiveData<BaseResponse<String>>() }//提交直播申请
    val mAnchorInfoData by lazy { MutableLiveData<BaseResponse<LiveAttr>>() }//主播信息
    /**
     * Handed to both getAnchorFans and getUserFans, while mUserFansData below is the one
     * getUserConcern uses.
     */
    val mAnchorFansData by lazy { MutableLiveData<BaseResponse<List<LiveFan>>>() }//主播粉丝
    val mGetImUserSignLiveData by lazy { MutableLiveData<BaseResponse<ImUserSignBean>>() }
    val mAnchorGoodData by lazy { MutableLiveData<BaseResponse<List<LiveGood>>>() }
    val mSalePutUpData by lazy { MutableLiveData<BaseResponse<String>>() }//上架
    val mSaleTakeDownData by lazy { MutableLiveData<BaseResponse<String>>() }//下架
    val mUserFansData by lazy { MutableLiveData<BaseResponse<List<LiveFan>>>() }//用户关注
    val mCancelAttentionData by lazy { MutableLiveData<BaseResponse<String>>() }//取消关注
    val mDeleteDepotData by lazy { MutableLiveData<BaseResponse<String>>() }//删除仓库
    val mUserAgree by lazy { MutableLiveData<BaseResponse<String>>() }//注册协议
    val mRule by lazy { MutableLiveData<BaseResponse<String>>() }//规则
    val mMyBank by lazy { MutableLiveData<BaseResponse<MyBankBean>>() }//银行卡
    val mMyOrderCount by lazy { MutableLiveData<BaseResponse<OrderCount>>() }//订单统计
    val mWithdraws by lazy { MutableLiveData<BaseResponse<CashOutBean>>() }//提现
    val mRechargeBean by lazy { MutableLiveData<BaseResponse<Recharge>>() }//充值
    val mFlowList by lazy { MutableLiveData<BaseResponse<List<MoneyBean>>>() }//余额变动
    val mFlowConfirm by lazy { MutableLiveData<BaseResponse<String>>() }//确认入账
    val mRate by lazy { MutableLiveData<BaseResponse<Rate>>() }//充值比率
    val mEmailCode by lazy { MutableLiveData<BaseResponse<String>>() }//邮箱验证码
    val mPhoneCode by lazy { MutableLiveData<BaseResponse<String>>() }//手机验证码
    /**
     * Also a SerialNumBean holder, handed to verifyEmailCode.
     */
    val mVerifyEmail by lazy { MutableLiveData<BaseResponse<SerialNumBean>>() }//邮箱验证
    val mNewPhone by lazy { MutableLiveData<BaseResponse<String>>() }//新手机提交
    val mRmsPayLiveData by lazy { MutableLiveData<BaseResponse<RmsPayParams>>() }
    val updateLiveInfoLiveData by lazy { MutableLiveData<BaseResponse<String>>() }
    val mSignature by lazy { MutableLiveData<BaseResponse<String>>() }//修改签名
    val mPostTag by lazy { MutableLiveData<BaseResponse<List<PostTag>>>() }
    val mSetPostTag by lazy { MutableLiveData<BaseResponse<String>>() }
    val mMyInfor by lazy { MutableLiveData<BaseResponse<MyInfor>>() }
    val mMission by lazy { MutableLiveData<BaseResponse<Mission>>() }
    val mMissionComplete by lazy { MutableLiveData<BaseResponse<String>>() }
    val mPayPsw by lazy { MutableLiveData<BaseResponse<String>>() }
    val mPayCode by lazy { MutableLiveData<BaseResponse<String>>() }
    /**
     * getCouponMark uses mCoupons while getCouponsList uses mMyCoupons; both carry a list of
     * Coupons.
     */
    val mCoupons by lazy { MutableLiveData<BaseResponse<List<Coupons>>>() }
    val mExchangeCoupons by lazy { MutableLiveData<BaseResponse<String>>() }
    val mMyCoupons by lazy { MutableLiveData<BaseResponse<List<Coupons>>>() }
    val mMyBankList by lazy { MutableLiveData<BaseResponse<List<BankBean>>>() }

    val mCancelGoodsLiveData by lazy { MutableLiveData<BaseResponse<String>>() }//下架操作
    /**
     * Shared by getLiveList and getAudioListGoods, so both listings land in the same holder.
     */
    val mLiveWareHoseLivData by lazy { MutableLiveData<BaseResponse<LiveWarehouseBean>>() }//直播仓库
    val mSetShowLivData by lazy { MutableLiveData<BaseResponse<String>>() }//上架
    val mUnSetShowLivData by lazy { MutableLiveData<BaseResponse<String>>() }//取消上架

    //更新直播间信息
    fun updateLiveInfo(
        title: String, coverUrl: String?, coverFile: LocalMedia?,
        livePwd: String, requirePwd: Boolean, onlyMember: Boolean, taught: Boolean
    ) {
        // Every text field becomes its own part with a null file name and the multipart/form-data
        // media type. The session token is read from MyApp.mToken at call time.
        val multipartList = mutableListOf<MultipartBody.Part>()
        multipartList.add(
            MultipartBody.Part.createFormData(
                "session_token",
                null,
                RequestBody.create("multipart/form-data".toMediaTypeOrNull(), MyApp.mToken)
            )
        )

        multipartList.add(
            MultipartBody.Part.createFormData(
                "subject",
                null,
                RequestBody.create("multipart/form-data".toMediaTypeOrNull(), title)
            )
        )
        // The Booleans pass through string templates, so the part bodies are the literal text true
        // or false. For example, requirePwd=true and onlyMember=false give encrypted=true and
        // only_member=false.
        multipartList.add(
            MultipartBody.Part.createFormData(
                "encrypted",
                null,
                RequestBody.create(
                    "multipart/form-data".toMediaTypeOrNull(),
                    "${requirePwd}"
                )
            )
        )
        multipartList.add(
            MultipartBody.Part.createFormData(
                "only_member",
                null,
                RequestBody.create(
                    "multipart/form-data".toMediaTypeOrNull(),
                    "${onlyMember}"
                )
            )
        )
        multipartList.add(
            MultipartBody.Part.createFormData(
                "taught",
                null,
                RequestBody.create(
                    "multipart/form-data".toMediaTypeOrNull(),
                    "${taught}"
                )
            )
        )
        //封面是http格式uri
        if (coverUrl != null) {
            // A remote cover is sent as plain text under the name cover, with no file attached.
            multipartList.add(
                MultipartBody.Part.createFormData(
                    "cover",
                    null,
                    RequestBody.create(
                        "multipart/form-data".toMediaTypeOrNull(),
                        coverUrl
                    )
                )
            )
        }
        // The password part exists only when requirePwd is true. With requirePwd=false, livePwd is
        // dropped even if it is non-empty.
        if (requirePwd) {
            multipartList.add(
                MultipartBody.Part.createFormData(
                    "live_password",
                    null,
                    RequestBody.create(
                        "multipart/form-data".toMediaTypeOrNull(),
                        livePwd
                    )
                )
            )
        }
        // A picked cover is read from compressPath, not the original media path. If coverUrl was
        // also non-null, the form ends up with two parts named cover: the URL text first, then
        // this file.
        if (coverFile != null) {
            val file = File(coverFile.compressPath)
            val fileName = file.name
            // The media type comes from the file's extension, so a compressed file ending in .png
            // is declared as image/png.
            val requestFile = RequestBody.create(
                guessMimeType(file.path).toMediaTypeOrNull(),
                file
            )
            multipartList.add(
                MultipartBody.Part.createFormData(
                    "cover",
                    fileName,
                    requestFile
                )
            )
        }
        // Parts reach the repository in the order they were added above.
        mRepository.updateLiveInfo(multipartList, updateLiveInfoLiveData)
    }

    /**
     * Uses the JDK's built-in extension table from URLConnection. A path ending in .jpg maps to
     * image/jpeg. An unknown or missing extension returns null, which the elvis turns into
     * application/octet-stream.
     */
    private fun guessMimeType(path: String): String {
        val fileNameMap = URLConnection.getFileNameMap()
        return fileNameMap.getContentTypeFor(path) ?: "application/octet-stream"
    }

    /**
     * Nothing is checked here. The local finance_pwd shadows the parameter, so only its MD5 form
     * reaches the repository, while amount and bankId go through as given.
     */
    fun withdraws(amount: String, finance_pwd: String, bankId: String) {
        var finance_pwd = MD5.GetMD5Code(finance_pwd)
        mRepository.withdraws(amount, finance_pwd, bankId, mWithdraws)
    }


    /**
     * Calls getUserAgree and fills mUserAgree; it does not touch mUserInfoLiveData.
     */
    fun getUser() {
        mRepository.getUserAgree(mUserAgree)
    }

    fun getRule() {
        mRepository.getRule(mRule)
    }

    /**
     * The result goes into mLoginLiveData, the same holder the password and code logins use, and
     * no input is checked.
     */
    fun getPlatUser(platId: String, plat_type: String, tpns: String) {
        mRepository.getPlatUser(platId, plat_type, tpns, mLoginLiveData)
    }

    fun deleteDepot(ids: String) {
        mRepository.deleteDepot(ids, mDeleteDepotData)
    }

    fun cancelAttention(id: Int) {
        mRepository.cancelAttention(id, mCancelAttentionData)
    }

    /**
     * Uses mUserFansData, whereas getUserFans further down uses mAnchorFansData.
     */
    fun getUserConcern(page: Int) {
        mRepository.getUserConcern(page, mUserFansData)
    }

    fun putUp(ids: String) {
        mRepository.putUp(ids, mSalePutUpData)
    }

    fun takeDown(id: String) {
        mRepository.takeDown(id, mSaleTakeDownData)
    }

    /**
     * Reports into mCancelGoodsLiveData, separate from takeDown's mSaleTakeDownData.
     */
    fun LiveGoodsCancel(id: String) {
        mRepository.LiveGoodsCancel(id, mCancelGoodsLiveData)
    }

    /**
     * Unlike most calls here, the token is an explicit argument rather than read inside this
     * class.
     */
    fun getAnchorGoodList(page: Int, limit: Int, status: String, token: String) {
        mRepository.getAnchorGoodList(page, limit, status, token, mAnchorGoodData)
    }

    /**
     * getLiveList and getAudioListGoods both hand over mLiveWareHoseLivData, so their results
     * share one holder.
     */
    fun getLiveList(status: String, page: Int) {
        mRepository.getLiveList(status, page, mLiveWareHoseLivData)
    }

    fun getAudioListGoods(id: String, page: Int) {
        mRepository.getAudioListGoods(id, page, mLiveWareHoseLivData)
    }

    fun getImUserSign() {
        mRepository.getImUserSign(mGetImUserSignLiveData)
    }

    fun getAnchorFans(page: Int) {
        mRepository.getAnchorFans(page, mAnchorFansData)
    }

    /**
     * Same holder as getAnchorFans, with the target user_id added.
     */
    fun getUserFans(page: Int, user_id: String) {
        mRepository.getUserFans(page, user_id, mAnchorFansData)
    }

    fun getAnchorData() {
        mRepository.getAnchorData(mAnchorInfoData)
    }

    fun getApplyLiveData() {
        mRepository.getApplyLiveData(mLiveApplyLiveData)
    }
    /**
     * Sends the token through a text part map and each picked image as a separate file part. Every
     * image part reuses the name images[] and follows list order. An empty list sends only the
     * token entry.
     */
    fun applyLive(picList:MutableList<LocalMedia>){
        val params = HashMap<String, RequestBody>()
        params["session_token"] = PartMapUtils.toRequestBodyOfText(MyApp.mToken)
        val part = mutableListOf<MultipartBody.Part>()
        picList.forEach {
            val file = File(it.compressPath)
            val requestBody: RequestBody =
                RequestBody.create(it.mimeType.toMediaTypeOrNull(), file)
            part.add(
                MultipartBody.Part.createFormData(
                    "images[]",
                    file.name,
                    requestBody
                )
            )
        }
        mRepository.applyLive(params,part,mApplyLiveData)
    }

    /**
     * Mobile is checked before area code, so with both empty only the mobile hint appears. The
     * repository receives area_code first, the reverse of this method's parameter order.
     */
    fun getReceivedUser(mobile: String, area_code: String) {
        if (mobile.isEmpty()) {
            toast(R.string.hint_input_mobile)
            return
        }
        if (area_code.isEmpty()) {
            toast(R.string.hint_select_area_code)
            return
        }
        mRepository.getReceivedUser(area_code, mobile, mGetReceivedUserLiveData)
    }

    /**
     * Only amount and pwd are checked. received_id may be null and is passed unchanged, and the
     * pay password is hashed before sending.
     */
    fun transferUser(amount: String, received_id: Int?, pwd: String) {
        if (amount.isEmpty()) {
            toast(R.string.hint_transfer_amount)
            return
        }
        if (pwd.isEmpty()) {
            toast(R.string.hint_input_pay_password)
            return
        }
        val finance_pwd = MD5.GetMD5Code(pwd);
        mRepository.transferUser(amount, received_id, finance_pwd, mTransferUserLiveData)
    }

    fun getUnReadMessageCount() {
        mRepository.getUnReadMessageCount(mUnReadMessageCountLiveData)
    }

    fun getOpenCountry() {
        mRepository.getOpenCountry(mOpenCountryLiveData)
    }

    /**
     * getCaptcha, getLoginCode and getBindCode each pass a caller-built map through unchanged, and
     * all three share mCaptchaLiveData.
     */
    fun getCaptcha(map: HashMap<String, String>) {
        mRepository.getCaptcha(map, mCaptchaLiveData)
    }

    fun getLoginCode(map: HashMap<String, String>) {
        mRepository.getLoginCode(map, mCaptchaLiveData)
    }

    fun getBindCode(map: HashMap<String, String>) {
        mRepository.getBindCode(map, mCaptchaLiveData)
    }

    /**
     * Uses its own mForgetCaptchaLiveData, so forgot-password codes are not mixed with the shared
     * captcha holder.
     */
    fun getForgetPwdCaptcha(map: HashMap<String, String>) {
        mRepository.getForgetPwdCaptcha(map, mForgetCaptchaLiveData)
    }

    fun getPayCode(map: HashMap<String, String>) {
        mRepository.getPayCode(map, mPayCode)
    }

    /**
     * The checks run in parameter order and stop at the first empty field with that field's hint.
     * Only the password is hashed; the code is sent as typed.
     */
    fun resetLoginPwd(
        mobile: String,
        area_code: String,
        verify_code: String,
        password: String
    ) {
        if (mobile.isEmpty()) {
            toast(R.string.hint_input_mobile)
            return
        }
        if (area_code.isEmpty()) {
            toast(R.string.hint_select_area_code)
            return
        }
        if (verify_code.isEmpty()) {
            toast(R.string.hint_input_captcha)
            return
        }
        if (password.isEmpty()) {
            toast(R.string.hint_input_password)
            return
        }
        val pwd = MD5.GetMD5Code(password)
        mRepository.resetLoginPwd(mobile, area_code, verify_code, pwd, mResetLoginPwdLiveData)
    }

    /**
     * Same flow as resetLoginPwd without an area code, and it hands over the same
     * mResetLoginPwdLiveData.
     */
    fun resetLoginPwdForEmail(
        email: String,
        verify_code: String,
        password: String
    ) {
        if (email.isEmpty()) {
            toast(R.string.hint_input_email)
            return
        }
        if (verify_code.isEmpty()) {
            toast(R.string.hint_input_captcha)
            return
        }
        if (password.isEmpty()) {
            toast(R.string.hint_input_password)
            return
        }
        val pwd = MD5.GetMD5Code(password)
        mRepository.resetLoginPwdForEmail(email, verify_code, pwd, mResetLoginPwdLiveData)
    }

    /**
     * Builds a form map instead of positional arguments, so optional values can be left out. The
     * four required fields are checked in order and the password is hashed into the map.
     */
    fun mobileRegister(
        mobile: String,
        area_code: String,
        verify_code: String,
        password: String,
        invite_code: String?,
        tpns_token: String?,
        platData: LoginPlatData?
    ) {
        if (mobile.isEmpty()) {
            toast(R.string.hint_input_mobile)
            return
        }
        if (area_code.isEmpty()) {
            toast(R.string.hint_select_area_code)
            return
        }
        if (verify_code.isEmpty()) {
            toast(R.string.hint_input_captcha)
            return
        }
        if (password.isEmpty()) {
            toast(R.string.hint_input_password)
            return
        }
        // platData adds its four plat_ fields only when it is non-null. For example,
        // invite_code=null, tpns_token="t" and platData=null leave five entries after filtering:
        // mobile, area_code, verify_code, password and tpns_token.
        val map = HashMap<String, String?>()
        map["mobile"] = mobile
        map["area_code"] = area_code
        map["verify_code"] = verify_code
        map["password"] = MD5.GetMD5Code(password)
        map["invite_code"] = invite_code
        map["tpns_token"] = tpns_token
        platData?.let {
            map["plat_token"] = it.userId
            map["plat_type"] = it.plat_type.toString()
            map["plat_icon"] = it.userIcon
            map["plat_name"] = it.userName

        }
        // Null values are left out: the form map carries only the fields that have a value.
        mRepository.mobileRegisterV2(HashMap(map.filterValues { it != null }.mapValues { it.value!! }), mRegisterLiveData)
    }

    /**
     * country_id is declared nullable but is required: a null or empty value stops with
     * toast_select_country. After that check the value is known to be non-empty.
     */
    fun emailRegister(
        email: String,
        verify_code: String,
        password: String,
        invite_code: String?,
        country_id: String?,
        tpns_token: String?,
        platData: LoginPlatData?
    ) {
        if (email.isEmpty()) {
            toast(R.string.hint_input_email)
            return
        }
        if (verify_code.isEmpty()) {
            toast(R.string.hint_input_captcha)
            return
        }
        if (password.isEmpty()) {
            toast(R.string.hint_input_password)
            return
        }
        if (country_id.isNullOrEmpty()) {
            toast(R.string.toast_select_country)
            return
        }
        val map = HashMap<String, String?>()
        map["email"] = email
        map["verify_code"] = verify_code
        map["password"] = MD5.GetMD5Code(password)
        map["invite_code"] = invite_code
        map["country_id"] = country_id
        map["tpns_token"] = tpns_token
        platData?.let {
            map["plat_token"] = it.userId
            map["plat_type"] = it.plat_type.toString()
            map["plat_icon"] = it.userIcon
            map["plat_name"] = it.userName
        }
        // As in mobileRegister, null values are dropped and the rest unwrapped with !!, which
        // cannot throw after the filter. The result is wrapped in a new HashMap so it is a
        // HashMap<String, String> again rather than a plain Map.
        mRepository.emailRegister(HashMap(map.filterValues { it != null }.mapValues { it.value!! }), mRegisterLiveData)
    }

    /**
     * Checks mobile, area code and password in that order, then hashes the password. tpns_token is
     * non-null by type and goes through unchecked.
     */
    fun mobileLogin(mobile: String, area_code: String, password: String, tpns_token: String) {
        if (mobile.isEmpty()) {
            toast(R.string.hint_input_mobile)
            return
        }
        if (area_code.isEmpty()) {
            toast(R.string.hint_select_area_code)
            return
        }
        if (password.isEmpty()) {
            toast(R.string.hint_input_password)
            return
        }
        val pwd = MD5.GetMD5Code(password)
        mRepository.mobileLogin(mobile, area_code, pwd, tpns_token, mLoginLiveData)
    }

    /**
     * Takes no password. Only mobile, area code and code are checked, and the nullable plat_token,
     * plat_name and tpns_token pass straight through.
     */
    fun bindMobile2(
        mobile: String,
        area_code: String,
        verify_code: String,
        plat_token: String?,
        plat_type: String,
        plat_name: String?,
        tpns_token: String?
    ) {
        if (mobile.isEmpty()) {
            toast(R.string.hint_input_mobile)
            return
        }
        if (area_code.isEmpty()) {
            toast(R.string.hint_select_area_code)
            return
        }
        if (verify_code.isEmpty()) {
            toast(R.string.hint_input_captcha)
            return
        }
        mRepository.bindMobile2(
            mobile,
            area_code,
            verify_code,
            plat_token,
            plat_type,
            plat_name,
            tpns_token,
            mLoginLiveData
        )
    }

    /**
     * Email is only checked for emptiness here, not for format.
     */
    fun emailLogin(email: String, password: String, tpns_token: String) {
        if (email.isEmpty()) {
            toast(R.string.hint_input_email)
            return
        }
        if (password.isEmpty()) {
            toast(R.string.hint_input_password)
            return
        }
        val pwd = MD5.GetMD5Code(password)
        mRepository.emailLogin(email, pwd, tpns_token, mLoginLiveData)
    }

    /**
     * country_id and tpns_token are non-null by type but not checked for emptiness. Only email and
     * code can stop the call.
     */
    fun emailBind(
        email: String,
        verify_code: String,
        plat_token: String?,
        plat_type: String?,
        plat_name: String?,
        country_id: String,
        tpns_token: String
    ) {
        if (email.isEmpty()) {
            toast(R.string.hint_input_email)
            return
        }
        if (verify_code.isEmpty()) {
            toast(R.string.hint_input_captcha)
            return
        }
        mRepository.bindEmail2(
            email,
            verify_code,
            plat_token,
            plat_type,
            plat_name,
            country_id,
            tpns_token,
            mLoginLiveData
        )
    }

    fun getUserInfo(token: String) {
        mRepository.getUserInfo(token, mUserInfoLiveData)
    }

    fun modifyNickname(token: String, nickname: String) {
        if (nickname.isEmpty()) {
            toast(R.string.hint_input_nickname)
            return
        }
        mRepository.modifyNickname(token, nickname, mModifyNicknameLivaData)
    }

    /**
     * Unlike the other profile fields, email is validated by pattern with RxRegTool.isEmail, so a
     * non-empty but malformed address is also stopped.
     */
    fun modifyEmail(token: String, email: String) {
        if (!RxRegTool.isEmail(email)) {
            toast(R.string.input_email)
            return
        }
        mRepository.modifyEmail(token, email, mModifyEmailLivaData)
    }

    fun setParent(token: String, code: String) {
        if (code.isEmpty()) {
            toast(R.string.hint_input_invite_code)
            return
        }
        mRepository.setParent(token, code, mParentCodeLivaData)
    }

    /**
     * Neither modifyGender nor modifyBirthday checks its value, so an empty string is sent as is.
     */
    fun modifyGender(token: String, gender: String) {
        mRepository.modifyGender(token, gender, mModifyGenderLiveData)
    }

    fun modifyBirthday(token: String, birthday: String) {
        mRepository.modifyBirthday(token, birthday, mModifyBirthdayLiveData)
    }

    /**
     * avatarUrl is used as a local file path, and File(avatarUrl).name supplies the file name.
     */
    fun modifyAvatar(token: String, avatarUrl: String) {
        val map = HashMap<String, RequestBody>()
        //token
        map["session_token"] = PartMapUtils.toRequestBodyOfText(token)
        //photo
        val file = File(avatarUrl)
        map["photo\"; filename=\"${file.name}"] = PartMapUtils.toRequestBodyOfFile(file)
        mRepository.modifyAvatar(map, mModifyAvatarLiveData)
    }

    /**
     * Both the old and new passwords are checked for emptiness, then each is hashed separately
     * before sending.
     */
    fun modifyLoginPwd(
        token: String,
        old_pwd: String,
        password: String
    ) {
        if (old_pwd.isEmpty()) {
            toast(R.string.hint_enter_old_pwd)
            return
        }
        if (password.isEmpty()) {
            toast(R.string.hint_enter_new_pwd)
            return
        }
        val oldPwd = MD5.GetMD5Code(old_pwd)
        val pwd = MD5.GetMD5Code(password)
        mRepository.modifyLoginPwd(token, oldPwd, pwd, mModifyLoginPwdLiveData)
    }

    /**
     * The raw strings are compared before hashing, so a mismatch is caught locally. Only the
     * hashed new password is sent, and no token is passed.
     */
    fun setPwd(
        new_pwd: String,
        confirm_Pwd: String
    ) {
        if (new_pwd.isEmpty()) {
            toast(R.string.hint_enter_new_pwd)
            return
        }
        if (confirm_Pwd.isEmpty()) {
            toast(R.string.hint_enter_confirm_pwd)
            return
        }
        if (new_pwd != confirm_Pwd) {
            toast(R.string.hint_enter_pwd_diff)
            return
        }
        val pwd = MD5.GetMD5Code(new_pwd)
        mRepository.setPwd(pwd, mSetLoginPwdLiveData)
    }

    /**
     * No emptiness check here: an empty finance_pwd is hashed and sent like any other value.
     */
    fun setPayPwd(token: String, finance_pwd: String) {
        val pwd = MD5.GetMD5Code(finance_pwd)
        mRepository.setPayPwd(token, pwd, mSetPayPwdLiveData)
    }

    /**
     * Hashes both values and hands over the same mSetPayPwdLiveData as setPayPwd.
     */
    fun modifyPayPwd(token: String, old_pwd: String, finance_pwd: String) {
        val oldPwd = MD5.GetMD5Code(old_pwd)
        val pwd = MD5.GetMD5Code(finance_pwd)
        mRepository.modifyPayPwd(token, oldPwd, pwd, mSetPayPwdLiveData)
    }

    /**
     * Nothing is checked. send_by goes to the repository first, and only finance_pwd is hashed;
     * the code is sent as typed.
     */
    fun resetPayPwd(
        send_by: String,
        token: String,
        verify_code: String,
        finance_pwd: String
    ) {
        val pwd = MD5.GetMD5Code(finance_pwd)
        mRepository.resetPayPwd(send_by, token, verify_code, pwd, mSetPayPwdLiveData)
    }


    fun getForgetPayPwdCaptcha(send_by: String) {
        mRepository.getForgetPayPwdCaptcha(send_by, mGetForgetPayPwdCaptchaLiveData)
    }

    fun getCollectGoodsList(token: String, page: Int) {
        mRepository.getCollectGoodsList(token, page, mGetCollectGoodsListLiveData)
    }

    fun getCollectArticleList(token: String, page: Int) {
        mRepository.getCollectArticleList(token, page, mGetCollectArticleListLiveData)
    }

    fun cancelCollect(token: String, id: Int) {
        mRepository.cancelCollect(token, id, mCancelCollectLiveData)
    }

    /**
     * Takes the ids already joined into one string and shares mCancelCollectLiveData with
     * cancelCollect.
     */
    fun cancelAllCollect(ids: String) {
        mRepository.cancelAllCollect(ids, mCancelCollectLiveData)
    }

    //修改手机号码
    fun changeMobileCaptchaByOldMobile(token: String) {
        // Needs only the token, and hands over the shared mCaptchaLiveData, so its response
        // arrives in the same holder as the login and sign-up codes.
        mRepository.changeMobileCaptchaByOldMobile(token, mCaptchaLiveData)
    }

    /**
     * An empty code stops with a hint. Otherwise the response goes to mGetSerialLiveData as a
     * SerialNumBean.
     */
    fun verifyCaptchaForChangeMobile(token: String, verify_code: String) {
        if (verify_code.isEmpty()) {
            toast(R.string.hint_input_captcha)
            return
        }
        mRepository.verifyCaptchaForChangeMobile(token, verify_code, mGetSerialLiveData)
    }

    /**
     * serial is passed through untouched and is not checked for emptiness; only the new mobile is.
     */
    fun sendNewForChangeMobile(token: String, serial: String, mobile: String) {
        if (mobile.isEmpty()) {
            toast(R.string.hint_enter_new_mobile)
            return
        }
        mRepository.sendNewForChangeMobile(token, serial, mobile, mCaptchaLiveData)
    }

    /**
     * Mobile is checked before the code. area_code is passed without any check.
     */
    fun changeMobile(token: String, verify_code: String, mobile: String, area_code: String) {
        if (mobile.isEmpty()) {
            toast(R.string.hint_enter_new_mobile)
            return
        }
        if (verify_code.isEmpty()) {
            toast(R.string.hint_input_captcha)
            return
        }
        mRepository.changeMobile(token, verify_code, mobile, area_code, mChangeMobileLiveData)
    }

    /**
     * The checks run in the order area code, password, mobile, which differs from the parameter
     * order. The password is hashed before sending.
     */
    fun verifyPwdForChangeMobile(
        token: String,
        password: String,
        mobile: String,
        area_code: String
    ) {
        if (area_code.isEmpty()) {
            toast(R.string.hint_select_area_code)
            return
        }
        if (password.isEmpty()) {
            toast(R.string.hint_input_password)
            return
        }
        if (mobile.isEmpty()) {
            toast(R.string.hint_input_mobile)
            return
        }
        val pwd = MD5.GetMD5Code(password)
        mRepository.verifyPwdForChangeMobile(token, pwd, mobile, area_code, mGetSerialLiveData)
    }

    fun getImServiceUserId(token: String) {
        mRepository.getImServiceUserId(token, mGetServiceUserIdLiveData)
    }

    fun getMyBank() {
        mRepository.getMyBank(mMyBank)
    }

    fun getOrderCount() {
        mRepository.getOrderCount(mMyOrderCount)
    }

    fun recharges(amount: String) {
        mRepository.recharges(amount, mRechargeBean)
    }

    fun getFlowList(page: Int) {
        mRepository.getFlowList(page, mFlowList)
    }

    fun manyConfirm(ids: String) {
        mRepository.manyConfirm(ids, mFlowConfirm)
    }

    fun getRate() {
        mRepository.getRate(mRate)
    }

    fun getEmailCode() {
        mRepository.getEmailCode(mEmailCode)
    }

    /**
     * serial is not checked. Mobile and area code are, in that order.
     */
    fun getNewPhoneCode(mobile: String, serial: String, area_code: String) {
        if (mobile.isEmpty()) {
            toast(R.string.hint_enter_new_mobile)
            return
        }
        if (area_code.isEmpty()) {
            toast(R.string.hint_select_area_code)
            return
        }
        mRepository.getNewPhoneCode(mobile, serial, area_code, mPhoneCode)
    }

    fun verifyEmailCode(code: String) {
        if (code.isEmpty()) {
            toast(R.string.hint_input_captcha)
            return
        }
        mRepository.verifyEmailCode(code, mVerifyEmail)
    }

    /**
     * The checks run in the order mobile, code, area code, and serial passes through unchecked.
     */
    fun newPhoneSubmit(code: String, mobile: String, area_code: String, serial: String) {
        if (mobile.isEmpty()) {
            toast(R.string.hint_enter_new_mobile)
            return
        }
        if (code.isEmpty()) {
            toast(R.string.hint_input_captcha)
            return
        }
        if (area_code.isEmpty()) {
            toast(R.string.hint_select_area_code)
            return
        }
        mRepository.newPhoneSubmit(code, mobile, area_code, serial, mNewPhone)
    }

    //验证码登录
    fun loginMobile2(
        mobile: String,
        area_code: String,
        code: String,
        tpns_token: String
    ) {
        if (mobile.isEmpty()) {
            toast(R.string.hint_input_mobile)
            return
        }
        if (area_code.isEmpty()) {
            toast(R.string.hint_select_area_code)
            return
        }
        if (code.isEmpty()) {
            toast(R.string.hint_input_captcha)
            return
        }
        mRepository.loginMobile2(
            mobile, area_code, code, tpns_token, mLoginLiveData
        )
    }

    //验证码登录
    fun loginEmail2(
        email: String,
        code: String,
        invite_code: String,
        country_id: String,
        tpns_token: String
    ) {
        if (email.isEmpty()) {
            toast(R.string.hint_input_email)
            return
        }
        if (code.isEmpty()) {
            toast(R.string.hint_input_captcha)
            return
        }
        mRepository.loginEmail2(
            email, code, invite_code, country_id, tpns_token, mLoginLiveData
        )
    }

    /**
     * The map is forwarded untouched, so the caller decides every field.
     */
    fun getRmsPayParams(map: Map<String, String>) {
        mRepository.getRmsPayParams(map, mRmsPayLiveData)
    }

    fun setSignature(sign: String) {
        mRepository.setSignature(sign, mSignature)
    }

    /**
     * session_token is added only when MyApp.mToken is non-empty, so without a token the request
     * carries an empty map.
     */
    fun getTags() {
        val map: HashMap<String, String> = HashMap()
        if (MyApp.mToken.isNotEmpty())
            map["session_token"] = MyApp.mToken
        mRepository.getTags(map, mPostTag)
    }

    fun setChooseTag(id: String) {
        mRepository.setChooseTag(id, mSetPostTag)
    }

    fun getMyInfoV2() {
        mRepository.getMyInfoV2(mMyInfor)
    }

    fun getMissionList() {
        mRepository.getMissionList(mMission)
    }

    fun getReward(id: String) {
        mRepository.getReward(id, mMissionComplete)
    }

    /**
     * Unlike setPayPwd, psw is passed without the MD5 step, and neither psw nor code is checked.
     */
    fun setPayPsw(psw: String, code: String) {
        mRepository.setPayPsw(psw, code, mPayPsw)
    }

    /**
     * Uses mMyCoupons, while getCouponMark below uses mCoupons.
     */
    fun getCouponsList(state: String, page: Int) {
        mRepository.getCouponsList(state, page, mMyCoupons)
    }

    fun getCouponMark(page: Int) {
        mRepository.getCouponMark(page, mCoupons)
    }

    fun exchangeCoupon(id: String, amount: String) {
        mRepository.exchangeCoupon(id, amount, mExchangeCoupons)
    }

    fun getMyBankList(page: Int) {
        mRepository.getMyBankList(page, mMyBankList)
    }

    /**
     * setShowing and unSetShowing each take one id and report into separate holders.
     */
    fun setShowing(id: String) {
        mRepository.setShowing(id, mSetShowLivData)
    }

    fun unSetShowing(id: String) {
        mRepository.unSetShowing(id, mUnSetShowLivData)
    }

}
