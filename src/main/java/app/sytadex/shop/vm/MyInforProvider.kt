/*
 * Singleton producing fresh LiveData for responses whose payload is a nullable MyInfor.
 */
package app.sytadex.shop.vm

import androidx.lifecycle.MutableLiveData

import app.sytadex.shop.bean.MyInfor
import app.sytadex.shop.net.BaseResponse

/**
 * @ClassName MyInforProvider
 */
internal object MyInforProvider : () -> MutableLiveData<BaseResponse<MyInfor?>> {
    /**
     * One new, empty instance per invocation.
     */
    override fun invoke(): MutableLiveData<BaseResponse<MyInfor?>> = MutableLiveData()
}
