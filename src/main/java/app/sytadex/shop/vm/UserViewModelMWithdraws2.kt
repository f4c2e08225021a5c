/*
 * Each invoke call returns a new, empty MutableLiveData for CashOutBean responses, and no instance
 * is shared between calls.
 */
package app.sytadex.shop.vm

import androidx.lifecycle.MutableLiveData
import app.sytadex.shop.bean.CashOutBean
import app.sytadex.shop.net.BaseResponse

internal object UserViewModelMWithdraws2 : () -> MutableLiveData<BaseResponse<CashOutBean>> {
    override fun invoke(): MutableLiveData<BaseResponse<CashOutBean>> {
        return MutableLiveData<BaseResponse<CashOutBean>>()
    }
}
