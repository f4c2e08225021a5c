/*
 * Each invoke call returns a new, empty MutableLiveData for responses holding a list of LiveFan,
 * and nothing is reused across calls.
 */
package app.sytadex.shop.vm

import androidx.lifecycle.MutableLiveData
import app.sytadex.shop.bean.LiveFan
import app.sytadex.shop.net.BaseResponse

internal object UserViewModelMUserFansData2 : () -> MutableLiveData<BaseResponse<List<LiveFan>>> {
    override fun invoke(): MutableLiveData<BaseResponse<List<LiveFan>>> {
        return MutableLiveData<BaseResponse<List<LiveFan>>>()
    }
}
