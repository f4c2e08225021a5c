/*
 * Lets the user create a new shipping address, or edit one passed in under ADDRESS_DATA, then
 * sends it through AddressViewModel and finishes with a result. The country code picks one of two
 * forms. For CN, province, city and district come from the bundled pca.json asset. For any other
 * country, picker rows are built level by level from getDetailAddress answers, ending in a
 * postal-code request. LiveData answers drive that second form: each mState answer appends a row,
 * and each mPostal answer shows the postal section as a list to pick from or as a text field. The
 * submit methods read the rows, tags and postal mode these steps leave behind.
 */
package app.sytadex.shop.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.lifecycle.Observer

import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.AddressBean
import app.sytadex.shop.bean.AddressInfoPO
import app.sytadex.shop.bean.CountryBean
import app.sytadex.shop.bean.DetailAddress
import app.sytadex.shop.bean.PcaBean
import app.sytadex.shop.ui.base.BaseAct
import app.sytadex.shop.utils.SelectCityListener
import app.sytadex.shop.utils.StrAssetsFileUtil
import app.sytadex.shop.vm.AddressViewModel
import app.sytadex.shop.widget.SelectCity
import app.sytadex.shop.ext.checkSingleClick

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import kotlinx.android.synthetic.main.act_add_new_address.*

import org.jetbrains.anko.startActivityForResult
import org.jetbrains.anko.toast
import app.sytadex.shop.utils.ActResConst

/**
 *
 * @description 新增地址/修改地址
 */

class AddNewAddressAct : BaseAct<AddressViewModel>() {
    /**
     * Set once a country is picked; after that an area-code pick no longer changes the country.
     */
    private var hasSelectCountry = false
    /**
     * Set once an area code is picked; after that a country pick no longer overwrites the area
     * code.
     */
    private var hasSelectAreaCode = false
    /**
     * True when the last picker returned the same country id as mCountryId; setActivityView then
     * keeps the existing level rows and postal section instead of rebuilding them.
     */
    private var isChangeCountry = false
    private var mCountryId = -1
    /**
     * Id of the address being edited; stays -1 in create mode, and while it is -1 the submit
     * methods send no edit.
     */
    private var mAddressId = -1
    /**
     * Index into addList and addTvList of the row whose picker was opened last; -1 until a row is
     * clicked.
     */
    private var nowPosition = -1

    private var isEditPostal = false //是否手动输入邮编
    var isChina=false //是否是中国
    /**
     * Parallel lists for the CN picker: provinceItems[i] has its cities in cityItems[i], and city
     * j's districts are in areaItems[i][j].
     */
    private var provinceItems: MutableList<AddressInfoPO> = ArrayList()
    private var cityItems: MutableList<MutableList<AddressInfoPO>> = ArrayList()
    private var areaItems: MutableList<MutableList<MutableList<AddressInfoPO>>> = ArrayList()

    /**
     * One inflated row per level below the country, in the same order as the children of mLinAdd;
     * addTvList holds each row's name view at the same index, and that view's tag becomes the
     * picked DetailAddress.
     */
    private var addList: MutableList<View> = ArrayList()
    private var addTvList: MutableList<TextView> = ArrayList()

    override fun getMLayoutRes(): Int? = R.layout.act_add_new_address
    override fun initView(savedInstanceState: Bundle?) {
        setNavTitle(if (intent.hasExtra(ADDRESS_DATA)) R.string.modify_address else R.string.new_address)
        // Edit mode copies the AddressBean into the fields and locks the country row. CN keeps
        // state, city and street as a three-element tag on mTvLocation; other countries keep state
        // and city as a two-element tag on mEtState, which dataHandler falls back to.
        if (intent.hasExtra(ADDRESS_DATA)){
            mLlCountry.isEnabled=false
            setNavTitle(R.string.modify_address)
            val data=intent.getSerializableExtra(ADDRESS_DATA) as AddressBean
            mAddressId=data.id
            mEtName.setText(data.name)
            mEtMobile.setText(data.mobile)
            mTvCode.text=data.area_code
            mTvCountry.tag=data.country_code
            mTvCountry.text=data.country
            mCountryId=data.country_id
            if (data.country_code=="CN"){
                mTvLocation.text="${data.state}  ${data.city}  ${data.street}"
                mTvLocation.tag= arrayOf(data.state,data.city,data.street)
                mEtAddress.setText(data.apartment)
                mSwitchDefault.isOpened=data.is_default
            }else{
                mEtStreet.setText(data.street)
                mEtApartment.setText(data.apartment)
                mEtState.text="${data.state}  ${data.city}"
                mEtState.tag=arrayOf(data.state,data.city)
                mTvPostalCode.text=data.postcode
                mSwitchDefault.isOpened=data.is_default
            }
            setActivityView(data.country_code)
        }else{
            setNavTitle(R.string.add_address)
            mTvCode.text= MyApp.mAreaCode
            // A new address starts in the app's country until another one is picked.
            mCountryId= MyApp.mCountryId.toIntOrNull() ?: -1
            setActivityView(MyApp.mCountryCode)
        }
    }

