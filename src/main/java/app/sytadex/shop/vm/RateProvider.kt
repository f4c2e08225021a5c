/*
 * Zero-argument factory object giving new LiveData for responses with a nullable Rate payload.
 */
package app.sytadex.shop.vm

import androidx.lifecycle.MutableLiveData

import app.sytadex.shop.bean.Rate
import app.sytadex.shop.net.BaseResponse

/**
 * @ClassName RateProvider
 */
internal object RateProvider : () -> MutableLiveData<BaseResponse<Rate?>> {
    /**
     * Nothing is cached, so each call allocates anew.
     */
    override fun invoke(): MutableLiveData<BaseResponse<Rate?>> = MutableLiveData()
}
