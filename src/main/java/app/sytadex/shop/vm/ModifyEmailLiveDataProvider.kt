/*
 * Zero-argument factory object producing fresh LiveData for responses whose payload is a nullable
 * string.
 */
package app.sytadex.shop.vm

import androidx.lifecycle.MutableLiveData

import app.sytadex.shop.net.BaseResponse

/**
 * @ClassName ModifyEmailLiveDataProvider
 */
internal object ModifyEmailLiveDataProvider : () -> MutableLiveData<BaseResponse<String?>> {
    /**
     * No value is set, so observers receive nothing until one is posted.
     */
    override fun invoke(): MutableLiveData<BaseResponse<String?>> = MutableLiveData()
}
