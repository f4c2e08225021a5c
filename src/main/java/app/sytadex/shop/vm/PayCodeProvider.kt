/*
 * Singleton callable as a function, yielding new LiveData for responses with a nullable string
 * payload.
 */
package app.sytadex.shop.vm

import androidx.lifecycle.MutableLiveData

import app.sytadex.shop.net.BaseResponse

/**
 * @ClassName PayCodeProvider
 */
internal object PayCodeProvider : () -> MutableLiveData<BaseResponse<String?>> {
    override fun invoke(): MutableLiveData<BaseResponse<String?>> {
        // The explicit type argument matches the one the return type would infer.
        return MutableLiveData<BaseResponse<String?>>()
    }
}
