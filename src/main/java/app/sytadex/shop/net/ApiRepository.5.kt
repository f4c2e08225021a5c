package app.sytadex.shop.net

import androidx.lifecycle.MutableLiveData
import app.sytadex.shop.bean.ArticlePublishBean
import app.sytadex.shop.bean.ArticleType
import app.sytadex.shop.bean.BankListBean
import app.sytadex.shop.bean.FeedbackTypeBean
import app.sytadex.shop.bean.GoodsListBean
import app.sytadex.shop.bean.ImUserSignBean
import app.sytadex.shop.bean.LiveAttr
import app.sytadex.shop.bean.LiveFan
import app.sytadex.shop.bean.LiveGood
import app.sytadex.shop.bean.LiveWarehouseBean
import app.sytadex.shop.bean.LuckPlayerHistoryBean
import app.sytadex.shop.bean.MoneyBean
import app.sytadex.shop.bean.MoneyDetailType
import app.sytadex.shop.bean.MoneyOrderBean
import app.sytadex.shop.bean.MyBankBean
import app.sytadex.shop.bean.MySeckillGoodsBean
import app.sytadex.shop.bean.MyTeamBean
import app.sytadex.shop.bean.ReplyBean
import app.sytadex.shop.bean.ScoreFlowsBean
import app.sytadex.shop.bean.SeckillGoodsBean
import app.sytadex.shop.bean.SellerAddressBean
import app.sytadex.shop.bean.SerialNumBean
import app.sytadex.shop.bean.SignInInfoBean
import app.sytadex.shop.bean.SkillNew
import app.sytadex.shop.bean.StateBean
import app.sytadex.shop.bean.VipIncomeBean
import app.sytadex.shop.bean.WinnersInfoBean
import app.sytadex.shop.ext.execute
import java.util.LinkedList
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Every method here follows one pattern: it builds the call from apiService, hands it to execute
 * with a BaseObserver, and returns nothing. Results reach the caller only through the liveData it
 * passes in. loadState is a single instance shared by all of these methods, so overlapping
 * requests on one repository all report into the same state object.
 */
class ApiRepository:BaseRepository() {
    //加载的当前状态
    private val loadState = MutableLiveData<StateBean>()
    //我的
    fun verifyPwdForChangeMobile(
        token: String,
        password: String,
        mobile: String,
        area_code: String,
        liveData: MutableLiveData<BaseResponse<SerialNumBean>>
    ){
        // All four values are Strings passed by position. A swap in this argument list, or in the
        // apiService signature, still compiles, so keep the two orders matched.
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
        // comment_id is nullable and goes to apiService without a check, so a null id is sent
        // through as it is.
        execute(apiService.getReplyList(comment_id ,page), BaseObserver(
            liveData,
            loadState,
            this
        ))
    }
    //获取卖家地址
    fun getSellerAddress(token: String, id: Int,liveData: MutableLiveData<BaseResponse<SellerAddressBean>>) {
        // id is a non-null Int, so the caller must resolve it before calling.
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
        // map is forwarded as given. An empty map still sends the request.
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
        // token and serial are both Strings passed by position. Swapping them compiles silently.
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
        // Takes no token, unlike deleteArticle. Only the liveData is supplied by the caller.
        execute(apiService.signIn(), BaseObserver(
            liveData,
            loadState,
            this
        )
        )
    }
    //签到基础信息
    fun getSignInInfo(
        liveData: MutableLiveData<BaseResponse<SignInInfoBean>>
    ){
        // Passes false as the fourth BaseObserver argument. Several calls pass false, getBankList
        // passes true, and the rest leave it at BaseObserver's default. Keep the flag as it is
        // when copying one of these methods, because the calls do not share one value.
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
        // ids goes out as one String, unchanged. Nothing here splits or validates it.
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
        // id is a String here, while cancelAttention takes an Int id. Callers convert to match
        // each method.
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
        // Here token comes last, after page, limit and status. In verifyPwdForChangeMobile,
        // deleteArticle and getSellerAddress it comes first, so check the order when copying a
        // call.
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
        execute(apiService.getSeckillGoodsList(page, limit), BaseObserver(
            liveData,
            loadState,
            this
        )
        )
    }
    //秒杀详情
    fun getSeckillGoodsDetail(id: Int,liveData: MutableLiveData<BaseResponse<SeckillGoodsBean>>) {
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
        // The token is named session_token here and is passed first, before page.
        execute(apiService.getMySeckillGoodsList(session_token, page), BaseObserver(
            liveData,
            loadState,
            this
        )
        )
    }
    //得奖展示
    fun getWinnersInfo(liveData: MutableLiveData<BaseResponse<List<WinnersInfoBean>>>) {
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
        page: Int, liveData: MutableLiveData<BaseResponse<List<GoodsListBean>>>
    ){
        // Paging is by page only. No limit is sent, unlike getSeckillGoodsList and
        // getAnchorGoodList.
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
        liveData: MutableLiveData<BaseResponse<List<ScoreFlowsBean>>>
    ){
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
        // goods_id comes before page. Both are Ints, so swapping them compiles and requests the
        // wrong data.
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
        execute(apiService.getNews(), BaseObserver(
            liveData,
            loadState,
            this,
            false
        ))
    }
    //我的团队统计
    fun getTeamCount(liveData: MutableLiveData<BaseResponse<MyTeamBean>>) {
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
        // page comes before flow_type here and in the apiService call. Both orders must stay the
        // same.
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
        // The response is typed as LinkedList rather than List. The body must parse into that
        // concrete type, and callers observing liveData depend on it, so changing it changes both
        // sides.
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
        // front and back have the same type, so exchanging them compiles and sends each image
        // under the other slot. map is forwarded unchanged, and its keys and bodies are built by
        // the caller.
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
        // This is the only call that passes true explicitly as the fourth BaseObserver argument.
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
}
