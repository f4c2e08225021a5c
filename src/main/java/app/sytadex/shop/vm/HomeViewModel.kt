/*
 * Gathers the app's home, shop, circle and community requests in one ViewModel, pairing each
 * request method with a LiveData field meant to carry its response. A caller observes a field and
 * then invokes the matching method. The method only builds arguments and hands them, with that
 * field, to mRepository from BaseViewModel, returning nothing itself. Several methods read
 * MyApp.mToken at call time and attach it as session_token only when it is non-empty.
 */
package app.sytadex.shop.vm

import androidx.lifecycle.MutableLiveData
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.ArticleBean
import app.sytadex.shop.bean.ArticleCategoryBean
import app.sytadex.shop.bean.BannerBean
import app.sytadex.shop.bean.BlackBean
import app.sytadex.shop.bean.Children
import app.sytadex.shop.bean.CircleCategoryBean
import app.sytadex.shop.bean.FollowBean
import app.sytadex.shop.bean.GoodsCateGoryBean
import app.sytadex.shop.bean.HotBean
import app.sytadex.shop.bean.ImUserSignBean
import app.sytadex.shop.bean.ItemFolllow
import app.sytadex.shop.bean.LiveAttr
import app.sytadex.shop.bean.MyIdol
import app.sytadex.shop.bean.PostTag
import app.sytadex.shop.bean.Recommend
import app.sytadex.shop.bean.ReplyNew
import app.sytadex.shop.bean.ServiceUserIdBean
import app.sytadex.shop.bean.UnReadMessageCount
import app.sytadex.shop.bean.UserInfoFollow
import app.sytadex.shop.net.ApiRepository
import app.sytadex.shop.net.BaseResponse
import app.sytadex.shop.ui.base.BaseViewModel

/**
 * Each field below is created by lazy on first access and then kept, so observers and repository
 * calls share one instance. Repeated calls of one method reuse its field, so responses for page 1
 * and page 2 arrive in the same LiveData. The observer has to tell them apart, for example by the
 * page it last requested.
 */
class HomeViewModel : BaseViewModel<ApiRepository>() {
    val mGetServiceUserIdLiveData by lazy { MutableLiveData<BaseResponse<ServiceUserIdBean>>() }
    val mBannerLiveData by lazy { MutableLiveData<BaseResponse<List<BannerBean>>>() }
    val mArticleCateGoryLiveData by lazy { MutableLiveData<BaseResponse<List<ArticleCategoryBean>>>() }
    /**
     * Post lists further down use the same ArticleBean element type but their own field, so
     * article and post results never land in the same LiveData.
     */
    val mArticleListLiveData by lazy { MutableLiveData<BaseResponse<List<ArticleBean>>>() }
    val mGetImUserSignLiveData by lazy { MutableLiveData<BaseResponse<ImUserSignBean>>() }
    /**
     * The activity info payload is typed as a plain String.
     */
    val mGetActivityInfoData by lazy { MutableLiveData<BaseResponse<String>>() }
    val mGetRoomListLiveData by lazy { MutableLiveData<BaseResponse<List<LiveAttr>>>() }
    val mPostListLiveData by lazy { MutableLiveData<BaseResponse<List<ArticleBean>>>() }
    val mSearchLiveListLiveData by lazy { MutableLiveData<BaseResponse<List<LiveAttr>>>() }
    val mUnReadMessageCountLiveData by lazy { MutableLiveData<BaseResponse<UnReadMessageCount>>() }

    //商城代购分类
    val mMainGoodsCategoryLiveData by lazy { MutableLiveData<BaseResponse<List<GoodsCateGoryBean>>>() }
    val mCircleJoinLiveData by lazy { MutableLiveData<BaseResponse<List<Children>>>() }
    val mCircleListLiveData by lazy { MutableLiveData<BaseResponse<List<CircleCategoryBean>>>() }
    val mAddLikeLiveData by lazy { MutableLiveData<BaseResponse<String>>() }


