/*
 * Every invoke returns a separate, empty MutableLiveData for string responses, and no value is set
 * on it here.
 */
package app.sytadex.shop.vm

import androidx.lifecycle.MutableLiveData
import app.sytadex.shop.net.BaseResponse

internal object UserViewModelMUserAgree2 : () -> MutableLiveData<BaseResponse<String>> {
    override fun invoke(): MutableLiveData<BaseResponse<String>> {
        return MutableLiveData<BaseResponse<String>>()
    }
}
