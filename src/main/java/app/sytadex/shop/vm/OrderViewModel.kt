/*
 * Order screens use this view model to reach the order API: each public method passes its
 * arguments straight to `mRepository` together with one of the `MutableLiveData` fields declared
 * at the bottom, and the UI observes that field for the `BaseResponse`. Several methods share one
 * field: order creation, reason lists, application cancels, logistics lookups and refund/return
 * applications. An observer of a shared field therefore cannot tell which call produced the latest
 * value. The refund, return, exchange and comment methods differ from the rest: they build a
 * multipart request from text fields plus one file part per picked image before calling the
 * repository.
 */
package app.sytadex.shop.vm

import androidx.lifecycle.MutableLiveData

import app.sytadex.shop.R
import app.sytadex.shop.bean.AddressBean
import app.sytadex.shop.bean.AfterSale
import app.sytadex.shop.bean.CommentBean
import app.sytadex.shop.bean.CreateOrderBean
import app.sytadex.shop.bean.ExpectedBean
import app.sytadex.shop.bean.LogisticsInfoBean
import app.sytadex.shop.bean.OrderBean
import app.sytadex.shop.bean.OrderHelper
import app.sytadex.shop.bean.OrderItemDetailBean
import app.sytadex.shop.bean.PayType
import app.sytadex.shop.bean.PreOrderBean
import app.sytadex.shop.bean.RefundReasonsBean
import app.sytadex.shop.bean.ReturnBean
import app.sytadex.shop.bean.SellerAddressBean
import app.sytadex.shop.ext.toast
import app.sytadex.shop.net.ApiRepository
import app.sytadex.shop.net.BaseResponse
import app.sytadex.shop.ui.base.BaseViewModel
import app.sytadex.shop.utils.PartMapUtils.Companion.toRequestBodyOfText

import com.luck.picture.lib.entity.LocalMedia

import java.io.File

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

class OrderViewModel : BaseViewModel<ApiRepository>() {


    fun getOrderList(token: String, page: Int, status: String?) {

    }

    /**
     * 获取购买商品的发货地址和申请状态
     */
    fun getSellerAddress(token: String, id: Int) {
        // The token and id are forwarded unchanged, and the result goes to
        // `mGetSellerAddressLiveData`.
        mRepository.getSellerAddress(token, id, mGetSellerAddressLiveData)
    }

    /**
     * 根据order_id查询物流信息
     */
    fun getLogisticsInfo(order_id: Int) {
        mRepository.getLogisticsInfo(order_id, mGetLogisticsInfoLiveData)
    }

    /**
     * 查询换货物流信息
     */
    fun getChangeLogisticsInfo(order_item_id: Int) {
        // Shares `mGetLogisticsInfoLiveData` with `getLogisticsInfo`, so order and exchange
        // logistics arrive on the same field and the later response replaces the earlier one.
        mRepository.getChangeLogisticsInfo(order_item_id, mGetLogisticsInfoLiveData)
    }

    fun getReturnOrderListV2(page: Int) {
        // The page number is forwarded as given, with no lower bound or increment applied here.
        mRepository.getReturnOrderListV2(page, mGetReturnOrderListLivaData)
    }

    fun getOrderItemsDetail(id: Int) {
        mRepository.getOrderItemsDetail(id, mGetOrderItemsDetailLivaData)
    }

    fun getOrderAfterSaleDetail(id: Int) {
        mRepository.getOrderAfterSaleDetail(id, mAfterSaleDetail)
    }

    fun cancelApplyRefund(id: Int) {
        // Refund, return and exchange cancellation all report to `mCancelApplyLiveData`, so one
        // observer covers all three.
        mRepository.cancelApplyRefund(id, mCancelApplyLiveData)
    }

    fun cancelApplyReturn(id: Int) {
        mRepository.cancelApplyReturn(id, mCancelApplyLiveData)
    }

    fun cancelApplyExchange(id: Int) {
        mRepository.cancelApplyExchange(id, mCancelApplyLiveData)

    }

    /**
     * 辅助订单提交
     */
    fun getHelpPreOrderV2(map: HashMap<String, String>) {
        // Shares `mOrderHelperLiveData` with `getCartOrderV2`, so both submission paths deliver an
        // `OrderHelper` response to the same observer.
        mRepository.getHelpPreOrderV2(map, mOrderHelperLiveData)
    }

    /**
     * 购物车订单提交
     */
    fun getCartOrderV2(map: HashMap<String, String>) {
        mRepository.getCartOrderV2(map, mOrderHelperLiveData)
    }

    fun getCreateBy(map: HashMap<String, String>) {
        // Unlike the `create*Order` methods, this one reports to `mCreatrOrderLiveData`, whose
        // payload type is `PayType` rather than `CreateOrderBean`.
        mRepository.getCreateBy(map, mCreatrOrderLiveData)
    }