    //存放社区请求返回值
    val mRecommTab by lazy { MutableLiveData<BaseResponse<List<PostTag>>>() }
    val mFollowList by lazy { MutableLiveData<BaseResponse<FollowBean>>() }
    val mFollowRecommendList by lazy { MutableLiveData<BaseResponse<List<ItemFolllow>>>() }
    val mRecommendList by lazy { MutableLiveData<BaseResponse<List<Recommend>>>() }
    val mFollowUserInfo by lazy { MutableLiveData<BaseResponse<UserInfoFollow>>() }
    /**
     * mCollect and mDisCollect serve setCollect and disCollect, which take only an id.
     * mCollectLiveData further down serves addCollect, which takes a token and record type, so
     * observers must watch the field that matches the call they make.
     */
    val mCollect by lazy { MutableLiveData<BaseResponse<String>>() }
    val mDisCollect by lazy { MutableLiveData<BaseResponse<String>>() }
    val mUserRelease by lazy { MutableLiveData<BaseResponse<List<Recommend>>>() }
    val mUserLike by lazy { MutableLiveData<BaseResponse<List<Recommend>>>() }
    val mMyIdol by lazy { MutableLiveData<BaseResponse<List<MyIdol>>>() }
    val mMyFans by lazy { MutableLiveData<BaseResponse<List<MyIdol>>>() }
    val mShield by lazy { MutableLiveData<BaseResponse<String>>() }
    val mRemoveShield by lazy { MutableLiveData<BaseResponse<String>>() }
    val mBlackList by lazy { MutableLiveData<BaseResponse<List<BlackBean>>>() }
    val mSearchList by lazy { MutableLiveData<BaseResponse<List<Recommend>>>() }
    val mHotSearch by lazy { MutableLiveData<BaseResponse<List<HotBean>>>() }
    fun getUnReadMessageCount() {
        mRepository.getUnReadMessageCount(mUnReadMessageCountLiveData)
    }
    //获取im用户信息
    fun getImUserSign() {
        mRepository.getImUserSign(mGetImUserSignLiveData)
    }

    /**
     * The token is supplied by the caller here rather than read from MyApp.
     */
    fun getImServiceUserId(token:String) {
        mRepository.getImServiceUserId(token,mGetServiceUserIdLiveData)
    }

    /**
     * The map is passed through as given; no token or paging keys are added.
     */
    fun getRoomList(map: Map<String, String>) {
        mRepository.getRoomList(map, mGetRoomListLiveData)
    }

    fun getPost(page: Int) {
        mRepository.getPost(page,mPostListLiveData)
    }

    fun getBanner(page: Int) {
        mRepository.getBanner(page, mBannerLiveData)
    }

    fun getArticleCategory() {
        mRepository.getArticleCategory(mArticleCateGoryLiveData)
    }

    fun getArticleList(page: Int, limit: Int) {
        mRepository.getArticleList(page, limit, mArticleListLiveData)
    }

    fun searchRoom(map: Map<String, String>){
        mRepository.searchRoom(map,mSearchLiveListLiveData)
    }

    fun mGetActivityInfo() {
        mRepository.getActivityInfo(mGetActivityInfoData)
    }

    fun getMainGoodsCategory() {
        mRepository.getMainGoodsCategory(mMainGoodsCategoryLiveData)
    }

    fun getJoinList(page: Int) {
        mRepository.getJoinList(page,mCircleJoinLiveData)
    }

    fun getCircleList() {
        // When MyApp.mToken is null or empty an empty string is sent, otherwise the token itself,
        // so the request goes out whether or not a user is signed in.
        mRepository.getCircleList(if (MyApp.mToken.isNullOrEmpty()) "" else MyApp.mToken,mCircleListLiveData)
    }

    /**
     * Unlike the map-building methods below, the caller supplies the token.
     */
    fun addLike(token: String, record_type: String, record_id: Int) {
        mRepository.addLike(token,record_type,record_id,mAddLikeLiveData)
    }

    fun getRecommTab(){
        // The map starts empty, so a signed-out user sends no entries at all.
        val map = HashMap<String, String>()
        // With an empty token the session_token key is left out entirely rather than sent blank.
        if(MyApp.mToken.length>0){
            map["session_token"] = MyApp.mToken
        }
        mRepository.getRecommTab(map,mRecommTab)
    }

    fun getRecommendsList(page: Int, id:String){
        mRepository.getRecommendsList(page,id,mRecommendList)
    }

    fun getIdolsList(page : Int){
        val map = HashMap<String, String>()
        // Page size is fixed at 10 in this and the other paged map builders, and values are
        // strings because the map is String to String. For page 2 the map is page="2", limit="10",
        // plus session_token when signed in.
        map["page"] = page.toString()
        map["limit"] = 10.toString()
        if(MyApp.mToken.length>0){
            map["session_token"] = MyApp.mToken
        }
        mRepository.getIdolsList(map,mFollowList)
    }

