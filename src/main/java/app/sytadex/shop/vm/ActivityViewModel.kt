/*
 * Exposes banner, seckill goods, the user's own seckill goods, winners, luck-player history and
 * news data as seven lazily created LiveData holders, one per request. Each fetch method forwards
 * its arguments and its matching holder to mRepository and returns nothing. Results can be read
 * only by observing the holder. Each holder is created on first access, by an observer or by its
 * fetch method, and stays the same instance afterwards.
 */
package app.sytadex.shop.vm

import androidx.lifecycle.MutableLiveData
import app.sytadex.shop.bean.BannerBean
import app.sytadex.shop.bean.LuckPlayerHistoryBean
import app.sytadex.shop.bean.MySeckillGoodsBean
import app.sytadex.shop.bean.SeckillGoodsBean
import app.sytadex.shop.bean.SkillNew
import app.sytadex.shop.bean.WinnersInfoBean
import app.sytadex.shop.net.ApiRepository
import app.sytadex.shop.net.BaseResponse
import app.sytadex.shop.ui.base.BaseViewModel

class ActivityViewModel: BaseViewModel<ApiRepository>() {
    /**
     * Typed as the whole BaseResponse rather than the bare list, so observers get the response
     * wrapper along with the data.
     */
    val mBannerLiveData: MutableLiveData<BaseResponse<List<BannerBean>>> by lazy {
        MutableLiveData<BaseResponse<List<BannerBean>>>()
    }

     val mSeckillGoodsListLiveData: MutableLiveData<BaseResponse<List<SeckillGoodsBean>>> by lazy {
         MutableLiveData<BaseResponse<List<SeckillGoodsBean>>>()
    }

    /**
     * One holder serves every detail request, so a call for a second id targets the same holder as
     * the first.
     */
    val mSeckillGoodsDetailLiveData: MutableLiveData<BaseResponse<SeckillGoodsBean>> by lazy {
        MutableLiveData<BaseResponse<SeckillGoodsBean>>()
    }

    val mMySeckillGoodsListLiveData: MutableLiveData<BaseResponse<List<MySeckillGoodsBean>>> by lazy {
        MutableLiveData<BaseResponse<List<MySeckillGoodsBean>>>()
    }

    val mGetWinnersInfoLiveData: MutableLiveData<BaseResponse<List<WinnersInfoBean>>> by lazy {
        MutableLiveData<BaseResponse<List<WinnersInfoBean>>>()
    }

    val mGetLuckPlayerHistoryLiveData: MutableLiveData<BaseResponse<List<LuckPlayerHistoryBean>>> by lazy {
        MutableLiveData<BaseResponse<List<LuckPlayerHistoryBean>>>()
    }

    val mGetNewsLiveData: MutableLiveData<BaseResponse<SkillNew>> by lazy {
        MutableLiveData<BaseResponse<SkillNew>>()
    }

    fun getBanner(page: Int) {
        mRepository.getBanner(page, mBannerLiveData)
    }

    fun getSeckillGoodsList(page: Int, limit:Int) {
        mRepository.getSeckillGoodsList(page, limit,mSeckillGoodsListLiveData)
    }

    fun getSeckillGoodsDetail(id: Int) {
        mRepository.getSeckillGoodsDetail(id, mSeckillGoodsDetailLiveData)
    }

    /**
     * session_token is forwarded unchanged, which sets this call apart from the public seckill
     * list request.
     */
    fun getMySeckillGoodsList(session_token: String,page: Int) {
        mRepository.getMySeckillGoodsList(session_token, page, mMySeckillGoodsListLiveData)
    }

    fun getWinnersInfo() {
        mRepository.getWinnersInfo(mGetWinnersInfoLiveData)
    }

    fun getLuckPlayerHistoryLiveData(id: Int, page: Int) {
        mRepository.getLuckPlayerHistory(id, page, mGetLuckPlayerHistoryLiveData)
    }

    fun getNews() {
        mRepository.getNews(mGetNewsLiveData)
    }
}
