/*
 * Binds wallet flow records into item_moneydetail rows, and a header row also shows its month with
 * expenditure and income totals. The record's state picks the amount view: unconfirmed records
 * show mCoinNum with a settle button, and all others show mTvAddAll. order_benefit records turn
 * mTvAddAll into a clickable toggle for a detail block with the buyer, cost, trade number and
 * time. Every row ends with the first ten characters of updated_at.
 */
package app.sytadex.shop.ui.adapter

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.Item
import app.sytadex.shop.ext.loadCircle
import app.sytadex.shop.ui.base.MyBaseAdapter
import com.chad.library.adapter.base.BaseViewHolder

class MoneyDetailAdapter : MyBaseAdapter<Item>(R.layout.item_moneydetail) {
    override fun convert(helper: BaseViewHolder, item: Item?) {
        item?.let {
            // Only header rows show mViewHeader. Both totals pass through toString before
            // formatting, so those string resources take string placeholders.
            if (it.isHeader) {
                helper.setGone(R.id.mViewHeader, true)
                helper.setText(R.id.mTvDate, item.month)
                helper.setText(R.id.mTvExpenditure, String.format(mContext.resources.getString(R.string.expenditure_wallet), item.expenditure.toString()))
                helper.setText(R.id.mTvIncome, String.format(mContext.resources.getString(R.string.income_wallet), item.income.toString()))
            } else {
                helper.setGone(R.id.mViewHeader, false)
            }
            if (it.state == "unconfirmed") {//未确认
                helper.setGone(R.id.mTvAddAll, false)
                    .setGone(R.id.mTvSettle, true)
                val mCoinNum = helper.getView<TextView>(R.id.mCoinNum)
                mCoinNum.setVisibility(View.VISIBLE)
                // A negative amount such as "-5.00" is shown unchanged in col1fc. Anything else,
                // for example "5.00", becomes "+5.00" in email_red, and mTvAddAll below follows
                // the same rule.
                if (it.amount.contains("-")) {
                    mCoinNum.text = it.amount
                    mCoinNum.setTextColor(ContextCompat.getColor(mContext, R.color.col1fc))
                } else {
                    mCoinNum.text = "+" + it.amount
                    mCoinNum.setTextColor(ContextCompat.getColor(mContext, R.color.email_red))
                }
                // Settle clicks reach the host's item-child click listener only for unconfirmed
                // rows.
                helper.addOnClickListener(R.id.mTvSettle)
            } else {
                helper.setGone(R.id.mTvSettle, false)
                    .setGone(R.id.mCoinNum, false)
                val mTvAmount = helper.getView<TextView>(R.id.mTvAddAll)
                mTvAmount.setVisibility(View.VISIBLE)
                if (it.amount.contains("-")) {
                    mTvAmount.text = it.amount
                    mTvAmount.setTextColor(ContextCompat.getColor(mContext, R.color.col1fc))
                } else {
                    mTvAmount.text = "+" + it.amount
                    mTvAmount.setTextColor(ContextCompat.getColor(mContext, R.color.email_red))
                }
            }
            // The flow type names the row; an order_benefit row with detail data shows the buyer's
            // nickname there instead.
            helper.setText(R.id.mTvName, item.flow_type_display)
            // isShowDetail drives both the amount view's selected state and the visibility of
            // linHide, so the row's expanded look follows that flag on each bind.
            if (it.flow_type == "order_benefit") {
                helper.addOnClickListener(R.id.mTvAddAll)
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to
                // its minimum size first.
                val drawableRight: Drawable = ContextCompat.getDrawable(mContext, R.drawable.shape_wallent_detail)!!
                drawableRight.apply {
                    setBounds(
                        0,
                        0,
                        drawableRight.minimumWidth,
                        drawableRight.minimumHeight
                    )
                }
                helper.getView<TextView>(R.id.mTvAddAll).setCompoundDrawables(null, null, drawableRight, null)
                val mTvAmount = helper.getView<TextView>(R.id.mTvAddAll)
                mTvAmount.isSelected = it.isShowDetail
                helper.setGone(R.id.linHide, it.isShowDetail)
                it.detail?.let { detail ->
                    val mIvIcon = helper.getView<ImageView>(R.id.mHeader)
                    mIvIcon.loadCircle(detail.photo)
                    helper.setText(R.id.mTvName, detail.nickname)
                        .setText(R.id.mTvOrderM, MyApp.currencyCode + " " + detail.cost)
                        .setText(R.id.mOrderNo, detail.trade_no)
                        .setText(R.id.mTvOrderTime, detail.created_at)
                }
            } else {
                // Other flow types strip the drawable, the click listener and the detail block, so
                // a view reused from a benefit row does not keep them.
                helper.getView<TextView>(R.id.mTvAddAll).setCompoundDrawables(null, null, null, null)
                helper.getView<TextView>(R.id.mTvAddAll).setOnClickListener(null)
                helper.setGone(R.id.linHide, false)
            }
            // updated_at must have at least ten characters, otherwise substring throws
            // StringIndexOutOfBoundsException. Only those first ten are shown.
            val upData = item.updated_at.substring(0, 10)
            helper.setText(R.id.mTvData, upData)
        }
    }
}
