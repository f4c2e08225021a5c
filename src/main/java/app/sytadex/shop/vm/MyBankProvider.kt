/*
 * Stateless object callable as a function to get new LiveData for responses with a nullable
 * MyBankBean.
 */
package app.sytadex.shop.vm

import androidx.lifecycle.MutableLiveData

import app.sytadex.shop.bean.MyBankBean
import app.sytadex.shop.net.BaseResponse

/**
 * @ClassName MyBankProvider
 */
internal object MyBankProvider : () -> MutableLiveData<BaseResponse<MyBankBean?>> {
    /**
     * Separate instance per call.
     */
    override fun invoke(): MutableLiveData<BaseResponse<MyBankBean?>> = MutableLiveData()
}
