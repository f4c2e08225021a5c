/*
 * Singleton that supplies new LiveData holding responses with a nullable string payload, one per
 * call.
 */
package app.sytadex.shop.vm

import androidx.lifecycle.MutableLiveData

import app.sytadex.shop.net.BaseResponse

/**
 * @ClassName ModifyGenderLiveDataProvider
 */
internal object ModifyGenderLiveDataProvider : () -> MutableLiveData<BaseResponse<String?>> {
    /**
     * Holds no state, so callers never share the returned object.
     */
    override fun invoke(): MutableLiveData<BaseResponse<String?>> = MutableLiveData()
}
