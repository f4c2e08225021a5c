/*
 * Binds fan contribution rows for a ranking list and picks one of two row layouts by item type.
 * Type 0 rows mark the top places with medal images, and type 1 rows print a numeric rank. Both
 * constructors register the same two layouts. Only the two-argument constructor can set isLive,
 * which turns the row texts white; the one-argument form keeps the layout's own colors.
 */
package app.sytadex.shop.ui.adapter

import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.LiveFanMultipleItem
import app.sytadex.shop.ext.loadCircle
import app.sytadex.shop.utils.Util
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vondear.rxtool.RxTool

class AnchorFanAdapter : BaseMultiItemQuickAdapter<LiveFanMultipleItem, BaseViewHolder> {

    /**
     * Fixed when the adapter is built and read by convert on every bind.
     */
    private var isLive = false

    constructor(data: List<LiveFanMultipleItem>?, isLive: Boolean) : super(data) {
        addItemType(1, R.layout.item_fans_contribution_tv)
        addItemType(0, R.layout.item_fans_contribution_iv)
        this.isLive = isLive
    }

    constructor(data: List<LiveFanMultipleItem>?) : super(data) {
        addItemType(1, R.layout.item_fans_contribution_tv)
        addItemType(0, R.layout.item_fans_contribution_iv)
    }

    override fun convert(helper: BaseViewHolder, item: LiveFanMultipleItem?) {
        item?.run {
            // Rows whose item carries no bean are left unbound.
            val bean = item.bean ?: return
            helper.getView<ImageView>(R.id.mIvAvatar).loadCircle(bean.photo)
            // Totals above 1000 are shown in thousands with two decimals, so 2500 becomes
            // mCountryCoin + "2.50K", while exactly 1000 still prints the raw value. String.format
            // uses the device locale, so the decimal separator follows it.
            if (bean.total_gift.toDouble() > 1000) {
                helper.setText(R.id.mTvContributionName, bean.nickname).setText(R.id.mTvContributionMoney, MyApp.mCountryCoin + String.format("%.2f", bean.total_gift.toDouble() / 1000) + "K")
            } else {
                helper.setText(R.id.mTvContributionName, bean.nickname)
                        .setText(R.id.mTvContributionMoney, MyApp.mCountryCoin + bean.total_gift)
            }
            if (isLive) {
                helper.getView<TextView>(R.id.mTvContributionName).setTextColor(ContextCompat.getColor(RxTool.getContext(), R.color.white))
                helper.getView<TextView>(R.id.mTvContributionMoney).setTextColor(ContextCompat.getColor(RxTool.getContext(), R.color.white))
            }
            when (helper.itemViewType) {
                0 -> {
                    // Positions 0, 1 and 2 each get their own medal, and every later position
                    // reuses the third one.
                    when (helper.layoutPosition) {
                        0 -> helper.getView<ImageView>(R.id.mIvLevel).setImageResource(R.mipmap.ic_fans_contribution_one)
                        1 -> helper.getView<ImageView>(R.id.mIvLevel).setImageResource(R.mipmap.ic_fans_contribution_two)
                        2 -> helper.getView<ImageView>(R.id.mIvLevel).setImageResource(R.mipmap.ic_fans_contribution_three)
                        else -> helper.getView<ImageView>(R.id.mIvLevel).setImageResource(R.mipmap.ic_fans_contribution_three)
                    }
                }
                else -> {
                    // Ranks are 1-based, so adapterPosition 0 is passed to Util.twoDigits as 1.
                    helper.setText(R.id.mTvLevel, Util.twoDigits(helper.adapterPosition + 1))
                    // Only the rank text is recolored here, because the name and money were
                    // already set white above.
                    if (isLive) {
                        helper.getView<TextView>(R.id.mTvLevel).setTextColor(ContextCompat.getColor(RxTool.getContext(), R.color.white))
                    }
                }
            }
        }
    }
}
