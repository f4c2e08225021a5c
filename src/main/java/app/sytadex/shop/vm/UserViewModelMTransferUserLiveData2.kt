/*
 * Each invoke call returns a new MutableLiveData for UserInfoBean responses, empty until a value
 * is posted; calls share no instance.
 */
package app.sytadex.shop.vm

import androidx.lifecycle.MutableLiveData
import app.sytadex.shop.bean.UserInfoBean
import app.sytadex.shop.net.BaseResponse

internal object UserViewModelMTransferUserLiveData2 : () -> MutableLiveData<BaseResponse<UserInfoBean>> {
    override fun invoke(): MutableLiveData<BaseResponse<UserInfoBean>> {
        return MutableLiveData<BaseResponse<UserInfoBean>>()
    }
}
