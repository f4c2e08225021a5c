/*
 * Turns screen requests about posts, comments, replies, likes, collections, drafts and goods into
 * repository calls. Each call is handed a lazily created MutableLiveData, which receives the
 * server's BaseResponse for observers. Some LiveData serve more than one method. cancelCollect and
 * cancelFollow both report into mCancelCollectLiveData, and addComment and addReply both report
 * into mAddCommentLiveData. Most methods only forward their arguments. updatePost does the most
 * work itself: it assembles multipart text parts, an optional video and cover, and image parts
 * from local files.
 */
package app.sytadex.shop.vm

import android.os.Build
import androidx.lifecycle.MutableLiveData
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.ArticleBean
import app.sytadex.shop.bean.ArticlePublishBean
import app.sytadex.shop.bean.ArticleType
import app.sytadex.shop.bean.CommentBean
import app.sytadex.shop.bean.DraftBean
import app.sytadex.shop.bean.GoodsDetailBeanV2
import app.sytadex.shop.bean.GoodsListBean
import app.sytadex.shop.bean.PostTag
import app.sytadex.shop.bean.Reply
import app.sytadex.shop.bean.ReplyBean
import app.sytadex.shop.bean.ReplyNew
import app.sytadex.shop.bean.SerialNumBean
import app.sytadex.shop.bean.VideoBean
import app.sytadex.shop.net.ApiRepository
import app.sytadex.shop.net.BaseResponse
import app.sytadex.shop.ui.base.BaseViewModel
import app.sytadex.shop.utils.PartMapUtils
import app.sytadex.shop.utils.UploadResultListener
import com.luck.picture.lib.entity.LocalMedia
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Holds no state besides the LiveData fields, so each result lives only in the LiveData its method
 * writes to.
 */
class ArticleViewModel : BaseViewModel<ApiRepository>() {

    /**
     * Filled by getDraft with the draft returned for the given token.
     */
    val mGetDraftLiveData: MutableLiveData<BaseResponse<DraftBean>> by lazy { MutableLiveData<BaseResponse<DraftBean>>() }
    /**
     * Requests the post tags and delivers them to mArticlesTagsLiveData, which is declared further
     * down. That order is fine, because the lazy value is only created on first access.
     */
    fun getTags() {
        val
                map = HashMap<String, String>()
        // The session_token entry is added only when a token exists, so a signed-out user still
        // fetches tags without it.
        if (MyApp.mToken.length > 0) {
            map["session_token"] = MyApp.mToken
        }
        mRepository.getTags(map, mArticlesTagsLiveData)
    }
    fun getDraft(token: String) {
        mRepository.getDraft(token, mGetDraftLiveData)
    }

    /**
     * Filled by getSerialNum; the serial it carries is the value that updatePost, publishPost and
     * deleteArticle take as their serial argument.
     */
    val mGetSerialNumLiveData: MutableLiveData<BaseResponse<SerialNumBean>> by lazy { MutableLiveData<BaseResponse<SerialNumBean>>() }
    fun getSerialNum(token: String) {
        mRepository.getSerialNum(token, mGetSerialNumLiveData)
    }

