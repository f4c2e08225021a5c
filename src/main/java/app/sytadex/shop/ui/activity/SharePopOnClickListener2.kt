/*
 * Behaves exactly like SharePopOnClickListener: the share popup opens only after the goods detail
 * has loaded.
 */
package app.sytadex.shop.ui.activity

import android.view.View

import app.sytadex.shop.ext.checkSingleClick

internal class SharePopOnClickListener2(private val act :GoodsDetailAct) :View.OnClickListener {
    override  fun onClick(v: View) {
        v.checkSingleClick {
            if (act.mGoodsDetailBeanV2 == null) return@checkSingleClick
            act.sharePop.show()
        }
    }

}
