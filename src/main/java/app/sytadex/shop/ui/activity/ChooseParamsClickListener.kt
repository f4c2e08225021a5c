/*
 * Opens the parameter dialog on a click, inside checkSingleClick, but only once the goods detail
 * has loaded.
 */
package app.sytadex.shop.ui.activity

import android.view.View

import app.sytadex.shop.ext.checkSingleClick

internal class ChooseParamsClickListener(private val act :GoodsDetailAct) :View.OnClickListener {
    override fun onClick(v: View) {
        v.checkSingleClick {
            if (act.mGoodsDetailBeanV2 != null) {
                act.mChooseGoodsParamsDialog.show()
            }
        }
    }
}
