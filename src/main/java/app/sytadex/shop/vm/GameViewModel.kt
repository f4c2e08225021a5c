/*
 * Loads share data for the game and activity pages and records a game share; each repository call
 * gets the LiveData field that carries its response.
 */
package app.sytadex.shop.vm

import androidx.lifecycle.MutableLiveData
import app.sytadex.shop.bean.ShareBean
import app.sytadex.shop.net.ApiRepository
import app.sytadex.shop.net.BaseResponse
import app.sytadex.shop.ui.base.BaseViewModel

class GameViewModel : BaseViewModel<ApiRepository>(){
    val mShareInfoLiveDta by lazy { MutableLiveData<BaseResponse<ShareBean>>() }
    val mShareActivityLiveDta by lazy { MutableLiveData<BaseResponse<ShareBean>>() }
    val mShareGameLiveDta by lazy { MutableLiveData<BaseResponse<Boolean>>() }

    fun getGameShare() = mRepository.getGameShare(mShareInfoLiveDta)
    /**
     * Its result holder carries a Boolean, not a ShareBean.
     */
    fun shareGame() = mRepository.shareGame(mShareGameLiveDta)
    fun getActivityShare() = mRepository.getActivityShare(mShareActivityLiveDta)
}
