package app.sytadex.shop.net

import androidx.lifecycle.MutableLiveData
import app.sytadex.shop.bean.AfterSale
import app.sytadex.shop.bean.BankBean
import app.sytadex.shop.bean.CashOutBean
import app.sytadex.shop.bean.CashOutDetail
import app.sytadex.shop.bean.Children
import app.sytadex.shop.bean.CircleCategoryBean
import app.sytadex.shop.bean.Countries
import app.sytadex.shop.bean.DetailAddress
import app.sytadex.shop.bean.FollowBean
import app.sytadex.shop.bean.ItemFolllow
import app.sytadex.shop.bean.LogisticsInfoBean
import app.sytadex.shop.bean.MoneyBean
import app.sytadex.shop.bean.OrderCount
import app.sytadex.shop.bean.OrderHelper
import app.sytadex.shop.bean.OrderItemDetailBean
import app.sytadex.shop.bean.PayType
import app.sytadex.shop.bean.PostTag
import app.sytadex.shop.bean.Rate
import app.sytadex.shop.bean.Recharge
import app.sytadex.shop.bean.Recommend
import app.sytadex.shop.bean.ReturnBean
import app.sytadex.shop.bean.RmsPayParams
import app.sytadex.shop.bean.SchoolBean
import app.sytadex.shop.bean.SerialNumBean
import app.sytadex.shop.bean.StateBean
import app.sytadex.shop.bean.TokenBean
import app.sytadex.shop.ext.execute

/**
 * Every request made here reports through the one loadState given at construction. All callers
 * sharing a repository therefore share one load stream, while each result goes only into the
 * liveData passed to that call. The repository also passes itself to each BaseObserver.
 */
