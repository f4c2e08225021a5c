/*
 * Zero-argument factory object for LiveData of responses with a nullable string payload.
 */
package app.sytadex.shop.vm

import androidx.lifecycle.MutableLiveData

import app.sytadex.shop.net.BaseResponse

/**
 * @ClassName SetPayPwdLiveDataProvider
 */
internal object SetPayPwdLiveDataProvider : () -> MutableLiveData<BaseResponse<String?>> {
    /**
     * Fresh instance each time.
     */
    override fun invoke(): MutableLiveData<BaseResponse<String?>> = MutableLiveData()
}
