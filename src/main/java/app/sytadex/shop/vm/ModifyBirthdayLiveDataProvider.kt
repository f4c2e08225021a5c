/*
 * Singleton factory, callable as a plain function, for LiveData of responses with a nullable
 * string payload.
 */
package app.sytadex.shop.vm

import androidx.lifecycle.MutableLiveData

import app.sytadex.shop.net.BaseResponse

/**
 * @ClassName ModifyBirthdayLiveDataProvider
 */
internal object ModifyBirthdayLiveDataProvider : () -> MutableLiveData<BaseResponse<String?>> {
    /**
     * A new instance is made on each call, and its value stays null until set.
     */
    override fun invoke(): MutableLiveData<BaseResponse<String?>> = MutableLiveData()
}
