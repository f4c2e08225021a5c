package app.sytadex.shop.vm

import androidx.lifecycle.MutableLiveData

import app.sytadex.shop.R
import app.sytadex.shop.bean.AddressBean
import app.sytadex.shop.bean.Countries
import app.sytadex.shop.bean.DetailAddress
import app.sytadex.shop.ext.toast
import app.sytadex.shop.net.ApiRepository
import app.sytadex.shop.net.BaseResponse
import app.sytadex.shop.ui.base.BaseViewModel

/**
 * Pairs each address request with its own lazily created LiveData field, so a screen calls a
 * method here and observes the matching field. Methods with expression bodies return whatever the
 * repository call returns.
 */
class AddressViewModel : BaseViewModel<ApiRepository>() {


    //地址列表
    val mGetAddressListLiveData: MutableLiveData<BaseResponse<List<AddressBean>>> by lazy { MutableLiveData<BaseResponse<List<AddressBean>>>() }

    /**
     * Token and page are passed on without checks, and mGetAddressListLiveData is given to the
     * repository as the target for the result.
     */
    fun getAddressList(token: String,page:Int) = mRepository.getAddressList(token,page, mGetAddressListLiveData)


    //创建地址
    val mCreateAddressLiveData: MutableLiveData<BaseResponse<AddressBean>> by lazy { MutableLiveData<BaseResponse<AddressBean>>() }
    //设置默认地址
    val mSetDefaultAddressLiveData: MutableLiveData<BaseResponse<String>> by lazy { MutableLiveData<BaseResponse<String>>() }

    /**
     * The checks run in a fixed order, and the first failing one shows one hint and returns. A
     * form with both name and city empty reports only the name. area_code, postcode and isDefault
     * are never checked.
     */
    fun createAddress(name: String, area_code: String, mobile: String, country_id: Int, state: String, city: String, street: String, apartment: String, postcode: String, isDefault: Boolean) {
        if (name.isEmpty()) {
            toast(R.string.hint_input_name)
            return
        }
        if (mobile.isEmpty()) {
            toast(R.string.hint_input_mobile)
            return
        }

        // -1 is the value treated as "no country chosen". Any other id, including 0, passes this
        // check.
        if (country_id==-1) {
            toast(R.string.hint_select_country)
            return
        }

        if (state.isEmpty()) {
            toast(R.string.hint_input_country)
            return
        }

        if (city.isEmpty()) {
            toast(R.string.hint_input_city)
            return
        }

        if (street.isEmpty()) {
            toast(R.string.hint_input_street)
            return
        }

        if (apartment.isEmpty()) {
            toast(R.string.hint_input_apartment)
            return
        }

        mRepository.createAddress(name, area_code, mobile, country_id, state, city, street, apartment, postcode, isDefault, mCreateAddressLiveData)
    }

    //修改地址
    val mModifyAddressLiveData: MutableLiveData<BaseResponse<AddressBean>> by lazy { MutableLiveData<BaseResponse<AddressBean>>() }

    /**
     * Runs the same checks in the same order as createAddress. id is passed on unchecked, and the
     * result goes to mModifyAddressLiveData rather than the create field.
     */
    fun modifyAddress(id: Int, name: String, area_code: String, mobile: String, country_id: Int, state: String, city: String, street: String, apartment: String, postcode: String, isDefault: Boolean) {
        if (name.isEmpty()) {
            toast(R.string.hint_input_name)
            return
        }
        if (mobile.isEmpty()) {
            toast(R.string.hint_input_mobile)
            return
        }

        if (country_id==-1) {
            toast(R.string.hint_select_country)
            return
        }

        if (state.isEmpty()) {
            toast(R.string.hint_input_country)
            return
        }

        if (city.isEmpty()) {
            toast(R.string.hint_input_city)
            return
        }

        if (street.isEmpty()) {
            toast(R.string.hint_input_street)
            return
        }

        if (apartment.isEmpty()) {
            toast(R.string.hint_input_apartment)
            return
        }

        mRepository.modifyAddress(id, name, area_code, mobile, country_id, state, city, street, apartment, postcode, isDefault, mModifyAddressLiveData)
    }

