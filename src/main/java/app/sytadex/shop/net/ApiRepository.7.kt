package app.sytadex.shop.net

import androidx.lifecycle.MutableLiveData
import app.sytadex.shop.bean.ActiityBean
import app.sytadex.shop.bean.ActivitesGoodsBean
import app.sytadex.shop.bean.AppVersionBean
import app.sytadex.shop.bean.AuthBean
import app.sytadex.shop.bean.BankBean
import app.sytadex.shop.bean.BlackBean
import app.sytadex.shop.bean.Coupons
import app.sytadex.shop.bean.ExpectedBean
import app.sytadex.shop.bean.HotBean
import app.sytadex.shop.bean.Mission
import app.sytadex.shop.bean.MyIdol
import app.sytadex.shop.bean.MyInfor
import app.sytadex.shop.bean.Recommend
import app.sytadex.shop.bean.Reply
import app.sytadex.shop.bean.ReplyNew
import app.sytadex.shop.bean.ShopHomeImg
import app.sytadex.shop.bean.StateBean
import app.sytadex.shop.bean.ThrCategory
import app.sytadex.shop.bean.UserInfoFollow
import app.sytadex.shop.bean.VideoBean
import app.sytadex.shop.bean.VipGoodBean
import app.sytadex.shop.bean.VipOrder
import app.sytadex.shop.bean.VipPriceBean
import app.sytadex.shop.bean.VipType
import app.sytadex.shop.ext.execute

/**
 * Every method builds a request from getApiService() and hands it to execute with a new
 * BaseObserver. Nothing is returned, so the caller's liveData is the only per-call channel back.
 */
class ApiRepository : BaseRepository() {

    /**
     * There is one state holder per repository instance, and every request below shares it.
     * Overlapping requests all report into this same object, so its value is not tied to any
     * single call.
     */
    private val loadState: MutableLiveData<StateBean> = MutableLiveData() //请求过程中的状态

//用户主页信息
    fun getUserInfoFollow(map : HashMap<String, String>,liveData: MutableLiveData<BaseResponse<UserInfoFollow>>) {
        // The map is forwarded as given, with no keys added, removed or checked here. Callers must
        // put every parameter the endpoint needs into it, and the same holds for each other
        // map-taking method.
        execute(getApiService().getUserInfoFollow(map), BaseObserver(liveData, loadState, this, true))
    }

    //加入收藏
    fun setCollect(id : Int,liveData: MutableLiveData<BaseResponse<String>>) {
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
        execute(getApiService().shield(id), BaseObserver(liveData, loadState, this, true))
    }

    //取消屏蔽
    fun remodeShield(id : String,liveData: MutableLiveData<BaseResponse<String>>) {
        execute(getApiService().remodeShield(id), BaseObserver(liveData, loadState, this, true))
    }

    //加载更多评论列表
    fun getMsgList(id : String,page : Int,liveData: MutableLiveData<BaseResponse<List<ReplyNew>>>) {
        execute(getApiService().getMsgList(id,page), BaseObserver(liveData, loadState, this, true))
    }

    //取消关注
    fun cancelFollow(id : Int,type : String,liveData: MutableLiveData<BaseResponse<String>>) {
        // The id and type are sent together unchanged; this class does not restrict which type
        // values are allowed.
        execute(getApiService().cancelFollow(id,type), BaseObserver(liveData, loadState, this, true))
    }

    //回复
    fun setMsg(id : Int,content : String,liveData: MutableLiveData<BaseResponse<ReplyNew>>) {
        execute(getApiService().setMsg(id,content), BaseObserver(liveData, loadState, this, true))
    }

    //我的回复列表
    fun getReplyPostList(id : Int,page: Int, limit: Int, liveData: MutableLiveData<BaseResponse<List<Reply>>>) {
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
        // This is the only call that passes false as the last BaseObserver argument; every other
        // method passes true. Copying another method's line here would change how this one request
        // is set up.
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
        execute(getApiService().getVersion(), BaseObserver(liveData, loadState, this, true))
    }

    //设置支付密码
    fun setPayPsw(psw : String,code : String,liveData: MutableLiveData<BaseResponse<String>>) {
        // The password and code are forwarded as plain strings with no trimming or validation
        // here, so empty input reaches the request unchanged.
        execute(getApiService().setPayPsw(psw,code), BaseObserver(liveData, loadState, this, true))
    }

    //优惠券列表
    fun getCouponsList(state: String,page : Int,liveData: MutableLiveData<BaseResponse<List<Coupons>>>) {
        execute(getApiService().getCouponsList(state,page), BaseObserver(liveData, loadState, this, true))
    }

    //优惠券专区
    fun getCouponMark(page : Int,liveData: MutableLiveData<BaseResponse<List<Coupons>>>) {
        execute(getApiService().getCouponMark(page), BaseObserver(liveData, loadState, this, true))
    }

    //优惠券兑换
    fun exchangeCoupon(id : String,amount : String,liveData: MutableLiveData<BaseResponse<String>>) {
        // The amount is a String, not a number, and is passed on without any parsing or range
        // check in this class.
        execute(getApiService().exchangeCoupon(id,amount), BaseObserver(liveData, loadState, this, true))
    }

    //账号认证
    fun getMyAuth(liveData: MutableLiveData<BaseResponse<AuthBean>>) {
        execute(getApiService().getMyAuth(), BaseObserver(liveData, loadState, this, true))
    }

    //设置收款方式
    fun setbank(map: HashMap<String, String>,liveData: MutableLiveData<BaseResponse<String>>) {
        execute(getApiService().setbank(map), BaseObserver(liveData, loadState, this, true))
    }

    //我的收款方式
    fun getMyBankList(page : Int,liveData: MutableLiveData<BaseResponse<List<BankBean>>>) {
        execute(getApiService().getMyBankList(page), BaseObserver(liveData, loadState, this, true))
    }

    //删除支付方式
    fun deleteBank(id : String,pwd : String,liveData: MutableLiveData<BaseResponse<String>>) {
        // The payment password travels with the bank id in the same request; neither value is
        // checked here, so an empty pwd is sent as is.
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
        execute(getApiService().getVipGoods(map), BaseObserver(liveData, loadState, this, true))
    }

    //创建会员订单
    fun creatVipOrder(role: String,liveData: MutableLiveData<BaseResponse<VipOrder>>) {
        // A new BaseObserver is created per call. Calling this twice sends two order requests, and
        // both report into the same liveData if the caller reuses it.
        execute(getApiService().creatVipOrder(role), BaseObserver(liveData, loadState, this, true))
    }

    //我的模块(推荐搭配)
    fun getRecommendVip(role: String,page : Int,liveData: MutableLiveData<BaseResponse<List<VipType>>>) {
        execute(getApiService().getRecommendVip(role,page), BaseObserver(liveData, loadState, this, true))
    }

    //设置显示个人信息
    fun setShowing(id: String,liveData: MutableLiveData<BaseResponse<String>>) {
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
        execute(getApiService().getListNeghbors(map), BaseObserver(liveData, loadState, this, true))
    }

    //获取活动基本信息详情
    fun getActiitesDetail(map: HashMap<String, String>, liveData: MutableLiveData<BaseResponse<ActiityBean>>) {
        execute(getApiService().getActiitesDetail(map), BaseObserver(liveData, loadState, this, true))
    }

    //获取活动的商品列表
    fun getPromotionGoods(map: HashMap<String, String>, liveData: MutableLiveData<BaseResponse<List<ActivitesGoodsBean>>>) {
        execute(getApiService().getPromotionGoods(map), BaseObserver(liveData, loadState, this, true))
    }

}
