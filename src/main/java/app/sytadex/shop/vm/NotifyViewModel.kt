/*
 * Holds three lazily created LiveData fields, one each for unread message count, notice lists and
 * the IM service user id. Each method forwards its arguments, plus the matching field, to
 * mRepository. A screen observes the field and calls the method to start the request.
 */
package app.sytadex.shop.vm

import androidx.lifecycle.MutableLiveData

import app.sytadex.shop.bean.Notice
import app.sytadex.shop.bean.ServiceUserIdBean
import app.sytadex.shop.bean.UnReadMessageCount
import app.sytadex.shop.net.ApiRepository
import app.sytadex.shop.net.BaseResponse
import app.sytadex.shop.ui.base.BaseViewModel

class NotifyViewModel : BaseViewModel<ApiRepository>() {
    val mUnReadMessageCountLiveData by lazy { MutableLiveData<BaseResponse<UnReadMessageCount>>() }
    val mMessageLiveData by lazy { MutableLiveData<BaseResponse<List<Notice>>>() }
    val mGetServiceUserIdLiveData by lazy { MutableLiveData<BaseResponse<ServiceUserIdBean>>() }
    fun getImServiceUserId(token: String) {
        mRepository.getImServiceUserId(token, mGetServiceUserIdLiveData)
    }

    fun getUnReadMessageCount() {
        mRepository.getUnReadMessageCount(mUnReadMessageCountLiveData)
    }

    /**
     * page and notice_group go to the repository unchanged. Every page shares mMessageLiveData,
     * and this ViewModel keeps no list of earlier pages.
     */
    fun getMessages(page: Int, notice_group: Int) {
        mRepository.getMessages(page, notice_group, mMessageLiveData)
    }
}
