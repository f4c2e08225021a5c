/*
 * Every invoke returns a fresh MutableLiveData for string responses, holding no value until one is
 * set.
 */
package app.sytadex.shop.vm

import androidx.lifecycle.MutableLiveData
import app.sytadex.shop.net.BaseResponse

internal object UserViewModelMSignature2 : () -> MutableLiveData<BaseResponse<String>> {
    override fun invoke(): MutableLiveData<BaseResponse<String>> {
        return MutableLiveData<BaseResponse<String>>()
    }
}