    val mUpdatePostLiveData: MutableLiveData<BaseResponse<String>> by lazy { MutableLiveData<BaseResponse<String>>() }
    /**
     * Builds a multipart request for a post: text fields in mapBody, at most one video part with
     * an optional cover, and zero or more image parts. It then passes all of them, with the
     * progress listener, to the repository.
     */
    fun updatePost(
        token: String,
        serial: String,
        title: String,
        content: String,
        community_id: String?,
        publish: Boolean,
        picList: List<LocalMedia>,
        videoPath: String,
        coverPath: String,
        uploadResListeners: UploadResultListener
    ) {
        val mapBody: MutableMap<String, RequestBody> = HashMap()
        mapBody["session_token"] = PartMapUtils.toRequestBodyOfText(token)
        mapBody["serial"] = PartMapUtils.toRequestBodyOfText(serial)
        mapBody["title"] = PartMapUtils.toRequestBodyOfText(title)
        mapBody["content"] = PartMapUtils.toRequestBodyOfText(content)
        // community_id is left out entirely when it is null or empty, instead of being sent as an
        // empty text part.
        if (!(community_id == null || community_id.length == 0)) {
            mapBody["community_id"] = PartMapUtils.toRequestBodyOfText(community_id)
        }
        //是否发布
        if (publish) {
            mapBody["publish"] =
                PartMapUtils.toRequestBodyOfText(publish.toString())
        }
        //将图片、视频转为ＡＰＩ接口需要的数据
        //视频
        var video: MultipartBody.Part? = null
        var videoCover: MultipartBody.Part? = null
        if (videoPath.length != 0 && !(videoPath.startsWith("http://") || videoPath.startsWith("https://"))) {
            val videoFile = File(videoPath)
            val videoRQ = RequestBody.create("video/*".toMediaTypeOrNull(), videoFile)
            video = MultipartBody.Part.createFormData("video", videoFile.name, videoRQ)
            //封面
            var videoCoverRQ: RequestBody? = null
            // An empty coverPath leaves videoCover null, so the repository receives a video
            // without a cover part.
            if (coverPath.length != 0) {
                val videoCoverFile = File(coverPath)
                videoCoverRQ = RequestBody.create("image/jpeg".toMediaTypeOrNull(), videoCoverFile)
                videoCover =
                    MultipartBody.Part.createFormData("video_cover", videoCoverFile.name, videoCoverRQ)
            }
        }
        //图片
        val imageList: MutableList<MultipartBody.Part> = ArrayList()
        for (localMedia in picList) {
            // Media entries with no path, an empty path or a remote URL are skipped, so only local
            // pictures become parts. The check looks at path, but the file sent comes from
            // androidQToPath or compressPath below.
            if (localMedia.path == null || localMedia.path.length == 0 || localMedia.path.startsWith("http://")
                || localMedia.path.startsWith("https://")
            ) {
                continue
            }
            // For SDK_INT above 28 (API 29, Android 10, and later) the file comes from
            // androidQToPath; for 28 and lower it comes from compressPath.
            val compressFile = File(
                if (Build.VERSION.SDK_INT > 28) localMedia.androidQToPath //  Android 10 上开启
                else localMedia.compressPath
            )
            // The content type is taken from each media item's own mimeType rather than fixed like
            // the video and cover types.
            val requestFile = RequestBody.create(localMedia.mimeType.toMediaTypeOrNull(), compressFile)
            // Every image uses the same form name "images[]". With three local pictures, three
            // parts share that name and form one array field.
            val body = MultipartBody.Part.createFormData("images[]", compressFile.name, requestFile)
            imageList.add(body)
        }
        // video and videoCover may be null here, and imageList may be empty when every entry was
        // skipped.
        mRepository.updatePost(mapBody, video, videoCover, imageList, mUpdatePostLiveData,
            uploadResListeners
        )
    }


    val mPublishPostLiveData: MutableLiveData<BaseResponse<String>> by lazy { MutableLiveData<BaseResponse<String>>() }
    fun publishPost(token: String, serial: String) {
        mRepository.publishPost(token, serial, mPublishPostLiveData)
    }


    val mGetArticleDetailLiveData: MutableLiveData<BaseResponse<ArticleBean>> by lazy { MutableLiveData<BaseResponse<ArticleBean>>() }
    fun getArticleDetail(token: String, id: Int, record_type: String) {
        // An empty token is turned into null, so a signed-out viewer asks for the detail without a
        // session.
        mRepository.getArticleDetail(if (token.length == 0) null else token,
            id,
            record_type,
            mGetArticleDetailLiveData
        )
    }


    val mGetArticleListLiveData: MutableLiveData<BaseResponse<List<ArticleBean>>> by lazy { MutableLiveData<BaseResponse<List<ArticleBean>>>() }
    fun getArticleList(token: String?, id: Int, page: Int) {
        mRepository.getArticleList(token, id, page, mGetArticleListLiveData)
    }

    /**
     * 点赞　文章/评论/回复
     */
    val mAddLikeLiveData: MutableLiveData<BaseResponse<String>> by lazy { MutableLiveData<BaseResponse<String>>() }
    /**
     * record_type names what record_id refers to, so one LiveData serves likes on articles,
     * comments and replies alike.
     */
    fun addLike(token: String, record_type: String, record_id: Int) {
        mRepository.addLike(token, record_type, record_id, mAddLikeLiveData)
    }

    /**
     * 收藏　文章/商品
     */
    val mCollectLiveData: MutableLiveData<BaseResponse<String>> by lazy { MutableLiveData<BaseResponse<String>>() }
    /**
     * The repository call is the same as in addGoodsCollect; only the target LiveData differs.
     */
    fun addCollect(token: String, record_type: String, record_id: Int) {
        mRepository.addCollect(token, record_type, record_id, mCollectLiveData)
    }

    val mCancelCollectLiveData: MutableLiveData<BaseResponse<String>> by lazy { MutableLiveData<BaseResponse<String>>() }
    fun cancelCollect(token: String, id: Int) {
        mRepository.cancelCollect(token, id, mCancelCollectLiveData)
    }

    val mCollectGoodsLiveData: MutableLiveData<BaseResponse<String>> by lazy { MutableLiveData<BaseResponse<String>>() }
    /**
     * Uses its own LiveData so a goods collect result is not delivered to observers of article
     * collects.
     */
    fun addGoodsCollect(token: String, record_type: String, record_id: Int) {
        mRepository.addCollect(token, record_type, record_id, mCollectGoodsLiveData)
    }

