/*
 * Function object producing new LiveData for responses whose payload is a nullable string.
 */
package app.sytadex.shop.vm

import androidx.lifecycle.MutableLiveData

import app.sytadex.shop.net.BaseResponse

/**
 * @ClassName PhoneCodeProvider
 */
internal object PhoneCodeProvider : () -> MutableLiveData<BaseResponse<String?>> {
    /**
     * Holds no value until one is set.
     */
    override fun invoke(): MutableLiveData<BaseResponse<String?>> = MutableLiveData()
}