    /**
     * Shows the CN or non-CN form for the code. The postal section is hidden unless the same
     * non-CN country was just picked again. For a different non-CN country, old level rows are
     * dropped and the top level is requested with the country id and an empty parent id, and
     * mState then hands it to addAbroad. Example: switching from one non-CN country to another
     * clears all rows, while re-picking the same one keeps them.
     */
    private fun setActivityView(country_code: String?){
        isChina= country_code=="CN"
        mLinChina.visibility=getVisibleStatus(isChina)
        mLinOther.visibility=getVisibleStatus(!isChina)
        if (!isChangeCountry||isChina) hidePost(false)
        if (!isChina&&!isChangeCountry){
            addList.clear()
            addTvList.clear()
            mLinAdd.removeAllViews()
            mViewModel.getDetailAddress(mCountryId.toString(),"")
        }
    }

    override fun dataObserver() {
        mViewModel.mCreateAddressLiveData.observe(this, Observer {
            toast(R.string.hint_Add_address_success)
            val intent= Intent()
            val bundle=Bundle()
            bundle.putSerializable("address",it.data)
            intent.putExtras(bundle)
            // Result RESULT_ADD_NEW_ADDRESS returns the created address under "address"; the modify
            // path returns RESULT_ADD_NEW_ADDRESS with no data.
            setResult(ActResConst.RESULT_ADD_NEW_ADDRESS,intent)
            finish()
        })

        mViewModel.mModifyAddressLiveData.observe(this, Observer {
            toast(R.string.hint_modify_address_success)
            setResult(ActResConst.RESULT_ADD_NEW_ADDRESS)
            finish()
        })

        mViewModel.mState.observe(this, Observer {
            // An empty level list adds no row, which also keeps addAbroad's read of the first
            // element in range.
            if (!it.data.isNotEmpty()) return@Observer
            addAbroad(it.data)
        })

        // A postal answer always shows the postal section; no codes means manual entry, otherwise
        // the codes are kept on mTvPostalCode's tag for showPostal.
        mViewModel.mPostal.observe(this, Observer {
            hidePost(true)
            if (it.data.isEmpty()) changePostal(true)
            else {
                mTvPostalCode.tag=it.data
                changePostal(false)
            }
        })
    }

    override fun initLogic() {
    }

    override fun setEventListeners() {
        onClickIvBackEvent { finish() }
        mTvCode.setOnClickListener { it.checkSingleClick { startActivityForResult<OpenCountryAct>(ActResConst.REQUEST_GET_AREA_CODE,"show_type" to 1,
            "title" to getString(R.string.select_area_code)) } }
        mLlCountry.setOnClickListener { it.checkSingleClick { startActivityForResult<OpenCountryAct>(ActResConst.REQUEST_GET_COUNTRY,"show_type" to 2,
            "title" to getString(R.string.select_country)) } }
        mLlLocation.setOnClickListener { initJsonData() }
        mTvAddAddress.setOnClickListener { it.checkSingleClick {
            if (isChina) chinaSubmit()
            else aboradSumbit()
        } }

        // Relies on the tag holding the code list stored by the mPostal observer.
        mTvPostalCode.setOnClickListener { it.checkSingleClick { SelectCity.showPostal(mTvPostalCode,this@AddNewAddressAct,it.tag as List<String>) } }
    }


    //不在cn的前提下的提交
    fun aboradSumbit(){
        // Edit mode adds the id to the field map, while create mode sends the map as is; both also
        // pass the postal mode and the default switch.
        if (intent.hasExtra(ADDRESS_DATA)){
            // Without a valid id, edit mode sends nothing; the id tells the server which address to change.
            if (mAddressId!=-1) mViewModel.modifyAbroadAddress(dataHandler().apply { put("id",mAddressId.toString()) },isEditPostal,mSwitchDefault.isOpened)
        }else mViewModel.createAbroadAddress(dataHandler(),isEditPostal,mSwitchDefault.isOpened)
    }

