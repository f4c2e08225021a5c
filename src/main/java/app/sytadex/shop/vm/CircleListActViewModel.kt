/*
 * Supplies a circle's article list, its anchors, likes and joining; every method passes a lazily
 * created LiveData to the repository so each kind of response arrives on its own field.
 */
package app.sytadex.shop.vm

import androidx.lifecycle.MutableLiveData
import app.sytadex.shop.bean.ArticleBean
import app.sytadex.shop.bean.LiveAttr
import app.sytadex.shop.net.ApiRepository
import app.sytadex.shop.net.BaseResponse
import app.sytadex.shop.ui.base.BaseViewModel

class CircleListActViewModel : BaseViewModel<ApiRepository>() {

    val mCircleArticleListLiveData by lazy {
        MutableLiveData<BaseResponse<List<ArticleBean>>>()
    }
    val mAddLikeLiveData by lazy { MutableLiveData<BaseResponse<String>>() }
    val mLiveAttr by lazy { MutableLiveData<BaseResponse<List<LiveAttr>>>() }
    val mJoinCircleLiveData by lazy { MutableLiveData<BaseResponse<String>>() }

    fun getCircleArticle(token: String, id: Int, page: Int) = mRepository.getCircleArticle(token, id, page, mCircleArticleListLiveData)
    fun getCardAnchorList(community_id: Int) = mRepository.getCardAnchorList(community_id, mLiveAttr)
    fun addLike(token: String, record_type: String, record_id: Int) = mRepository.addLike(token, record_type, record_id, mAddLikeLiveData)
    /**
     * Uses the same repository call as addCircle but its own holder, so a join result is observed
     * apart from the other results.
     */
    fun joinCircle(token: String, id: Int) = mRepository.addCircle(token, id, mJoinCircleLiveData)
}
