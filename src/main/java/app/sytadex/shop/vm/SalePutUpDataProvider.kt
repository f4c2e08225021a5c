/*
 * Object producing fresh LiveData for responses with a nullable string payload.
 */
package app.sytadex.shop.vm

import androidx.lifecycle.MutableLiveData

import app.sytadex.shop.net.BaseResponse

/**
 * @ClassName SalePutUpDataProvider
 */
internal object SalePutUpDataProvider : () -> MutableLiveData<BaseResponse<String?>> {
    /**
     * One new instance per call.
     */
    override fun invoke(): MutableLiveData<BaseResponse<String?>> = MutableLiveData()
}
