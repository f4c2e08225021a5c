/*
 * Backs the money screens with one LiveData per request type: withdrawals, paged money details, a
 * single order, flow types and item confirmation. Each method passes its arguments and the
 * matching field to ApiRepository, so screens observe that field instead of reading a return
 * value.
 */
package app.sytadex.shop.vm

import androidx.lifecycle.MutableLiveData
import app.sytadex.shop.bean.CashOutDetail
import app.sytadex.shop.bean.MoneyBean
import app.sytadex.shop.bean.MoneyDetailType
import app.sytadex.shop.bean.MoneyOrderBean
import app.sytadex.shop.net.ApiRepository
import app.sytadex.shop.net.BaseResponse
import app.sytadex.shop.ui.base.BaseViewModel
import java.util.LinkedList

class MoneyDetailViewModel : BaseViewModel<ApiRepository>(){

    val mMoneyBean by lazy { MutableLiveData<BaseResponse<List<MoneyBean>>>() }
    val mMoneyDetailType by lazy { MutableLiveData<BaseResponse<LinkedList<MoneyDetailType>>>() }
    val mConfirmLiveData by lazy { MutableLiveData<BaseResponse<String>>() }
    val mCashOutDetail by lazy { MutableLiveData<BaseResponse<List<CashOutDetail>>>() }
    val mMoneyOrderDetail by lazy { MutableLiveData<BaseResponse<MoneyOrderBean>>() }

    fun getWithdrawsList(page: Int){
        mRepository.getWithdrawsList(page, mCashOutDetail)
    }

    /**
     * Callers may leave out flowType. Paging and any filtering by flow type are left to the
     * repository call.
     */
    fun getDetailList(page: Int, flowType: String = "" ){
        mRepository.getMoneyDetail(page, flowType, mMoneyBean)
    }

    fun getMoneyOrderDetail(id: Int){
        mRepository.getMoneyOrderDetail(id, mMoneyOrderDetail)
    }

    fun getFlowType(){
        mRepository.getMoneyDetailType(mMoneyDetailType)
    }

    fun confirmItem(id: String){
        mRepository.confirmItem(id, mConfirmLiveData)
    }



}
