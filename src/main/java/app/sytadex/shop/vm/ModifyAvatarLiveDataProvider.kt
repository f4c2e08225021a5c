/*
 * Stateless singleton function object that builds LiveData for a response carrying a nullable
 * UserAvatarBean.
 */
package app.sytadex.shop.vm

import androidx.lifecycle.MutableLiveData

import app.sytadex.shop.bean.UserAvatarBean
import app.sytadex.shop.net.BaseResponse

/**
 * @ClassName ModifyAvatarLiveDataProvider
 */
internal object ModifyAvatarLiveDataProvider : () -> MutableLiveData<BaseResponse<UserAvatarBean?>> {
    /**
     * Every call returns a separate instance.
     */
    override fun invoke(): MutableLiveData<BaseResponse<UserAvatarBean?>> = MutableLiveData()
}
