/*
 * Stateless singleton creating new LiveData for responses whose payload is a nullable string.
 */
package app.sytadex.shop.vm

import androidx.lifecycle.MutableLiveData

import app.sytadex.shop.net.BaseResponse

/**
 * @ClassName SaleTakeDownDataProvider
 */
internal object SaleTakeDownDataProvider : () -> MutableLiveData<BaseResponse<String?>> {
    /**
     * Starts empty.
     */
    override fun invoke(): MutableLiveData<BaseResponse<String?>> = MutableLiveData()
}