    fun getExpectedList(page: Int) {
        mRepository.getExpectedList(page, mExpectedLiveData)
    }


    /**
     * 获取预订单
     */
    fun getPreOrder(fields: Map<String, String>) {
        mRepository.getPreOrder(fields, mGetPreOrderLiveData)
    }

    /**
     * 获取游戏辅助预订单
     */
    fun getGamePreOrder(fields: Map<String, String>) {
        mRepository.getGamePreOrder(fields, mGetGamePreOrderLiveData)
    }
    /**
     * 获取辅助预购单
     */
    fun getHelpPreOrder(fields: Map<String, String>) {
        mRepository.getHelpPreOrder(fields, mGetHelpPreOrderLiveData)
    }
    /**
     * 获取默认地址
     */
    fun getDefaultAddress(token: String) {
        mRepository.getDefaultAddress(token, mGetDefaultAddress)
    }

    /**
     * 创建商品订单
     */
    fun createOrder(map: Map<String, String>) {
        // Goods, help, game and cart order creation all post to `mCreateOrderLiveData`, so a
        // screen observing it reacts to whichever creation call ran last.
        mRepository.createOrder(map, mCreateOrderLiveData)
    }


    /**
     * 创建辅助订单
     */
    fun createHelpOrder(map: Map<String, String>) {
        mRepository.createHelpOrder(map, mCreateOrderLiveData)
    }

    /**
     * 创建游戏辅助订单
     */
    fun createGameOrder(map: Map<String, String>) {
        mRepository.createGameOrder(map, mCreateOrderLiveData)
    }


    /**
     * 支付订单
     */
    fun pay(token: String, order_type: String, order_id: Int, nonce: String) {
        // All four payment arguments are forwarded unchanged, with `mPayLiveData` receiving the
        // `String` response.
        mRepository.pay(token, order_type, order_id, nonce, mPayLiveData)
    }

    /**
     *商品订单列表
     */
    fun getOrderListV2(map: HashMap<String, String>) {
        // The filter map is passed through as built by the caller, and no keys are added or
        // checked here.
        mRepository.getOrderListV2(map, mMyOrderListLiveData)
    }

    /**
     * 取消订单
     */
    fun cancelOrder(token: String, id: Int) {
        mRepository.cancelOrder(token, id, mCancelOrderLiveData)
    }

    /**
     * 确认收货
     */
    fun confirmReceive(token: String, id: Int) {
        mRepository.confirmReceive(token, id, mConfirmReceiveLiveData)
    }

    /**
     * 商品订单详情
     */
    fun getGoodsOrderDetailV2(token: String, id: Int) {
        mRepository.getGoodsOrderDetailV2(token, id, mGoodsOrderDetailLiveData)
    }
    /**
     * 购物车预订单
     */
    fun getCartPreOrder(fields: Map<String, String>) {
        mRepository.getCartPreOrder(fields, mCartPreOrderLiveData)
    }

    /**
     * 创建购物车订单
     */
    fun createCartOrder(fields: Map<String, String>) {
        mRepository.createCartOrder(fields, mCreateOrderLiveData)
    }

    fun getRefundReasonsList() {
        // The refund, return and exchange reason lists all land in `mReasonsLiveData`, so the
        // screen should request only the list it is about to show.
        mRepository.getRefundReasonsList(mReasonsLiveData)
    }

    fun getReturnReasonsList() {
        mRepository.getReturnReasonsList(mReasonsLiveData)
    }

    fun getExchangeReasonsList() {
        mRepository.getExchangeReasonsList(mReasonsLiveData)
    }

    fun applyRefund(token: String,
                    id: Int,
                    refund_reason_id: Int,
                    refund_remark: String,
                    picList: MutableList<LocalMedia>) {
        // -1 marks that no reason was chosen. In that case a toast is shown and no request or
        // LiveData update happens. For example, a reason id of 3 passes, while -1 stops here.
        if (refund_reason_id == -1) {
            toast(this, R.string.select_refund_reason)
            return
        }
        // Each text field is wrapped with `toRequestBodyOfText` so it can travel as a multipart
        // part beside the images. The map keys are the part names the server receives.
        val map = mutableMapOf<String, RequestBody>().apply {
            put("session_token", toRequestBodyOfText(token))
            put("id", toRequestBodyOfText(id.toString()))
            put("refund_reason_id", toRequestBodyOfText(refund_reason_id.toString()))
            put("refund_remark", toRequestBodyOfText(refund_remark))
        }
        val list = mutableListOf<MultipartBody.Part>()
        // Every picked image becomes one part under the repeated name "images[]", read from its
        // `compressPath` file. If `toMediaTypeOrNull` cannot parse `mimeType`, OkHttp gets a null
        // media type. An empty `picList` simply sends no image parts, because refunds, unlike
        // returns and exchanges, do not require pictures.
        picList.forEach {
            val file = File(it.compressPath)
            val contentType = it.mimeType
            val requestFile = RequestBody.create(contentType.toMediaTypeOrNull(), file)
            val body = MultipartBody.Part.createFormData("images[]", file.name, requestFile)
            list.add(body)
        }

        // The text map and the image parts go to the repository as separate arguments, with the
        // result posted to `mApplyRefundLiveData`.
        mRepository.applyRefund(map, list, mApplyRefundLiveData)

    }

