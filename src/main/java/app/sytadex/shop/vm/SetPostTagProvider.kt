/*
 * Singleton that yields new LiveData for responses with a nullable string payload.
 */
package app.sytadex.shop.vm

import androidx.lifecycle.MutableLiveData

import app.sytadex.shop.net.BaseResponse

/**
 * @ClassName SetPostTagProvider
 */
internal object SetPostTagProvider : () -> MutableLiveData<BaseResponse<String?>> {
    override fun invoke(): MutableLiveData<BaseResponse<String?>> {
        // Each call returns its own instance with no value.
        return MutableLiveData()
    }
}
