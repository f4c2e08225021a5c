/*
 * Each invoke call builds a new, empty MutableLiveData for string responses, and nothing is cached
 * between calls.
 */
package app.sytadex.shop.vm

import androidx.lifecycle.MutableLiveData
import app.sytadex.shop.net.BaseResponse

internal object UserViewModelMSetShowLivData2 : () -> MutableLiveData<BaseResponse<String>> {
    override fun invoke(): MutableLiveData<BaseResponse<String>> {
        return MutableLiveData<BaseResponse<String>>()
    }
}
