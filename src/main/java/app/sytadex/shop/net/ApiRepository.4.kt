package app.sytadex.shop.net

import androidx.lifecycle.MutableLiveData
import app.sytadex.shop.bean.ArticleBean
import app.sytadex.shop.bean.CollectArticleBean
import app.sytadex.shop.bean.CollectGoodsBean
import app.sytadex.shop.bean.CommentBean
import app.sytadex.shop.bean.CreateVipOrderBean
import app.sytadex.shop.bean.DraftBean
import app.sytadex.shop.bean.GoodsListBean
import app.sytadex.shop.bean.IncomeOrdersBean
import app.sytadex.shop.bean.MyTeamBean
import app.sytadex.shop.bean.OrderYieldBean
import app.sytadex.shop.bean.PostTag
import app.sytadex.shop.bean.PosterParams
import app.sytadex.shop.bean.RefundReasonsBean
import app.sytadex.shop.bean.ResetPayPwd
import app.sytadex.shop.bean.SerialNumBean
import app.sytadex.shop.bean.StateBean
import app.sytadex.shop.bean.VipPrice
import app.sytadex.shop.ext.execute
import app.sytadex.shop.utils.UploadResultListener

import java.util.HashMap

import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Each method wraps one apiService call and runs it through execute with a BaseObserver. None of
 * them returns a value: the caller receives the result only through the LiveData it passes in.
 */
class ApiRepository : BaseRepository() {

    /**
     * A single state holder is shared by every request made through this repository instance.
     * Overlapping requests all write their loading state into it, so the latest one to report
     * wins.
     */
    private val loadState = MutableLiveData<StateBean>()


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
        // The pay-password reset runs in two calls. getForgetPayPwdCaptcha goes first, and this
        // call then submits the code together with the new password.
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
        execute(
            apiService.getForgetPayPwdCaptcha(send_by),
            BaseObserver(liveData, loadState, this)
        )
    }


    /**
     * 申请退款原因列表
     */
    fun getRefundReasonsList(liveData: MutableLiveData<BaseResponse<MutableList<RefundReasonsBean>>>) {
        // Refund, return and exchange reasons share the RefundReasonsBean shape and differ only in
        // the endpoint called.
        execute(apiService.getRefundReasonsList(), BaseObserver(liveData, loadState, this))
    }


    /**
     * 申请退货原因列表
     */
    fun getReturnReasonsList(liveData: MutableLiveData<BaseResponse<MutableList<RefundReasonsBean>>>) {
        execute(apiService.getReturnReasonsList(), BaseObserver(liveData, loadState, this))
    }


    /**
     * 申请换货原因列表
     */
    fun getExchangeReasonsList(liveData: MutableLiveData<BaseResponse<MutableList<RefundReasonsBean>>>) {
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
        // Form fields travel as RequestBody values keyed by field name, and attachments as
        // separate parts. The list must be non-null, but it can be empty.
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
        // This has the same request shape as applyRefund, sent to the return endpoint.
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
        // This has the same request shape as applyRefund, sent to the exchange endpoint.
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
        // The logistics company and number are passed through as given. Nothing here checks for
        // blank values.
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
        // The fourth BaseObserver argument is passed explicitly as false here. Calls without it
        // take the constructor's default.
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
        liveData: MutableLiveData<BaseResponse<MutableList<PostTag>>>
    ) {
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
        // Returns a SerialNumBean. publishPost further down takes a serial string to identify
        // which draft to publish.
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
        // uploadResListeners is passed by name, so the optional fourth BaseObserver parameter
        // keeps its default rather than being set. videoFile and coverFile may be null and are
        // forwarded unchanged.
        execute(
            apiService.updatePost(map, videoFile, coverFile, fileList),
            BaseObserver(liveData, loadState, this, uploadResListeners = uploadResListeners)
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
        // Publishing is keyed by the serial, not by a draft id.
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
        // The same endpoint covers both likes and favourites, selected by record_type. record_id
        // identifies the target record of that type.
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
        // token is nullable here and is forwarded as-is. Unlike most calls in this class, this one
        // can be made with no token.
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
        liveData: MutableLiveData<BaseResponse<MutableList<CollectGoodsBean>>>
    ) {
        // page is forwarded without any range check, so the server decides what an out-of-range
        // page returns.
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
        liveData: MutableLiveData<BaseResponse<MutableList<CollectArticleBean>>>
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
        // Takes the id as a String, while deleteOrders and the deliver calls take an Int id.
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
        liveData: MutableLiveData<BaseResponse<MutableList<MyTeamBean>>>
    ) {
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
        liveData: MutableLiveData<BaseResponse<MutableList<GoodsListBean>>>
    ) {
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
        // This is the only call that passes true as the fourth BaseObserver argument. Every other
        // call passes false or relies on the default.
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
        liveData: MutableLiveData<BaseResponse<MutableList<IncomeOrdersBean>>>
    ) {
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
        liveData: MutableLiveData<BaseResponse<MutableList<OrderYieldBean>>>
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
        liveData: MutableLiveData<BaseResponse<MutableList<ArticleBean>>>
    ) {
        // token may be null, as in getArticleDetail. This call leaves the fourth BaseObserver
        // argument at its default, while getCommentList passes false.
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
        liveData: MutableLiveData<BaseResponse<MutableList<CommentBean>>>
    ) {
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
        // fileList is nullable and forwarded unchanged, so a comment can be posted with no
        // attachments by passing null.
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
        // Same nullable fileList handling as addComment. The reply target is expected to be
        // carried in map.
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
        liveData: MutableLiveData<BaseResponse<MutableList<GoodsListBean>>>
    ) {
        // Both token and country_id may be null and are forwarded without substitution.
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
        // The mobile change is a four-call sequence, and this call must come first. It sends a
        // code to the number currently on the account.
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
        // Yields a SerialNumBean after the old number's code is verified. The serial that
        // sendNewForChangeMobile requires is of this kind.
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
        // serial ties this request to the verification completed in step two. mobile is the new
        // number that will receive the code.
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
        // verify_code here is the code sent to the new number in step three, and area_code
        // accompanies the new mobile.
        execute(apiService.changeMobile(token, verify_code, mobile, area_code), BaseObserver(liveData, loadState, this))
    }

}
