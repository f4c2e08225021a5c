/*
 * Singleton factory for LiveData of responses carrying a nullable list of CountryBean.
 */
package app.sytadex.shop.vm

import androidx.lifecycle.MutableLiveData

import app.sytadex.shop.bean.CountryBean
import app.sytadex.shop.net.BaseResponse

/**
 * @ClassName OpenCountryLiveDataProvider
 */
internal object OpenCountryLiveDataProvider : () -> MutableLiveData<BaseResponse<List<CountryBean>?>> {
    /**
     * Every call builds a new instance, initially without a value.
     */
    override fun invoke(): MutableLiveData<BaseResponse<List<CountryBean>?>> = MutableLiveData()
}
