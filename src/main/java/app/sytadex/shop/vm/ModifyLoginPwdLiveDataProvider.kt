/*
 * Function-typed singleton creating empty LiveData for responses with a nullable string payload.
 */
package app.sytadex.shop.vm

import androidx.lifecycle.MutableLiveData

import app.sytadex.shop.net.BaseResponse

/**
 * @ClassName ModifyLoginPwdLiveDataProvider
 */
internal object ModifyLoginPwdLiveDataProvider : () -> MutableLiveData<BaseResponse<String?>> {
    /**
     * Returns a distinct instance on each invocation.
     */
    override fun invoke(): MutableLiveData<BaseResponse<String?>> = MutableLiveData()
}
