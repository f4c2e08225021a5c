/*
 * Stateless object that supplies empty LiveData for responses with a nullable string payload.
 */
package app.sytadex.shop.vm

import androidx.lifecycle.MutableLiveData

import app.sytadex.shop.net.BaseResponse

/**
 * @ClassName PayPswProvider
 */
internal object PayPswProvider : () -> MutableLiveData<BaseResponse<String?>> {
    override fun invoke(): MutableLiveData<BaseResponse<String?>> {
        // New instance per call.
        return MutableLiveData()
    }
}
