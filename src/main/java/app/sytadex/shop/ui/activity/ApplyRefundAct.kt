/*
 * Lets the user file a refund (type 0) or a return (type 1) request for a single order item.
 * initView reads the type and the serialized item from the intent, sets the matching labels and
 * asks the view model for the matching reason list. dataObserver keeps those reasons and answers a
 * submission result with a confirmation dialog. The reason dialog and the photo grid fill
 * mReasonsId and picList, which the submit button sends with the explanation text. Confirming the
 * dialog opens the matching detail screen, sets a result code and finishes.
 */
package app.sytadex.shop.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager

import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.OrderBean.OrderItem
import app.sytadex.shop.bean.RefundReasonsBean
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ext.loadRectangle
import app.sytadex.shop.ui.adapter.GridPicAdapter
import app.sytadex.shop.ui.base.BaseAct
import app.sytadex.shop.vm.OrderViewModel
import app.sytadex.shop.widget.FullyGridLayoutManager
import app.sytadex.shop.widget.RefundReasonDialog

import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.tbruyelle.rxpermissions2.RxPermissions
import com.vondear.rxtool.view.RxToast
import app.sytadex.shop.utils.CameraUtils

import kotlinx.android.synthetic.main.act_apply_refund.*

import org.jetbrains.anko.alert
import org.jetbrains.anko.startActivityForResult
import app.sytadex.shop.utils.ActResConst

class ApplyRefundAct: BaseAct<OrderViewModel>() {

    companion object{
        const val ORDER_INFO = "order_info"
        const val TYPE = "type"
    }

    /**
     * 0 selects refund and 1 selects return; any other value leaves the labels unset, and the
     * submit button then does nothing.
     */
    private var mType = 0

    private lateinit var orderBean: OrderItem

    /**
     * Holds -1 until initView copies the id of the item from the intent.
     */
    private var mItemOrderId = -1

    private var reasonsList:List<RefundReasonsBean> = arrayListOf()

    /**
     * Stays -1 until the user picks a reason in the dialog, so submitting without picking sends
     * -1.
     */
    private var mReasonsId = -1

    /**
     * Built on first show, which only happens once reasonsList is non-empty, so it receives the
     * list already loaded from the view model.
     */
    private val mRefundReasonDialog by lazy {
        RefundReasonDialog(mType,reasonsList,this){
            reason, reasonId ->
            mTvRefundReason.text = reason
            mReasonsId = reasonId
        }
    }

    /**
     * The first lambda is the add action: requestEachCombined reports granted only when storage
     * and camera are all granted. The second lambda previews a tapped image.
     */
    private val mGridPicAdapter by lazy {
        GridPicAdapter(3,{
            RxPermissions(this).requestEachCombined(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA)
                .subscribe{
                    if (it.granted) {
                        // Passes the current picList and a limit of three, matching the
                        // three-column grid.
                        CameraUtils().createPhoto(this,picList,maxSelectNum = 3)
                    } else
                        RxToast.showToastShort(R.string.hint_please_photo_and_storage_permissions)
                }
        },{
            position, bean ->
            if (bean.chooseModel == PictureMimeType.ofImage()) { //内置图片预览
                PictureSelector.create(this)
                    .externalPicturePreview(position,picList,1)
            }
        })
    }

    /**
     * Replaced wholesale in onActivityResult. The adapter lambdas and the submit button read this
     * field when they run, so they always use the newest selection.
     */
    private var picList:MutableList<LocalMedia> = arrayListOf()

    override fun getMLayoutRes(): Int? = R.layout.act_apply_refund

    override fun initView(savedInstanceState: Bundle?) {
        mType = intent.getIntExtra(TYPE,0)
        // The cast throws if the extra is missing or of another type, so callers must always
        // supply ORDER_INFO.
        orderBean = intent.getSerializableExtra(ORDER_INFO) as OrderItem
        mItemOrderId = orderBean.id
        when(mType){
            0 ->{
                setNavTitle(R.string.apply_refund)
                mTvReasonTitle.text = getString(R.string.refund_reason)
                mTvRefundReason.hint = getString(R.string.select_refund_reason)
                mTvAmountTitle.text = getString(R.string.refund_amount)
                mViewModel.getRefundReasonsList()
            }
            1 ->{
                setNavTitle(R.string.apply_return)
                mTvReasonTitle.text = getString(R.string.return_reason)
                mTvRefundReason.hint = getString(R.string.select_return_reason)
                mTvAmountTitle.text = getString(R.string.return_amount)
                mViewModel.getReturnReasonsList()
            }
        }
        mRvImg.layoutManager = FullyGridLayoutManager(this,3,GridLayoutManager.VERTICAL,false)
        mRvImg.adapter = mGridPicAdapter
        mGridPicAdapter.bindToRecyclerView(mRvImg)
        setData()
    }