    //在cn的前提下提交
    fun chinaSubmit(){
        // Builds five values: the three location parts from mTvLocation's tag, the detail text,
        // and an empty string. An empty location text stops submission with a hint instead.
        val data=ArrayList<String>()
        if (mTvLocation.text.isNotEmpty()){
            // Expects the tag to be a three-element array, as initView sets in edit mode.
            data.add((mTvLocation.tag as Array<String>)[0])
            data.add((mTvLocation.tag as Array<String>)[1])
            data.add((mTvLocation.tag as Array<String>)[2])
            data.add(mEtAddress.text.toString())
            data.add("")
            if (intent.hasExtra(ADDRESS_DATA)){
                if (mAddressId!=-1) mViewModel.modifyAddress(mAddressId,mEtName.text.toString(),mTvCode.text.toString(),mEtMobile.text.toString(),
                    mCountryId,data[0],data[1],data[2],data[3],data[4],mSwitchDefault.isOpened)
            }else{
                mViewModel.createAddress(mEtName.text.toString(),mTvCode.text.toString(),mEtMobile.text.toString(),
                    mCountryId,data[0],data[1],data[2],data[3],data[4],mSwitchDefault.isOpened)
            }
        }else toast(R.string.hint_select_location)
    }

    /**
     * Collects the non-CN form into request fields. The postcode comes from the text field in
     * manual mode and from the picked code otherwise.
     */
    fun dataHandler():MutableMap<String ,String>{
        val map: MutableMap<String, String>  = HashMap()
        map["session_token"]=MyApp.mToken
        map["name"]=mEtName.text.toString()
        map["area_code"]=mTvCode.text.toString()
        map["mobile"]=mEtMobile.text.toString()
        map["country_id"]=mCountryId.toString()
        map["postcode"]=(if (isEditPostal) mEtPostalCode.text else mTvPostalCode.text).toString()
        map["apartment"]=mEtApartment.text.toString()
        map["street"]=mEtStreet.text.toString()
        // Until a level is picked again, an edited address keeps its saved state and city.
        if (addTvList.none { it.tag is DetailAddress }) (mEtState.tag as? Array<String>)?.let { map["state"]=it[0]; map["city"]=it[1] }
        // Each picked level writes its name under its location_type key, so a level whose type
        // matches a key above replaces that value. Rows not yet picked have no DetailAddress tag
        // and add nothing.
        addTvList.forEach {
            if (it.tag is DetailAddress){
                (it.tag as DetailAddress).run {
                    map[this.location_type] = this.name
                }
            }
        }
        return map
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // REQUEST_GET_COUNTRY is the country picker and REQUEST_GET_AREA_CODE the area-code picker;
        // both answer with RESULT_GET_COUNTRY.
        if (requestCode==ActResConst.REQUEST_GET_COUNTRY&&resultCode==ActResConst.RESULT_GET_COUNTRY){
            (data?.getSerializableExtra("country_data") as CountryBean).run {
                // True when the same country came back, so setActivityView keeps the current rows.
                isChangeCountry= mCountryId==this.id.toInt()
                mTvCountry.tag=this.code
                mTvCountry.text=this.name
                mCountryId=this.id.toInt()
                setActivityView(this.code)
                // Marks the country as chosen so a later area-code pick leaves it alone.
                hasSelectCountry=true
                if (!hasSelectAreaCode) mTvCode.text=this.area_code  //如果没有选择区号的话
            }
        }else if (requestCode==ActResConst.REQUEST_GET_AREA_CODE&&resultCode==ActResConst.RESULT_GET_COUNTRY){
            (data?.getSerializableExtra("country_data") as CountryBean).run {
                // An area-code pick also compares ids, and it moves the country too only when none
                // was picked and the screen is not in edit mode.
                isChangeCountry= mCountryId==this.id.toInt()
                mTvCode.text=this.area_code
                hasSelectAreaCode=true
                if (!hasSelectCountry&&!intent.hasExtra(ADDRESS_DATA)){//如果没有选择国家的话
                    mTvCountry.tag=this.code
                    mTvCountry.text=this.name
                    mCountryId=this.id.toInt()
                    setActivityView(this.code)
                }
            }
        }
    }

    /**
     * Appends one row for a level. Its title comes from the first option's location_type_display,
     * and the full option list is stored as the row's tag. A click finds the row's index by
     * identity, stores it in nowPosition and opens the picker with that row's options.
     */
    fun addAbroad(data:List<DetailAddress>){
        val view= LayoutInflater.from(this).inflate(R.layout.item_address_detail,null)
        mLinAdd.addView(view)
        val mTvTip= view.findViewById<TextView>(R.id.mTvTip)
        val mTvName= view.findViewById<TextView>(R.id.mTvName)
        mTvTip.text=data.get(0).location_type_display
        addList.add(view)
        addTvList.add(mTvName)
        view.tag=data
        view.setOnClickListener {
            addList.forEachIndexed { index, view ->
                if (it==view){
                    nowPosition=index
                    initPData(it.tag as List<DetailAddress>)
                }
            }
        }
    }

