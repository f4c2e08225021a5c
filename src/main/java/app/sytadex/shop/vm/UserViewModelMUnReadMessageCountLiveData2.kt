/*
 * Each invoke call returns a new, empty MutableLiveData for UnReadMessageCount responses, and
 * separate calls never hand back the same instance.
 */
package app.sytadex.shop.vm

import androidx.lifecycle.MutableLiveData
import app.sytadex.shop.bean.UnReadMessageCount
import app.sytadex.shop.net.BaseResponse

internal object UserViewModelMUnReadMessageCountLiveData2 : () -> MutableLiveData<BaseResponse<UnReadMessageCount>> {
    override fun invoke(): MutableLiveData<BaseResponse<UnReadMessageCount>> {
        return MutableLiveData<BaseResponse<UnReadMessageCount>>()
    }
}
