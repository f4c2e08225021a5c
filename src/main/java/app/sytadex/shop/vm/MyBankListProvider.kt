/*
 * Singleton factory for LiveData of responses whose payload is a nullable list of BankBean.
 */
package app.sytadex.shop.vm

import androidx.lifecycle.MutableLiveData

import app.sytadex.shop.bean.BankBean
import app.sytadex.shop.net.BaseResponse

/**
 * @ClassName MyBankListProvider
 */
internal object MyBankListProvider : () -> MutableLiveData<BaseResponse<List<BankBean>?>> {
    override fun invoke(): MutableLiveData<BaseResponse<List<BankBean>?>> {
        // A fresh instance with no value is returned each time.
        return MutableLiveData()
    }
}
