/*
 * Stateless singleton that hands out new LiveData for responses with a nullable string payload.
 */
package app.sytadex.shop.vm

import androidx.lifecycle.MutableLiveData

import app.sytadex.shop.net.BaseResponse

/**
 * @ClassName NewPhoneProvider
 */
internal object NewPhoneProvider : () -> MutableLiveData<BaseResponse<String?>> {
    override fun invoke(): MutableLiveData<BaseResponse<String?>> {
        // Callers each get their own instance.
        return MutableLiveData()
    }
}