    val mCancelCollectGoodsLiveData: MutableLiveData<BaseResponse<String>> by lazy { MutableLiveData<BaseResponse<String>>() }
    /**
     * Separate from cancelCollect for the same reason, though cancelFollow also writes into
     * mCancelCollectLiveData.
     */
    fun cancelGoodsCollect(token: String, id: Int) {
        mRepository.cancelCollect(token, id, mCancelCollectGoodsLiveData)
    }

    /**
     * 评论列表
     */
    val mCommentLiveData: MutableLiveData<BaseResponse<List<CommentBean>>> by lazy { MutableLiveData<BaseResponse<List<CommentBean>>>() }
    /**
     * page is passed through unchanged; this method does no paging bookkeeping.
     */
    fun getCommentList(record_type: String, record_id: Int, page: Int) {
        mRepository.getCommentList(record_type, record_id, page, mCommentLiveData)
    }

    /**
     * 添加评论
     */
    val mAddCommentLiveData: MutableLiveData<BaseResponse<CommentBean>> by lazy { MutableLiveData<BaseResponse<CommentBean>>() }
    fun addComment(token: String, record_type: String, record_id: Int, content: String) {
        // Sent as multipart text parts; the repository receives null as its second argument, so no
        // file accompanies the comment.
        val map: HashMap<String, RequestBody> = HashMap()
        map["session_token"] = PartMapUtils.toRequestBodyOfText(token)
        //记录类型
        map["record_type"] = PartMapUtils.toRequestBodyOfText(record_type)
        map["record_id"] = PartMapUtils.toRequestBodyOfText(record_id.toString())
        map["content"] = PartMapUtils.toRequestBodyOfText(content)
        mRepository.addComment(map, null, mAddCommentLiveData)
    }

    /**
     * 添加回复
     */
    fun addReply(token: String, record_type: String, comment_id: Int, content: String) {
        // Same shape as addComment, but keyed by comment_id instead of record_id.
        val map: HashMap<String, RequestBody> = HashMap()
        map["session_token"] = PartMapUtils.toRequestBodyOfText(token)
        //记录类型
        map["record_type"] = PartMapUtils.toRequestBodyOfText(record_type)
        map["comment_id"] = PartMapUtils.toRequestBodyOfText(comment_id.toString())
        map["content"] = PartMapUtils.toRequestBodyOfText(content)
        // Delivers into mAddCommentLiveData, so an observer of new comments also receives the
        // results of this reply call.
        mRepository.addReply(map, null, mAddCommentLiveData)
    }


    /**
     * Differs from addReply in the optional parent_id and in reporting to mAddRelpy instead of
     * mAddCommentLiveData.
     */
    fun addReplyPost(
        token: String,
        record_type: String,
        comment_id: Int,
        content: String,
        parent_id:String="",
    ) {
        val map: HashMap<String, RequestBody> = HashMap()
        map["session_token"] = PartMapUtils.toRequestBodyOfText(token)
        //记录类型
        map["record_type"] = PartMapUtils.toRequestBodyOfText(record_type)
        map["comment_id"] = PartMapUtils.toRequestBodyOfText(comment_id.toString())
        map["content"] = PartMapUtils.toRequestBodyOfText(content)
        // With the default "" no parent_id part is sent. Any non-empty value, such as "42", is
        // sent as text.
        if (parent_id.length > 0) {
            map["parent_id"] = PartMapUtils.toRequestBodyOfText(parent_id)
        }
        // mAddRelpy is declared after this method; it is lazy, so it is created on first use.
        mRepository.addReply(map, null, mAddRelpy)
    }

    /**
     * 添加回复
     */
    val mAddRelpy: MutableLiveData<BaseResponse<CommentBean>> by lazy { MutableLiveData<BaseResponse<CommentBean>>() }

    /**
     * 关联商品
     */
    val mGetAssociatedGoodsLiveData: MutableLiveData<BaseResponse<List<GoodsListBean>>> by lazy { MutableLiveData<BaseResponse<List<GoodsListBean>>>() }
    /**
     * token and country_id may be null and are forwarded as is.
     */
    fun getAssociatedGoods(token: String?, id: Int, page: Int, country_id: String?) {
        mRepository.getAssociatedGoods(token, id, page, country_id, mGetAssociatedGoodsLiveData)
    }

    /**
     * 获取回复列表
     */
    val mGetReplayListLiveData: MutableLiveData<BaseResponse<List<ReplyBean>>> by lazy { MutableLiveData<BaseResponse<List<ReplyBean>>>() }
    /**
     * comment_id may be null; the repository receives it unchanged.
     */
    fun getReplyList(comment_id: Int?, page: Int) {
        mRepository.getReplyList(comment_id, page, mGetReplayListLiveData)
    }