    fun setData(){
        mIvCover.loadRectangle(orderBean.image)
        mTvTitle.text = orderBean.name
        // Each spec becomes name, full-width colon, value, joined by the default ", ". For
        // example, Color/Red and Size/M give "Color：Red, Size：M".
        mTvParams.text = orderBean.spec_infos.joinToString(transform = {
            "${it.name}："+it.value
        })
        mTvCount.text = "x"+orderBean.amount
        mTvUnitPrice.text = "${MyApp.mCountryCoin} ${orderBean.price}"
        mTvRefundAmount.text = "${MyApp.mCountryCoin} ${orderBean.refund_money}"
        // The refund amount is turned into a string and placed into the resource's format
        // placeholder.
        mTvRefundHint.text = String.format(getString(R.string.refund_back_money),orderBean.refund_money.toString())
    }

    override fun dataObserver() {
        mViewModel.mReasonsLiveData.observe(this, Observer {
            it?.let {
                it.data?.let {
                    reasonsList = it
                    if (reasonsList.isNotEmpty()) {
                        // Only marks the first reason as selected for the dialog's display;
                        // mReasonsId is not set here, so it stays -1 until the user makes a
                        // choice.
                        reasonsList.first().is_select = true
                    }
                }
            }
        })

        mViewModel.mApplyRefundLiveData.observe(this, Observer {
            // Shown for every value the live data emits, whatever its content.
            alert {
                setTitleResource(if(mType== 1) R.string.apply_return else R.string.apply_refund)
                setMessageResource(if(mType== 1) R.string.apply_return_success else R.string.apply_refund_success)
                positiveButton(R.string.confirm) {
                    when(mType){
                        0 ->{
                            // The detail screen receives the same item id under the key
                            // "order_item_id".
                            startActivityForResult<RefundDetailAct>(ActResConst.REQUEST_REFUND_OR_RETURN,"order_item_id" to mItemOrderId)
                        }
                        1 ->{
                            startActivityForResult<ReturnDetailAct>(ActResConst.REQUEST_REFUND_OR_RETURN,"order_item_id" to mItemOrderId)
                        }
                    }
                    // The result code is set before finish so the opening screen sees RESULT_REFUND_OR_RETURN while
                    // the detail screen takes over.
                    setResult(ActResConst.RESULT_REFUND_OR_RETURN)
                    finish()
                }
            }.show()
        })
    }

    override fun initLogic() {

    }

    override fun setEventListeners() {
        onClickIvBackEvent {
            finish()
        }
        mLlRefund.setOnClickListener {
            it.checkSingleClick {
                // Taps are ignored until the reason list has arrived and is non-empty.
                if (reasonsList.isNotEmpty()) mRefundReasonDialog.show()
            }
        }
        mTvRefer.setOnClickListener {
            it.checkSingleClick {
                // Refund and return use separate view-model calls with identical arguments.
                when(mType){
                    0 ->{
                        mViewModel.applyRefund(MyApp.mToken,mItemOrderId,mReasonsId,mEtExplain.text.toString(),picList)
                    }
                    1 ->{
                        mViewModel.applyReturn(MyApp.mToken,mItemOrderId,mReasonsId,mEtExplain.text.toString(),picList)
                    }
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick, or a result for another request, leaves the earlier photos in place.
        if (resultCode == Activity.RESULT_OK
            && requestCode == PictureConfig.CHOOSE_REQUEST){
            // 图片选择结果回调
            picList  = PictureSelector.obtainMultipleResult(data)
            // Gives the adapter the same list object that the submit button will send.
            mGridPicAdapter.setNewData(picList)
        }
    }
}
