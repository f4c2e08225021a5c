/*
 * Shows the signed-in user's saved addresses as a paged list and lets them add, edit, delete or
 * set a default address. initLogic requests a page using MyApp.mToken and mPage, and the list
 * observer passes each returned list to loadListData. Set-default and delete requests go through
 * the view model, and their observers call onRefresh. When started with IS_SELECT, tapping an
 * item, or saving a new or edited address, returns that address to the caller and closes the
 * screen.
 */
package app.sytadex.shop.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.AddressBean
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.adapter.AddressListAdapter
import app.sytadex.shop.ui.base.ListAct
import app.sytadex.shop.vm.AddressViewModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import org.jetbrains.anko.startActivityForResult
import org.jetbrains.anko.toast
import app.sytadex.shop.utils.ActResConst

/**
 * 描述: 地址列表
 **/
class AddressListAct : ListAct<AddressViewModel, AddressBean>() {

    companion object {
        /**
         * Only the presence of this extra is checked, never its value. When present, the screen
         * works as a picker: the chosen or newly saved address goes back to the caller with result
         * code RESULT_SELECT_ADDRESS under the key "address".
         */
        const val IS_SELECT = "is_select"
    }

    override fun getMLayoutRes(): Int? {
        return R.layout.act_address_list
    }

    @Throws(IllegalAccessException::class, NoSuchFieldException::class)
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setNavTitle(R.string.address_manager)
    }

    override fun getEmptyView(type: Int): View? {
        // The requested type is ignored; the base implementation is always asked for type 2.
        return super.getEmptyView(2)
    }

    override fun getAdapter(): BaseQuickAdapter<AddressBean, BaseViewHolder>? {
        return AddressListAdapter()
    }

    override fun dataObserver() {
        mViewModel.mGetAddressListLiveData.observe(this, Observer {
            // A null response or null data list leaves the current list untouched.
            it?.data?.let { list -> loadListData(list) }
        })

        mViewModel.mSetDefaultAddressLiveData.observe(this, Observer {
            toast(R.string.set_success)
            // The set-default result is not inspected; any emitted value shows the success toast
            // and then calls onRefresh.
            onRefresh()
        })

        mViewModel.mDeleteAddressLiveData.observe(this, Observer {
            // Deletion shows no message; any emitted value only triggers onRefresh.
            onRefresh()
        })
    }

    override fun setEventListeners() {
        onClickIvBackEvent {
            finish()
        }

        findViewById<TextView>(R.id.mTvAddAddress).setOnClickListener {
            it.checkSingleClick {
                // Request code REQUEST_ADD_NEW_ADDRESS pairs with the check in onActivityResult,
                // which acts only on result code RESULT_ADD_NEW_ADDRESS.
                startActivityForResult<AddNewAddressAct>(ActResConst.REQUEST_ADD_NEW_ADDRESS)
            }
        }

        // If the base class provides no adapter, none of the item actions below are wired.
        mAdapter?.setOnItemChildClickListener { adapter, view, position ->
            view.checkSingleClick {
                // The cast assumes the adapter holds only AddressBean items, which
                // AddressListAdapter supplies through getAdapter.
                val data = adapter.getItem(position) as AddressBean
                when (view.id) {
                    R.id.mIvModify -> {
                        // Editing reuses the add screen and request code, passing the tapped
                        // address under "address_data", so the result is handled by the same
                        // branch in onActivityResult.
                        startActivityForResult<AddNewAddressAct>(ActResConst.REQUEST_ADD_NEW_ADDRESS, "address_data" to data)
                    }
                    R.id.mLlItem -> {
                        // Outside picker mode, tapping the row body does nothing.
                        if (intent.hasExtra(IS_SELECT)) {
                            val selected = adapter.getItem(position) as AddressBean
                            val addressIntent = Intent()
                            addressIntent.putExtra("address", selected)
                            setResult(ActResConst.RESULT_SELECT_ADDRESS, addressIntent)
                            finish()
                        }
                    }
                    R.id.mTvSetDefault -> {
                        // The call returns nothing here; the outcome arrives through
                        // mSetDefaultAddressLiveData.
                        mViewModel.setDefaultAddress(MyApp.mToken, data.id)
                    }
                    R.id.mTvDelete -> {
                        // The outcome arrives through mDeleteAddressLiveData, which reloads the
                        // list.
                        mViewModel.deleteAddress(MyApp.mToken, data.id)
                    }
                }
            }
        }
    }

    override fun initLogic() {
        // The list is requested for whatever page mPage currently holds, together with the stored
        // token.
        mViewModel.getAddressList(MyApp.mToken, mPage)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == ActResConst.REQUEST_ADD_NEW_ADDRESS && resultCode == ActResConst.RESULT_ADD_NEW_ADDRESS) {
            // In picker mode a newly saved address is passed straight back to the caller instead
            // of reloading. If the result has no "address" extra, the screen stays open and the
            // list is not reloaded.
            if (intent.hasExtra(IS_SELECT)) {
                val addressData = data?.getSerializableExtra("address")
                if (addressData != null) {
                    val addressIntent = Intent()
                    addressIntent.putExtra("address", addressData as AddressBean)
                    setResult(ActResConst.RESULT_SELECT_ADDRESS, addressIntent)
                    finish()
                }
            } else {
                // Outside picker mode the list is requested again using the current mPage.
                initLogic()
            }
        }
    }
}
