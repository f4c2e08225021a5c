/*
 * Function-typed singleton that supplies LiveData for nullable-string responses, one per call.
 */
package app.sytadex.shop.vm

import androidx.lifecycle.MutableLiveData

import app.sytadex.shop.net.BaseResponse

/**
 * @ClassName SetLoginPwdLiveDataProvider
 */
internal object SetLoginPwdLiveDataProvider : () -> MutableLiveData<BaseResponse<String?>> {
    /**
     * No initial value is set.
     */
    override fun invoke(): MutableLiveData<BaseResponse<String?>> = MutableLiveData()
}
