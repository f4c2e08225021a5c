/*
 * Zero-argument factory object creating LiveData for nullable-string responses.
 */
package app.sytadex.shop.vm

import androidx.lifecycle.MutableLiveData

import app.sytadex.shop.net.BaseResponse

/**
 * @ClassName ParentCodeLiveDataProvider
 */
internal object ParentCodeLiveDataProvider : () -> MutableLiveData<BaseResponse<String?>> {
    /**
     * Returns a fresh instance with no value set.
     */
    override fun invoke(): MutableLiveData<BaseResponse<String?>> = MutableLiveData()
}
