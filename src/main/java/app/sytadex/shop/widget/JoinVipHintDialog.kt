/*
 * Hint dialog offering VIP membership, whose button opens VipGoodAct. Each show overload displays
 * the dialog first, then writes the member price and saving with MyApp's currency prefix, leaving
 * the labels unchanged for a null SKU.
 */
package app.sytadex.shop.widget

import android.content.Context
import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.GoodsDetailBean
import app.sytadex.shop.bean.GoodsDetailBeanV2
import app.sytadex.shop.ui.activity.VipGoodAct
import java.math.BigDecimal
import kotlinx.android.synthetic.main.dialog_join_vip_hint.*
import org.jetbrains.anko.startActivity

class JoinVipHintDialog(c: Context) : BaseDialog(c) {

    override fun initWidget() {

    }

    override fun setEventListeners() {
        mTvBecomeVip.setOnClickListener {
            mContext.startActivity<VipGoodAct>()

        }
    }
    /**
     * Computes both figures from price and diff_price as exact decimals: price 100.00 with
     * diff_price 15.50 shows 84.50 and a saving of 15.50. A non-numeric string makes BigDecimal
     * throw after the dialog is already shown.
     */
    fun show(chooseBean: GoodsDetailBean.Sku?) {
        super.show()
        chooseBean?.let {
            // VIP price is the regular price minus the member discount
            mTvVipPrice.text = "${MyApp.mCountryCoin} ${BigDecimal(it.price).subtract(BigDecimal(it.diff_price))}"
            mTvSavePrice.text = "${MyApp.mCountryCoin} ${BigDecimal(it.diff_price)}"
        }
    }

    /** The same hint for a goods detail (V2) SKU, which carries its member price and saving. */
    fun show(chooseBean: GoodsDetailBeanV2.Sku?) {
        super.show()
        chooseBean?.let {
            mTvVipPrice.text = "${MyApp.mCountryCoin} ${it.vip_price}"
            mTvSavePrice.text = "${MyApp.mCountryCoin} ${it.vip_save_money}"
        }
    }

    override fun getDialogLayoutId() = R.layout.dialog_join_vip_hint
}