    fun applyReturn(token: String,
                    id: Int,
                    return_reason_id: Int,
                    return_remark: String,
                    picList: MutableList<LocalMedia>) {
        // Validation runs in a fixed order: a missing reason is reported first, then missing
        // pictures, and only one toast is shown per call.
        if (return_reason_id == -1) {
            toast(this, R.string.select_refund_reason)
            return
        }
        // Returns require at least one image. With an empty list the method stops before any part
        // is built.
        if (picList.isEmpty()) {
            toast(this, R.string.hint_upload_cre)
            return
        }
        val map = mutableMapOf<String, RequestBody>().apply {
            put("session_token", toRequestBodyOfText(token))
            put("id", toRequestBodyOfText(id.toString()))
            put("return_reason_id", toRequestBodyOfText(return_reason_id.toString()))
            put("return_remark", toRequestBodyOfText(return_remark))
        }
        val list = mutableListOf<MultipartBody.Part>()
        picList.forEach {
            val file = File(it.compressPath)
            val contentType = it.mimeType
            val requestFile = RequestBody.create(contentType.toMediaTypeOrNull(), file)
            val body = MultipartBody.Part.createFormData("images[]", file.name, requestFile)
            list.add(body)
        }

        // Posts to `mApplyRefundLiveData`, the same field `applyRefund` uses, so a return result
        // looks like a refund result to its observer.
        mRepository.applyReturn(map, list, mApplyRefundLiveData)
    }

    fun applyExchange(token: String,
                      id: Int,
                      refund_reason_id: Int,
                      refund_remark: String,
                      address_id: String,
                      picList: MutableList<LocalMedia>) {
        if (refund_reason_id == -1) {
            toast(this, R.string.select_refund_reason)
            return
        }
        if (picList.isEmpty()) {
            toast(this, R.string.hint_upload_cre)
            return
        }
        val map = mutableMapOf<String, RequestBody>().apply {
            put("session_token", toRequestBodyOfText(token))
            put("id", toRequestBodyOfText(id.toString()))
            // The `refund_reason_id` and `refund_remark` arguments are sent under the exchange
            // keys.
            put("exchange_reason_id", toRequestBodyOfText(refund_reason_id.toString()))
            put("exchange_remark", toRequestBodyOfText(refund_remark))
            // `address_id` is already a string and is sent without conversion.
            put("address_id", toRequestBodyOfText(address_id))
        }
        val list = mutableListOf<MultipartBody.Part>()
        picList.forEach {
            val file = File(it.compressPath)
            val contentType = it.mimeType
            val requestFile = RequestBody.create(contentType.toMediaTypeOrNull(), file)
            val body = MultipartBody.Part.createFormData("images[]", file.name, requestFile)
            list.add(body)
        }

        // Exchange results have their own field, unlike returns, which reuse the refund one.
        mRepository.applyExchange(map, list, mApplyExchangeLiveData)
    }

    /**
     * 删除订单
     */
    fun deleteOrders(token: String, id: Int) {
        mRepository.deleteOrders(token, id, mDeleteOrdersLiveData)
    }

    /**
     * 退货发货
     */
    fun returnDeliver(token: String, id: Int, logistics_company: String, logistics_no: String) {
        mRepository.returnDeliver(token, id, logistics_company, logistics_no, mReturnDeliverLiveData)
    }

    /**
     * 换货发货
     */
    fun exchangeDeliver(token: String, id: Int, logistics_company: String, logistics_no: String) {
        mRepository.exchangeDeliver(token, id, logistics_company, logistics_no, mExchangeDeliverLiveData)
    }