    /**
     * 删除文章
     */
    val mDeleteArticleLiveData: MutableLiveData<BaseResponse<String>> by lazy { MutableLiveData<BaseResponse<String>>() }
    /**
     * The post is identified by serial, the same key updatePost and publishPost use.
     */
    fun deleteArticle(token: String, serial: String) {
        mRepository.deleteArticle(token, serial, mDeleteArticleLiveData)
    }

    /**
     * 我的文章列表
     */
    val mGetMyPostListLiveData: MutableLiveData<BaseResponse<List<ArticlePublishBean>>> by lazy { MutableLiveData<BaseResponse<List<ArticlePublishBean>>>() }
    /**
     * status is forwarded as given to filter the user's own posts.
     */
    fun getMyPostList(status: String, page: Int) {
        mRepository.getMyPostList(status, page, mGetMyPostListLiveData)
    }

    /**
     * 获取文章类型
     */
    val mArticlesTypes: MutableLiveData<BaseResponse<List<ArticleType>>> by lazy { MutableLiveData<BaseResponse<List<ArticleType>>>() }
    fun getArticlesType() {
        mRepository.getArticlesType(mArticlesTypes)
    }

    /**
     * 标签
     */
    val mArticlesTagsLiveData: MutableLiveData<BaseResponse<List<PostTag>>> by lazy { MutableLiveData<BaseResponse<List<PostTag>>>() }


    val mMsgList: MutableLiveData<BaseResponse<List<ReplyNew>>> by lazy { MutableLiveData<BaseResponse<List<ReplyNew>>>() }
    val mMegComment: MutableLiveData<BaseResponse<ReplyNew>> by lazy { MutableLiveData<BaseResponse<ReplyNew>>() }

    val mCollect: MutableLiveData<BaseResponse<String>> by lazy { MutableLiveData<BaseResponse<String>>() }
    val mDisCollect: MutableLiveData<BaseResponse<String>> by lazy { MutableLiveData<BaseResponse<String>>() }
    /**
     * 屏蔽他
     */
    val mAddBlack: MutableLiveData<BaseResponse<String>> by lazy { MutableLiveData<BaseResponse<String>>() }
    /**
     * The result is posted to mShield, declared further down.
     */
    fun addShield(id: String) {
        mRepository.shield(id, mShield)
    }
    /**
     * 获取数据
     */
    fun getMsgList(id: String, page: Int) {
        // Results go to mMsgList, a page at a time as given by page.
        mRepository.getMsgList( id,page,  mMsgList)
    }

    fun setCollect(id:Int) {
        mRepository.setCollect(id,   mCollect)
    }

    fun disCollect(id:Int) {
        mRepository.disCollect(id,   mDisCollect)
    }

    /**
     * Shares mCancelCollectLiveData with cancelCollect, so observers of that field see both kinds
     * of result and cannot tell them apart.
     */
    fun cancelFollow(id:Int,type:String) {
        mRepository.cancelFollow(id,type,   mCancelCollectLiveData)
    }

    fun setMsg(id:Int,content:String) {
        // The created message is delivered as a single ReplyNew in mMegComment, unlike the list in
        // mMsgList.
        mRepository.setMsg(id,content,   mMegComment)
    }


    val mReplyList: MutableLiveData<BaseResponse<List<Reply>>> by lazy { MutableLiveData<BaseResponse<List<Reply>>>() }

    /**
     * limit defaults to 10 items per page when callers omit it.
     */
    fun getReplyPostList(id: Int, page: Int, limit: Int=10) {
        mRepository.getReplyPostList(id, page,limit, mReplyList)
    }

    val mPostDetail: MutableLiveData<BaseResponse<VideoBean>> by lazy { MutableLiveData<BaseResponse<VideoBean>>() }

    /**
     * Delivers the post as a VideoBean, a different type from the ArticleBean of getArticleDetail.
     */
    fun postDetail(id: Int) {
        mRepository.postDetail(id, mPostDetail)
    }


    /**
     * Filled by addShield.
     */
    val mShield: MutableLiveData<BaseResponse<String>> by lazy { MutableLiveData<BaseResponse<String>>() }
    val mDelete: MutableLiveData<BaseResponse<String>> by lazy { MutableLiveData<BaseResponse<String>>() }
    fun deleteMy(id:Int) {
        mRepository.deleteMy(id,   mDelete)
    }

    val mGoodsDetailBeanV2: MutableLiveData<BaseResponse<GoodsDetailBeanV2>> by lazy { MutableLiveData<BaseResponse<GoodsDetailBeanV2>>() }
    /**
     * token and country_id may be null and are passed to the repository unchanged.
     */
    fun getGoodsDetailV2(token: String?, id: Int, country_id: String?) {
        mRepository.getGoodsDetailV2(token, id, country_id, mGoodsDetailBeanV2)
    }
}
