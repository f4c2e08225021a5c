/*
 * Zero-argument factory object for LiveData carrying a response with a nullable list of Coupons.
 */
package app.sytadex.shop.vm

import androidx.lifecycle.MutableLiveData

import app.sytadex.shop.bean.Coupons
import app.sytadex.shop.net.BaseResponse

/**
 * @ClassName MyCouponsProvider
 */
internal object MyCouponsProvider : () -> MutableLiveData<BaseResponse<List<Coupons>?>> {
    override fun invoke(): MutableLiveData<BaseResponse<List<Coupons>?>> {
        // No value is set, and every call yields its own instance.
        return MutableLiveData()
    }
}
