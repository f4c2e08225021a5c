/*
 * Singleton callable as a function that creates LiveData for nullable-string responses.
 */
package app.sytadex.shop.vm

import androidx.lifecycle.MutableLiveData

import app.sytadex.shop.net.BaseResponse

/**
 * @ClassName RuleProvider
 */
internal object RuleProvider : () -> MutableLiveData<BaseResponse<String?>> {
    override fun invoke(): MutableLiveData<BaseResponse<String?>> {
        // The type argument is spelled out but equals the one in the declared return type.
        return MutableLiveData<BaseResponse<String?>>()
    }
}
