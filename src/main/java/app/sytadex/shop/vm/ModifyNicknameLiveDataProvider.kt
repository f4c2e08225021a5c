/*
 * Object implementing a no-argument function that yields a new LiveData for nullable-string
 * responses.
 */
package app.sytadex.shop.vm

import androidx.lifecycle.MutableLiveData

import app.sytadex.shop.net.BaseResponse

/**
 * @ClassName ModifyNicknameLiveDataProvider
 */
internal object ModifyNicknameLiveDataProvider : () -> MutableLiveData<BaseResponse<String?>> {
    /**
     * Starts with no value set.
     */
    override fun invoke(): MutableLiveData<BaseResponse<String?>> = MutableLiveData()
}