    /**
     * Removes every row after nowPosition, walking from the end so each removal leaves the lower
     * indices still to visit unchanged. Example: with four rows and nowPosition 1, indices 3 and 2
     * go, leaving rows 0 and 1. The mLinAdd index lines up with addList because the container
     * holds only these rows and setActivityView clears both together.
     */
    fun deleteView(){
        for (i in addList.size-1 downTo 0){
            if (i>nowPosition){
                addList.removeAt(i)
                mLinAdd.removeViewAt(i)
            }
        }

        for (i in addTvList.size-1 downTo 0){
            if (i>nowPosition){
                addTvList.removeAt(i)
            }
        }
    }

    private fun initPData(data: List<DetailAddress>) {
        SelectCity.showPSelect(this,data.toMutableList(),object : SelectCityListener {
            override fun setTextNow(
                data: DetailAddress?,
                tipData: String
            ) {
               // Picking the name already shown does nothing. A new pick stores the DetailAddress
               // on the row, then asks for the next level by its id if it has a children_type, and
               // for its postal codes otherwise.
               if (addTvList[nowPosition].text.toString()!=data?.name){
                   addTvList[nowPosition].text=data?.name
                   addTvList[nowPosition].tag=data
                   // 如果有下一层再请求，没有下一层就得出邮编
                   if (data?.children_type!=""){
                       mViewModel.getDetailAddress("",data!!.id)
                   }else{
                       mViewModel.getPostal(data?.id?:"")
                   }
                   // When an earlier row changed, the postal section is hidden and the deeper
                   // rows, which belonged to the old choice, are removed.
                   if (nowPosition<addList.size-1){ //让它再次回到邮编输入状态
                       hidePost(false)
                       deleteView()
                   }
               }else if (data?.children_type==""){ //如果选择的对象没有改变,并且没有下一层
               }
            }
        })
    }

    private fun hidePost(isShow:Boolean){
        mLinPost.visibility= if (isShow) View.VISIBLE else View.GONE
    }

    /**
     * Switches between manual entry (true) and picking (false). It sets isEditPostal, which
     * dataHandler uses to choose the postcode source, and clears both fields so no code from the
     * previous mode is left.
     */
    private fun changePostal(isSelect:Boolean){ //isSelect true输入邮编，false 选择邮编
        isEditPostal=isSelect
        mEtPostalCode.visibility= if (isSelect) View.VISIBLE else View.GONE
        mTvPostalCode.visibility= if (isSelect) View.GONE else View.VISIBLE
        mTvPostalCode.text=""
        mEtPostalCode.setText("")
    }

    private fun initJsonData() {
        // Parses pca.json only while provinceItems is empty, so the parsed lists are reused on
        // later clicks. Example: two provinces with three cities each yield two province entries,
        // two city lists of three, and two-by-three district lists.
        if (provinceItems.isEmpty()){
            provinceItems=ArrayList()
            cityItems=ArrayList()
            areaItems=ArrayList()
            val jsonData = StrAssetsFileUtil.getAssetsFileText(this, "pca.json")
            val entity: List<PcaBean> = Gson().fromJson(jsonData, object : TypeToken<List<PcaBean>>() {}.type)
            entity.forEach {
                val cityItem = mutableListOf<AddressInfoPO>()
                val areaItem = mutableListOf<MutableList<AddressInfoPO>>()
                it.children.forEach { pData->
                    cityItem.add(AddressInfoPO(pData.code,pData.name))
                    val areaPo = mutableListOf<AddressInfoPO>()
                    pData.children.forEach { pca -> areaPo.add(pca) }
                    areaItem.add(areaPo)
                }
                provinceItems.add(AddressInfoPO(it.code,it.name))
                cityItems.add(cityItem)
                areaItems.add(areaItem)
            }
        }
        SelectCity.showPcaSelect(mTvLocation,this,provinceItems,cityItems,areaItems)
    }

    /**
     * Maps a flag to VISIBLE or GONE, so the hidden form takes no space.
     */
    private fun getVisibleStatus(isChina: Boolean):Int= if (isChina) View.VISIBLE else View.GONE

    companion object{
        /**
         * Intent extra key whose presence puts the screen in edit mode; its value is the
         * AddressBean to edit.
         */
        const val ADDRESS_DATA="address_data"
    }

}
