/*
 * Function-typed singleton supplying LiveData for a response with a nullable OrderCount payload.
 */
package app.sytadex.shop.vm

import androidx.lifecycle.MutableLiveData

import app.sytadex.shop.bean.OrderCount
import app.sytadex.shop.net.BaseResponse

/**
 * @ClassName MyOrderCountProvider
 */
internal object MyOrderCountProvider : () -> MutableLiveData<BaseResponse<OrderCount?>> {
    override fun invoke(): MutableLiveData<BaseResponse<OrderCount?>> {
        // Each invocation creates a new instance with no initial value.
        return MutableLiveData()
    }
}
