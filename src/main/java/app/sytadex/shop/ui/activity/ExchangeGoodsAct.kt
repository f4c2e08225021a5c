/*
 * Lets the user apply to exchange an ordered item. The order item and delivery address come from
 * the launching intent and are shown on screen, and the view model is asked for exchange reasons.
 * The user picks a reason in a dialog, may switch address through the address list screen, and can
 * attach up to three photos through a grid whose add cell first requests storage and camera
 * permissions. Submitting passes the item id, reason id, explanation, address id and photos to the
 * view model. Its success LiveData shows an alert that opens the return detail screen, sets a
 * result and closes this one.
 */
package app.sytadex.shop.ui.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.AddressBean
import app.sytadex.shop.bean.OrderBean
import app.sytadex.shop.bean.RefundReasonsBean
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ext.loadRectangle
import app.sytadex.shop.ui.base.BaseAct
import app.sytadex.shop.vm.OrderViewModel
import app.sytadex.shop.widget.FullyGridLayoutManager
import app.sytadex.shop.widget.RefundReasonDialog
import app.sytadex.shop.ui.adapter.GridPicAdapter

import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.tbruyelle.rxpermissions2.RxPermissions
import com.vondear.rxtool.view.RxToast

import org.jetbrains.anko.alert
import org.jetbrains.anko.startActivityForResult

import app.sytadex.shop.utils.CameraUtils
import com.luck.picture.lib.config.PictureConfig
import app.sytadex.shop.utils.ActResConst

/**
 * 申请换货
 */
class ExchangeGoodsAct : BaseAct<OrderViewModel>() {

    companion object{
        const val ORDER_INFO = "order_info"
        const val ADDRESS_INFO = "address_info"
    }

    /**
     * Null until initView reads it from the intent; replaced whenever the address list screen
     * returns a selection.
     */
    private var mAddressBean: AddressBean? = null
    private lateinit var mOrderBean:OrderBean.OrderItem

    //换货原因List
    private var reasonsList: List<RefundReasonsBean> = mutableListOf()

    /**
     * Stays -1 until the reason dialog callback sets it; submit sends whatever value is held at
     * that moment.
     */
    private var mReasonsId = -1

    private val mRefundReasonDialog by lazy {
        RefundReasonDialog(2,reasonsList,this) { reasons, id ->
            findViewById<TextView>(R.id.mTvRefundReason).text = reasons
            mReasonsId = id
        }
    }

    /**
     * Replaced wholesale by the picker result in onActivityResult, and also passed to CameraUtils
     * when adding photos.
     */
    private var picList = mutableListOf<LocalMedia>()
    private val mGridPicAdapter: GridPicAdapter by lazy {
        GridPicAdapter(3,onAddPicClick = {
            //添加图片
            RxPermissions(this)
                .requestEachCombined(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA)
                .subscribe { permission ->
                    when {
                        // requestEachCombined emits one combined result, so granted is true only
                        // when all three permissions are granted.
                        permission.granted -> {
                            //创建照相机
                            CameraUtils().createPhoto(this,picList,maxSelectNum = 3)
                        }
                        else -> {
                            RxToast.showToastShort(R.string.hint_please_photo_and_storage_permissions)
                        }
                    }
                }
        },onClickItem = { mPosition, mGridItemBean ->
            if (mGridItemBean.chooseModel == PictureMimeType.ofImage()){
                //点击图片放大
                PictureSelector.create(this).externalPicturePreview(mPosition,picList,1)
            }
        })
    }

    override fun getMLayoutRes() = R.layout.act_exchange_goods

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        setNavTitle(R.string.apply_exchange)

        findViewById<RecyclerView>(R.id.mRvImg).apply {
            visibility = View.VISIBLE
            layoutManager = FullyGridLayoutManager(this@ExchangeGoodsAct,3,GridLayoutManager.VERTICAL,false)
            adapter = mGridPicAdapter
            // The adapter is set first and then bound to this RecyclerView.
            mGridPicAdapter.bindToRecyclerView(this)
        }


