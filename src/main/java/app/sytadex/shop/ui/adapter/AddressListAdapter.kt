/*
 * Binds a saved address row and reports taps on modify, set-default, delete and the whole row to
 * the adapter's child-click listener.
 */
package app.sytadex.shop.ui.adapter

import app.sytadex.shop.R
import app.sytadex.shop.bean.AddressBean
import app.sytadex.shop.ui.base.MyBaseAdapter

import com.chad.library.adapter.base.BaseViewHolder

class AddressListAdapter : MyBaseAdapter<AddressBean>(R.layout.item_address) {
    override fun convert(helper: BaseViewHolder, item: AddressBean?) {
        item?.let {
            // setGone(id, true) shows a view and false hides it, so the modify icon appears only
            // for the country code CN and the default label only when is_default is true.
            helper.setGone(R.id.mIvModify, item.country_code == "CN").setText(R.id.mTvWareName, item.name)
                .setText(R.id.mTvPhone, item.mobile)
                .setText(
                    R.id.mTvAddress,
                    "${if (item.city.isNullOrEmpty()) "" else item.city}${if (item.street.isNullOrEmpty()) "" else item.street}${if (item.apartment.isNullOrEmpty()) "" else item.apartment}"
                )
                .setGone(R.id.mTvDefaultAddress, item.is_default)
                .addOnClickListener(R.id.mIvModify)
                .addOnClickListener(R.id.mTvSetDefault)
                .addOnClickListener(R.id.mTvDelete)
                .addOnClickListener(R.id.mLlItem)
        }
    }
}