    /**
     * 添加评论
     */
    fun addComment(token: String,
                   record_id: Int,
                   content: String,
                   rank: Float,
                   picList: List<LocalMedia>) {

        // There is no validation here, so empty content or an empty image list is still sent.
        val map = mutableMapOf<String, RequestBody>().apply {
            put("session_token", toRequestBodyOfText(token))
            // `record_type` is fixed to "Goods", so comments made through this method always
            // target goods records.
            put("record_type", toRequestBodyOfText("Goods"))
            put("record_id", toRequestBodyOfText(record_id.toString()))
            put("content", toRequestBodyOfText(content))
            // The rating is doubled and truncated toward zero: 3.5 becomes 7, and 4.2 becomes 8.4
            // and then 8.
            put("rank", toRequestBodyOfText((rank * 2).toInt().toString()))
        }
        val list = mutableListOf<MultipartBody.Part>()
        picList.forEach {
            val file = File(it.compressPath)
            val contentType = it.mimeType
            val requestFile = RequestBody.create(contentType.toMediaTypeOrNull(), file)
            val body = MultipartBody.Part.createFormData("images[]", file.name, requestFile)
            list.add(body)
        }

        mRepository.addComment(map, list, mAddCommentLiveData)
    }


    /**
     * 已更换换货完成确认
     */
    fun confirmReceiveByExchangeGoods(id: Int) {
        // The result is posted to `mConfirmReceiveByExchangeGoodsLiveData`, a field separate from
        // the one ordinary receipt confirmation uses.
        mRepository.confirmReceiveByExchangeGoods(id, mConfirmReceiveByExchangeGoodsLiveData)
    }

    /**
     * Each field is created lazily on first access, whether by a request method or by an observer.
     * Both get the same instance for the life of the view model.
     */
    val mGetPreOrderLiveData by lazy { MutableLiveData<BaseResponse<PreOrderBean>>() }
    val mGetHelpPreOrderLiveData by lazy { MutableLiveData<BaseResponse<PreOrderBean>>() }

    val mGetGamePreOrderLiveData by lazy { MutableLiveData<BaseResponse<PreOrderBean>>() }
    val mGetDefaultAddress by lazy { MutableLiveData<BaseResponse<AddressBean>>() }

    val mCreateOrderLiveData by lazy { MutableLiveData<BaseResponse<CreateOrderBean>>() }

    val mMyOrderListLiveData by lazy { MutableLiveData<BaseResponse<List<OrderBean>>>() }

    val mCancelOrderLiveData by lazy { MutableLiveData<BaseResponse<String>>() }

    val mConfirmReceiveLiveData by lazy { MutableLiveData<BaseResponse<String>>() }

    val mGoodsOrderDetailLiveData by lazy { MutableLiveData<BaseResponse<OrderBean>>() }

    val mCartPreOrderLiveData by lazy { MutableLiveData<BaseResponse<PreOrderBean>>() }

    val mPayLiveData by lazy { MutableLiveData<BaseResponse<String>>() }

    /**
     * Filled by three reason-list methods, so its value reflects the most recent of them.
     */
    val mReasonsLiveData by lazy { MutableLiveData<BaseResponse<List<RefundReasonsBean>>>() }

    /**
     * Filled by both `applyRefund` and `applyReturn`.
     */
    val mApplyRefundLiveData by lazy { MutableLiveData<BaseResponse<String>>() }
    val mApplyExchangeLiveData by lazy { MutableLiveData<BaseResponse<String>>() }
    val mDeleteOrdersLiveData by lazy { MutableLiveData<BaseResponse<String>>() }
    val mAddCommentLiveData by lazy { MutableLiveData<BaseResponse<CommentBean>>() }
    val mReturnDeliverLiveData by lazy { MutableLiveData<BaseResponse<String>>() }
    val mExchangeDeliverLiveData by lazy { MutableLiveData<BaseResponse<String>>() }
    val mGetSellerAddressLiveData by lazy { MutableLiveData<BaseResponse<SellerAddressBean>>() }
    val mConfirmReceiveByExchangeGoodsLiveData by lazy { MutableLiveData<BaseResponse<String>>() }
    /**
     * Filled by both order and exchange logistics lookups.
     */
    val mGetLogisticsInfoLiveData by lazy { MutableLiveData<BaseResponse<List<LogisticsInfoBean>>>() }
    val mGetReturnOrderListLivaData by lazy { MutableLiveData<BaseResponse<List<ReturnBean>>>() }
    val mGetOrderItemsDetailLivaData by lazy { MutableLiveData<BaseResponse<OrderItemDetailBean>>() }
    val mAfterSaleDetail by lazy { MutableLiveData<BaseResponse<AfterSale>>() }
    /**
     * Filled by all three cancel-application methods.
     */
    val mCancelApplyLiveData by lazy { MutableLiveData<BaseResponse<String>>() }
    val mOrderHelperLiveData by lazy { MutableLiveData<BaseResponse<OrderHelper>>() }
    /**
     * Fed only by `getCreateBy`, and it carries a `PayType` response instead of a created order.
     */
    val mCreatrOrderLiveData by lazy { MutableLiveData<BaseResponse<PayType>>() }
    val mExpectedLiveData by lazy { MutableLiveData<BaseResponse<List<ExpectedBean>>>() }
}