    /**
     * Reads the map's entries by key. A missing key gives null, which isNullOrEmpty treats as
     * empty, so it fails the same way an empty value would. state, city and street are not checked
     * on this path.
     */
    fun createAbroadAddress(params: MutableMap<String, String>, isEditPostal: Boolean, isDefault: Boolean){
        if (params["name"].isNullOrEmpty()) {
            toast(R.string.hint_input_name)
            return
        }
        if (params["mobile"].isNullOrEmpty()) {
            toast(R.string.hint_input_mobile)
            return
        }

        // Unlike the other keys, country_id must be present and must parse as an Int. A missing
        // key throws NullPointerException from !!, and text such as "" throws
        // NumberFormatException.
        if (params["country_id"]!!.toInt()==-1) {
            toast(R.string.hint_select_country)
            return
        }

        // Postcode is required only when isEditPostal is false. For example, isEditPostal = true
        // with postcode "" moves on to the apartment check.
        if (params["postcode"].isNullOrEmpty() && !isEditPostal) {
            toast(R.string.please_select_postal_code)
            return
        }

        if (params["apartment"].isNullOrEmpty()) {
            toast(R.string.hint_input_apartment)
            return
        }
        // Shares mCreateAddressLiveData with createAddress, so observers of that field see results
        // from both paths.
        mRepository.createAbroadAddress(params,isDefault, mCreateAddressLiveData)

    }

    /**
     * Mirrors createAbroadAddress check for check. It differs only in the repository call it makes
     * and in posting to mModifyAddressLiveData.
     */
    fun modifyAbroadAddress(params: MutableMap<String, String>, isEditPostal: Boolean, isDefault: Boolean){
        if (params["name"].isNullOrEmpty()) {
            toast(R.string.hint_input_name)
            return
        }
        if (params["mobile"].isNullOrEmpty()) {
            toast(R.string.hint_input_mobile)
            return
        }

        if (params["country_id"]!!.toInt()==-1) {
            toast(R.string.hint_select_country)
            return
        }

        if (params["postcode"].isNullOrEmpty() && !isEditPostal) {
            toast(R.string.please_select_postal_code)
            return
        }

        if (params["apartment"].isNullOrEmpty()) {
            toast(R.string.hint_input_apartment)
            return
        }

        mRepository.modifyAbroadAddress(params,isDefault, mModifyAddressLiveData)

    }

    /**
     * session_token and id reach the repository as given, with no checks; deleteAddress below does
     * the same.
     */
    fun setDefaultAddress(session_token: String, id: Int) = mRepository.setDefaultAddress(session_token, id, mSetDefaultAddressLiveData)

    //删除地址
    val mDeleteAddressLiveData: MutableLiveData<BaseResponse<String>> by lazy { MutableLiveData<BaseResponse<String>>() }
    fun deleteAddress(session_token: String, id: Int) = mRepository.deleteAddress(session_token, id, mDeleteAddressLiveData)

    //获取国家
    val mCountries: MutableLiveData<BaseResponse<List<Countries>>> by lazy { MutableLiveData<BaseResponse<List<Countries>>>() }

    fun getCountries(country_id: Int) {
        // A negative id, such as the -1 "no country" value, returns before any request and leaves
        // mCountries unchanged. 0 and above are sent.
        if(country_id<0) return
        mRepository.getCountries(country_id, mCountries)
    }

    //获取省份，国家
    val mState: MutableLiveData<BaseResponse<List<DetailAddress>>> by lazy { MutableLiveData<BaseResponse<List<DetailAddress>>>() }

    /**
     * Both ids are strings forwarded as they are, with no range check, and the response target is
     * mState.
     */
    fun getDetailAddress(country_id: String, parent_id: String) {
        mRepository.getDetailAddress(country_id, parent_id, mState)
    }


    //获取邮编
    val mPostal: MutableLiveData<BaseResponse<List<String>>> by lazy { MutableLiveData<BaseResponse<List<String>>>() }

    /**
     * id is forwarded unchecked, and the postcode list response is directed to mPostal.
     */
    fun getPostal(id: String) {
        mRepository.getPostal(id, mPostal)
    }

}
