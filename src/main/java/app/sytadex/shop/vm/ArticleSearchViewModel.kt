/*
 * Sends an article search for a keyword and page to the repository, which reports the response
 * through the lazily created LiveData below.
 */
package app.sytadex.shop.vm

import androidx.lifecycle.MutableLiveData

import app.sytadex.shop.bean.ArticleBean
import app.sytadex.shop.net.ApiRepository
import app.sytadex.shop.net.BaseResponse
import app.sytadex.shop.ui.base.BaseViewModel

/**
 * 搜索
 */
class ArticleSearchViewModel : BaseViewModel<ApiRepository>() {

    val mArticleSearchLiveData: MutableLiveData<BaseResponse<List<ArticleBean>>> by lazy {
        MutableLiveData<BaseResponse<List<ArticleBean>>>()
    }

    /**
     * Each call reuses the same LiveData, so observers see every page's result in turn.
     */
    fun getSearchArticleData(keyword: String?, page: Int) {
        mRepository.getSearchArticleData(keyword, page, mArticleSearchLiveData)
    }
}
