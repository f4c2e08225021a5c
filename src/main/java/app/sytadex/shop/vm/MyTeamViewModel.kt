/*
 * Loads a team count and two paged team lists, handing ApiRepository the LiveData that each result
 * is meant to fill.
 */
package app.sytadex.shop.vm

import androidx.lifecycle.MutableLiveData
import app.sytadex.shop.bean.MyTeamBean
import app.sytadex.shop.net.ApiRepository
import app.sytadex.shop.net.BaseResponse
import app.sytadex.shop.ui.base.BaseViewModel

class MyTeamViewModel : BaseViewModel<ApiRepository>() {

    val mMyTeamCountLiveData by lazy { MutableLiveData<BaseResponse<MyTeamBean>>() }
    val mMyTeamFansLiveData by lazy { MutableLiveData<BaseResponse<List<MyTeamBean>>>() }
    val mMyTeamHostsLiveData by lazy { MutableLiveData<BaseResponse<List<MyTeamBean>>>() }

    fun getPoepleNum(){
        mRepository.getTeamCount(mMyTeamCountLiveData)
    }

    fun getTeamFans(page: Int){
        mRepository.getTeamFans(page, mMyTeamFansLiveData)
    }

    /**
     * Fans and hosts use separate fields, so pages of one list never reach observers of the other.
     */
    fun getTeamHosTs(page: Int){
        mRepository.getTeamHosts(page, mMyTeamHostsLiveData)
    }

}
