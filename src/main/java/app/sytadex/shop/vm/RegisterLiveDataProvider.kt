/*
 * Stateless function-typed object creating LiveData for responses with a nullable TokenBean
 * payload.
 */
package app.sytadex.shop.vm

import androidx.lifecycle.MutableLiveData

import app.sytadex.shop.bean.TokenBean
import app.sytadex.shop.net.BaseResponse

/**
 * @ClassName RegisterLiveDataProvider
 */
internal object RegisterLiveDataProvider : () -> MutableLiveData<BaseResponse<TokenBean?>> {
    /**
     * Every invocation yields a separate empty instance.
     */
    override fun invoke(): MutableLiveData<BaseResponse<TokenBean?>> = MutableLiveData()
}
