/*
 * Fetches help-page share data by handing the single ShareBean LiveData to the repository, where
 * observers pick up the response.
 */
package app.sytadex.shop.vm

import androidx.lifecycle.MutableLiveData
import app.sytadex.shop.bean.ShareBean
import app.sytadex.shop.net.ApiRepository
import app.sytadex.shop.net.BaseResponse
import app.sytadex.shop.ui.base.BaseViewModel

class HelpViewModel : BaseViewModel<ApiRepository>(){
    val mShareInfoLiveDta by lazy { MutableLiveData<BaseResponse<ShareBean>>() }

    fun getHelpShare() = mRepository.getHelpShare(mShareInfoLiveDta)
}
