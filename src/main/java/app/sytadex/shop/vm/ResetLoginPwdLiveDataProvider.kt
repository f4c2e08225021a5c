/*
 * Singleton factory for LiveData of responses with a nullable string payload.
 */
package app.sytadex.shop.vm

import androidx.lifecycle.MutableLiveData

import app.sytadex.shop.net.BaseResponse

/**
 * @ClassName ResetLoginPwdLiveDataProvider
 */
internal object ResetLoginPwdLiveDataProvider : () -> MutableLiveData<BaseResponse<String?>> {
    /**
     * Returns a fresh instance each call, with no value set.
     */
    override fun invoke(): MutableLiveData<BaseResponse<String?>> = MutableLiveData()
}