        //订单商品信息
        mOrderBean = intent.getSerializableExtra(ORDER_INFO) as OrderBean.OrderItem
        // mOrderBean is the lateinit field assigned just above; the cast requires the extra to be
        // an OrderItem.
        mOrderBean.apply {
            findViewById<ImageView>(R.id.mIvCover).loadRectangle(image)
            findViewById<TextView>(R.id.mTvTitle).text = name
            // joinToString uses ", " as its default separator, so two specs give "Color：Red,
            // Size：M".
            findViewById<TextView>(R.id.mTvParams).text = spec_infos.joinToString {
                it.name + "："+it.value
            }
            // An amount of 2 shows as "x2".
            findViewById<TextView>(R.id.mTvCount).text = "x$amount"
            findViewById<TextView>(R.id.mTvUnitPrice).text = MyApp.mCountryCoin + " " +price
        }

        //地址
        mAddressBean = intent.getSerializableExtra(ADDRESS_INFO) as AddressBean
        setAddress()

        // The response arrives through the mReasonsLiveData observer in dataObserver.
        mViewModel.getExchangeReasonsList()
    }

    override fun initLogic() {
    }

    override fun dataObserver() {
        mViewModel.mReasonsLiveData.observe(this, Observer {
            it?.let { reasonsBeanResponse ->
                reasonsBeanResponse.data?.apply {
                    reasonsList = this
                    // Marks the first reason as selected in the list; mReasonsId is not changed
                    // here.
                    if (reasonsList.isNotEmpty()) reasonsList.first().is_select =true
                }
            }
        })

        // Every emission shows the success alert, whatever the emitted value holds.
        mViewModel.mApplyExchangeLiveData.observe(this, Observer {
            alert {
                titleResource = R.string.apply_exchange
                messageResource = R.string.apply_exchange_success
                positiveButton(R.string.confirm) {
                    //查看退货详情
                    mOrderBean?.apply {
                        // Request code REQUEST_REFUND_OR_RETURN; this screen then returns result code
                        // RESULT_REFUND_OR_RETURN to its
                        // caller and closes.
                        startActivityForResult<ReturnDetailAct>(ActResConst.REQUEST_REFUND_OR_RETURN,"order_item_id" to id)
                    }
                    // The result is set before finish so the caller receives
                    // RESULT_REFUND_OR_RETURN.
                    setResult(ActResConst.RESULT_REFUND_OR_RETURN)
                    finish()
                }
            }.show()
        })
    }

    override fun setEventListeners() {
        onClickIvBackEvent { finish() }

        //换货原因
        findViewById<LinearLayout>(R.id.mLlReasons).setOnClickListener {
            it.checkSingleClick {
                // Does nothing until reasons have loaded, so the lazy dialog is never built from
                // an empty list.
                if (reasonsList.isNotEmpty()) mRefundReasonDialog.show()
            }
        }

        //地址列表
        findViewById<LinearLayout>(R.id.mLlAddress).setOnClickListener {
            it.checkSingleClick {
                // The chosen address comes back through onActivityResult under
                // REQUEST_SELECT_ADDRESS.
                startActivityForResult<AddressListAct>(ActResConst.REQUEST_SELECT_ADDRESS,"is_select" to true)
            }
        }

        //申请换货
        findViewById<TextView>(R.id.mTvRefer).setOnClickListener {
            it.checkSingleClick {
                mOrderBean?.apply {
                    // If mAddressBean is null, mAddressBean?.id.toString() yields the string
                    // "null".
                    mViewModel.applyExchange(MyApp.mToken,id,mReasonsId,
                        findViewById<EditText>(R.id.mEtExplain).text.toString(),
                        mAddressBean?.id.toString(),picList)
                }
            }
        }
    }

    private fun setAddress() {
        mAddressBean?.apply {
            findViewById<TextView>(R.id.mTvName).text = name
            findViewById<TextView>(R.id.mTvMobile).text = mobile
            // The three parts are joined with commas and no spaces.
            findViewById<TextView>(R.id.mTvAddress).text = "$city,$street,$apartment"
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // REQUEST_SELECT_ADDRESS matches the address-list request below; only result code
        // RESULT_SELECT_ADDRESS carries an "address"
        // extra to read.
        if (requestCode == ActResConst.REQUEST_SELECT_ADDRESS && resultCode == ActResConst.RESULT_SELECT_ADDRESS){
            // The returned extra replaces the current address and the views are refreshed.
            mAddressBean = data?.getSerializableExtra("address") as AddressBean
            setAddress()
        }else
        if (resultCode == Activity.RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            // 图片选择结果回调
            val mChooseList = PictureSelector.obtainMultipleResult(data)

            // Replaces the list instead of appending to it, so earlier photos remain only if the
            // picker returned them again.
            picList = mChooseList
            mGridPicAdapter.setNewData(picList)
        }
    }
}
