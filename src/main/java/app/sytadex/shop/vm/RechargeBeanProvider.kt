/*
 * Singleton that builds LiveData for responses carrying a nullable Recharge payload.
 */
package app.sytadex.shop.vm

import androidx.lifecycle.MutableLiveData

import app.sytadex.shop.bean.Recharge
import app.sytadex.shop.net.BaseResponse

/**
 * @ClassName RechargeBeanProvider
 */
internal object RechargeBeanProvider : () -> MutableLiveData<BaseResponse<Recharge?>> {
    override fun invoke(): MutableLiveData<BaseResponse<Recharge?>> {
        // A new instance with no initial value is made on every invocation.
        return MutableLiveData()
    }
}