    /**
     * Uses the same paging map as getIdolsList, but results go to mFollowRecommendList as
     * ItemFolllow items rather than to the FollowBean in mFollowList.
     */
    fun getIdolsRecommList(page : Int){
        val map = HashMap<String, String>()
        map["page"] = page.toString()
        map["limit"] = 10.toString()
        if(MyApp.mToken.length>0){
            map["session_token"] = MyApp.mToken
        }
        mRepository.getIdolsRecommList(map,mFollowRecommendList)
    }

    fun getUserInfoFollow(id : String){
        val map = HashMap<String, String>()
        // The user being looked up is sent under the key "id", separate from the caller's own
        // session_token.
        map["id"] = id
        if(MyApp.mToken.length>0){
            map["session_token"] = MyApp.mToken
        }
        mRepository.getUserInfoFollow(map,mFollowUserInfo)
    }

    fun setCollect(id: Int){
        mRepository.setCollect(id,mCollect)
    }

    fun disCollect(id: Int){
        mRepository.disCollect(id,mDisCollect)
    }

    /**
     * For id "42" and page 1 the map is user_id="42", page="1", limit="10", with session_token
     * added when signed in.
     */
    fun getUserRelease(id : String,page: Int){
        val map = HashMap<String, String>()
        map["user_id"] = id
        map["page"] = page.toString()
        map["limit"] = 10.toString()
        if(MyApp.mToken.length>0){
            map["session_token"] = MyApp.mToken
        }
        mRepository.getUserRelease(map,mUserRelease)
    }

    /**
     * Builds the same map as getUserRelease; only the repository call and the target field
     * mUserLike differ.
     */
    fun getUserLike(id : String,page: Int){
        val map = HashMap<String, String>()
        map["user_id"] = id
        map["page"] = page.toString()
        map["limit"] = 10.toString()
        if(MyApp.mToken.length>0){
            map["session_token"] = MyApp.mToken
        }
        mRepository.getUserLike(map,mUserLike)
    }

    fun getMyIdols(page: Int){
        mRepository.getMyIdols(page,mMyIdol)
    }

    fun getMyFans(page: Int){
        mRepository.getMyFans(page,mMyFans)
    }

    fun addShield(id : String){
        mRepository.shield(id,mShield)
    }

    fun removeShield(id: String){
        // The repository method is remodeShield, and its response goes to mRemoveShield.
        mRepository.remodeShield(id,mRemoveShield)
    }
    /**
     * These fields serve the collect, follow, comment, delete and blacklist actions below; each
     * action has its own field, so adding and removing results don't overwrite each other.
     */
    val mCollectLiveData by lazy { MutableLiveData<BaseResponse<String>>() }
    val mCancelCollectLiveData by lazy { MutableLiveData<BaseResponse<String>>() }
    val mAddCommentLiveData by lazy { MutableLiveData<BaseResponse<ReplyNew>>() }
    val mDelete by lazy { MutableLiveData<BaseResponse<String>>() }
    val mAddBlack by lazy { MutableLiveData<BaseResponse<String>>() }
    val mRemoveBlack by lazy { MutableLiveData<BaseResponse<String>>() }

    fun addCollect(token: String, record_type: String, record_id: Int) {
        mRepository.addCollect(token,record_type,record_id,mCollectLiveData)
    }

    /**
     * The response from cancelling a follow lands in mCancelCollectLiveData, not in a field named
     * for following.
     */
    fun cancelFollow(id: Int, type: String) {
        mRepository.cancelFollow(id,type,mCancelCollectLiveData)
    }

    /**
     * The response is typed ReplyNew, so observers receive the created reply object rather than a
     * status string.
     */
    fun setMsg(id:Int,content : String){
        mRepository.setMsg(id,content,mAddCommentLiveData)
    }

    fun deleteMy(id: Int){
        mRepository.deleteMy(id,mDelete)
    }

    fun addToBlack(id:Int){
        mRepository.addToBlack(id,mAddBlack)
    }

    fun remocveBlack(id:Int){
        mRepository.remocveBlack(id,mRemoveBlack)
    }

    /**
     * Blacklist pages share mBlackList, while adding and removing entries report through mAddBlack
     * and mRemoveBlack.
     */
    fun blackList(page:Int){
        mRepository.blackList(page,mBlackList)
    }

    /**
     * Post search results go to mSearchList, separate from the room search results in
     * mSearchLiveListLiveData.
     */
    fun searchPost(keyWord:String,page:Int){
        mRepository.searchPost(keyWord,page,mSearchList)
    }

    /**
     * The type string is passed on unchanged, and results for every type share mHotSearch.
     */
    fun hotSearch(type:String){
        mRepository.hotSearch(type,mHotSearch)
    }
}
