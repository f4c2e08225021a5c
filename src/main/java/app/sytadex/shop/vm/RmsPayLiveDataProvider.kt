/*
 * Zero-argument factory object for LiveData of responses whose payload is a nullable RmsPayParams.
 */
package app.sytadex.shop.vm

import androidx.lifecycle.MutableLiveData

import app.sytadex.shop.bean.RmsPayParams
import app.sytadex.shop.net.BaseResponse

/**
 * @ClassName RmsPayLiveDataProvider
 */
internal object RmsPayLiveDataProvider : () -> MutableLiveData<BaseResponse<RmsPayParams?>> {
    override fun invoke(): MutableLiveData<BaseResponse<RmsPayParams?>> {
        // Nothing is shared between calls, since each gets a new empty instance.
        return MutableLiveData()
    }
}
