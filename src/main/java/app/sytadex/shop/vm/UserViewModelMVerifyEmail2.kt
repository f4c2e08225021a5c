/*
 * Each invoke call returns a new, empty MutableLiveData for SerialNumBean responses, and no
 * instance is shared between calls.
 */
package app.sytadex.shop.vm

import androidx.lifecycle.MutableLiveData
import app.sytadex.shop.bean.SerialNumBean
import app.sytadex.shop.net.BaseResponse

internal object UserViewModelMVerifyEmail2 : () -> MutableLiveData<BaseResponse<SerialNumBean>> {
    override fun invoke(): MutableLiveData<BaseResponse<SerialNumBean>> {
        return MutableLiveData<BaseResponse<SerialNumBean>>()
    }
}