class ApiRepository constructor(
    private val loadState: MutableLiveData<StateBean>
) :
    BaseRepository() {
    fun setChinaBankBind(
        number: String,
        mobile: String,
        liveData: MutableLiveData<BaseResponse<BankBean>>
    ) {
        // This call gives BaseObserver no fourth argument, and neither do setOtherBankBind,
        // withdraws, the two logins, getJoinList or getCircleList. Other calls pass false or true
        // explicitly, so changing what the three-argument form does affects only these.
        getApiService().setChinaBankBind(number, mobile)
            .execute(BaseObserver(liveData, loadState, this))
    }

    fun setOtherBankBind(
        number: String, name: String, bank_id: String,
        liveData: MutableLiveData<BaseResponse<BankBean>>
    ) {
        getApiService().setOtherBankBind(number, name, bank_id)
            .execute(BaseObserver(liveData, loadState, this))
    }

    /**
     * The false or true here is chosen per call, and neighbouring calls do not all use the same
     * value. Keep it when copying a call for another endpoint.
     */
    fun getLogisticsInfo(order_id: Int,liveData: MutableLiveData<BaseResponse<MutableList<LogisticsInfoBean>>>) {
        getApiService().getLogisticsInfo(order_id)
            .execute(BaseObserver(liveData, loadState, this,false))
    }

    fun getChangeLogisticsInfo(order_item_id: Int,liveData: MutableLiveData<BaseResponse<MutableList<LogisticsInfoBean>>>) {
        getApiService().getChangeLogisticsInfo(order_item_id)
            .execute(BaseObserver(liveData, loadState, this,false))
    }

    /**
     * page is forwarded as given. Where numbering starts is left to the service, not set here.
     */
    fun getReturnOrderListV2(page:Int,liveData: MutableLiveData<BaseResponse<MutableList<ReturnBean>>>) {
        getApiService().getReturnOrderListV2(page)
            .execute(BaseObserver(liveData, loadState, this,false))
    }

    fun getOrderAfterSaleDetail(id:Int,liveData: MutableLiveData<BaseResponse<AfterSale>>) {
        getApiService().getOrderAfterSaleDetail(id)
            .execute(BaseObserver(liveData, loadState, this,false))
    }

    /**
     * This takes the same id as getOrderAfterSaleDetail but calls a different service method, and
     * the result arrives as a plain String, not an AfterSale.
     */
    fun getOrderAfterSaleDetailsss(id:Int,liveData: MutableLiveData<BaseResponse<String>>) {
        getApiService().getOrderAfterSaleDetailsss(id)
            .execute(BaseObserver(liveData, loadState, this,false))
    }

    fun getOrderItemsDetail(id:Int,liveData: MutableLiveData<BaseResponse<OrderItemDetailBean>>) {
        getApiService().getOrderItemsDetail(id)
            .execute(BaseObserver(liveData, loadState, this,false))
    }

    fun cancelApplyRefund(id:Int,liveData: MutableLiveData<BaseResponse<String>>) {
        getApiService().cancelApplyRefund(id)
            .execute(BaseObserver(liveData, loadState, this,false))
    }

    fun cancelApplyReturn(id:Int,liveData: MutableLiveData<BaseResponse<String>>) {
        getApiService().cancelApplyReturn(id)
            .execute(BaseObserver(liveData, loadState, this,false))
    }

    fun cancelApplyExchange(id:Int,liveData: MutableLiveData<BaseResponse<String>>) {
        getApiService().cancelApplyExchange(id)
            .execute(BaseObserver(liveData, loadState, this,false))
    }

    /**
     * The map goes straight to the service and the repository adds no keys, so the caller builds
     * the whole parameter set. The same holds for the other map-based calls.
     */
    fun getHelpPreOrderV2(map: HashMap<String, String>,liveData:MutableLiveData<BaseResponse<OrderHelper>>) {
        getApiService().getHelpPreOrderV2(map)
            .execute(BaseObserver(liveData,loadState,this,false))
    }

    fun getCartOrderV2(map: HashMap<String, String>,liveData:MutableLiveData<BaseResponse<OrderHelper>>) {
        getApiService().getCartOrderV2(map)
            .execute(BaseObserver(liveData,loadState,this,false))
    }

    fun getCreateBy(map: HashMap<String, String>,liveData:MutableLiveData<BaseResponse<PayType>>) {
        getApiService().getCreateBy(map)
            .execute(BaseObserver(liveData,loadState,this,false))
    }

    fun getOrderCount(liveData:MutableLiveData<BaseResponse<OrderCount>>) {
        getApiService().getOrderCount()
            .execute(BaseObserver(liveData,loadState,this,false))
    }

    /**
     * amount and finance_pwd reach the service unchanged as strings, with no checking or
     * formatting here. Callers must supply them in the form the service expects.
     */
    fun withdraws(amount:String,finance_pwd:String,bankId:String,liveData:MutableLiveData<BaseResponse<CashOutBean>>) {
        getApiService().withdraws(amount,finance_pwd,bankId)
            .execute(BaseObserver(liveData,loadState,this))
    }

    fun getWithdrawsList(page:Int,liveData:MutableLiveData<BaseResponse<MutableList<CashOutDetail>>>) {
        getApiService().getWithdrawsList(page)
            .execute(BaseObserver(liveData,loadState,this,false))
    }

    fun recharges(amount:String,liveData:MutableLiveData<BaseResponse<Recharge>>) {
        getApiService().recharges(amount)
            .execute(BaseObserver(liveData,loadState,this,false))
    }

    fun getFlowList(page:Int,liveData:MutableLiveData<BaseResponse<MutableList<MoneyBean>>>){
        getApiService().getFlowList(page)
            .execute(BaseObserver(liveData,loadState,this,true))
    }

    fun manyConfirm(ids:String,liveData:MutableLiveData<BaseResponse<String>>){
        getApiService().manyConfirm(ids)
            .execute(BaseObserver(liveData,loadState,this,true))
    }

    fun getRate(liveData:MutableLiveData<BaseResponse<Rate>>){
        getApiService().getRate()
            .execute(BaseObserver(liveData,loadState,this,true))
    }

    fun getCountries(country_id:Int,liveData:MutableLiveData<BaseResponse<MutableList<Countries>>>){
        getApiService().getCountries(country_id)
            .execute(BaseObserver(liveData,loadState,this,true))
    }

    fun getDetailAddress(country_id:String,parent_id:String,liveData:MutableLiveData<BaseResponse<MutableList<DetailAddress>>>){
        getApiService().getDetailAddress(country_id,parent_id)
            .execute(BaseObserver(liveData,loadState,this,true))
    }

    fun getPostal(logistics_location_id:String,liveData:MutableLiveData<BaseResponse<MutableList<String>>>){
        getApiService().getPostal(logistics_location_id)
            .execute(BaseObserver(liveData,loadState,this,true))
    }

    fun getEmailCode(liveData:MutableLiveData<BaseResponse<String>>){
        getApiService().getEmailCode()
            .execute(BaseObserver(liveData,loadState,this,true))
    }

    fun verifyEmailCode(code:String,liveData:MutableLiveData<BaseResponse<SerialNumBean>>){
        getApiService().verifyEmailCode(code)
            .execute(BaseObserver(liveData,loadState,this,true))
    }

    /**
     * The arguments go to getNewPhoneCode as mobile, serial, code, while newPhoneSubmit takes code
     * first. Match each service signature when editing, since the orders differ.
     */
    fun getNewPhoneCode(
        mobile: String,
        serial: String,
        code: String,
        liveData: MutableLiveData<BaseResponse<String>>
    ){
        getApiService().getNewPhoneCode(mobile, serial, code)
            .execute(BaseObserver(liveData,loadState,this,true))
    }

    fun newPhoneSubmit(
        code: String,
        mobile: String,
        area_code: String,
        serial: String,
        liveData: MutableLiveData<BaseResponse<String>>
    ){
        getApiService().newPhoneSubmit(code, mobile, area_code, serial)
            .execute(BaseObserver(liveData,loadState,this,true))
    }

    /**
     * tpns_token is forwarded together with the login fields, and this method adds nothing else to
     * the request.
     */
    fun loginMobile2(mobile:String,area_code:String,code:String,tpns_token:String,liveData:MutableLiveData<BaseResponse<TokenBean>>){
        getApiService().loginMobile2(mobile,area_code,code,tpns_token)
            .execute(BaseObserver(liveData,loadState,this))
    }

    fun loginEmail2(email:String,code:String,invite_code:String,country_id:String,tpns_token:String,liveData:MutableLiveData<BaseResponse<TokenBean>>){
        getApiService().loginEmail2(email,code,invite_code,country_id,tpns_token)
            .execute(BaseObserver(liveData,loadState,this))
    }

    fun getJoinList(page:Int,liveData:MutableLiveData<BaseResponse<MutableList<Children>>>){
        getApiService().getJoinList(page)
            .execute(BaseObserver(liveData,loadState,this))
    }

    fun getCircleList(token:String,liveData:MutableLiveData<BaseResponse<MutableList<CircleCategoryBean>>>){
        getApiService().getCircleList(token)
            .execute(BaseObserver(liveData,loadState,this))
    }

    fun getSchoolList(liveData:MutableLiveData<BaseResponse<MutableList<SchoolBean>>>){
        getApiService().getSchoolList()
            .execute(BaseObserver(liveData,loadState,this,false))
    }

    fun getSchoolDetail(id:String,liveData:MutableLiveData<BaseResponse<SchoolBean.Children>>){
        getApiService().getSchoolDetail(id)
            .execute(BaseObserver(liveData,loadState,this,false))
    }

    fun getSchoolAll(id:String,liveData:MutableLiveData<BaseResponse<MutableList<SchoolBean.Children>>>){
        getApiService().getSchoolAll(id)
            .execute(BaseObserver(liveData,loadState,this,false))
    }

    /**
     * This takes a read-only Map, unlike the HashMap parameters elsewhere, so any Map
     * implementation can be passed.
     */
    fun getRmsPayParams(map: Map<String,String>,liveData: MutableLiveData<BaseResponse<RmsPayParams>>){
        getApiService().getRmsPayParams(map)
            .execute(BaseObserver(liveData,loadState,this,true))
    }

    /**
     * The public name differs from the service method. This calls getTags, not a method named
     * after getRecommTab.
     */
    fun getRecommTab(map:HashMap<String, String>,liveData:MutableLiveData<BaseResponse<MutableList<PostTag>>>){
        getApiService().getTags(map)
            .execute(BaseObserver(liveData,loadState,this,true))
    }

    fun getRecommendsList(page:Int,id:String,liveData:MutableLiveData<BaseResponse<MutableList<Recommend>>>){
        getApiService().getRecommendsList(page,id)
            .execute(BaseObserver(liveData,loadState,this,true))
    }

    fun getIdolsList(map:HashMap<String, String>,liveData:MutableLiveData<BaseResponse<FollowBean>>){
        getApiService().getIdolsList(map)
            .execute(BaseObserver(liveData,loadState,this,true))
    }

    fun getIdolsRecommList(map:HashMap<String, String>,liveData:MutableLiveData<BaseResponse<MutableList<ItemFolllow>>>){
        getApiService().getIdolsRecommList(map)
            .execute(BaseObserver(liveData,loadState,this,true))
    }

}
