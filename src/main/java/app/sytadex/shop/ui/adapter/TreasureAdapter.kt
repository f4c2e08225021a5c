/*
 * Binds DBBean rows to one of two layouts by item type, styling only type-0 rows according to the
 * page value given at construction. Page 1 pins the seek bar at 50 and colors the button
 * col_fe581, page 2 pins it at 0 and colors it col_40, and both strike through the mark value; any
 * other page leaves the row as inflated.
 */
package app.sytadex.shop.ui.adapter

import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.sytadex.shop.R
import app.sytadex.shop.bean.DBBean
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class TreasureAdapter(var page: Int?, var list: MutableList<DBBean>?) :
    BaseMultiItemQuickAdapter<DBBean, BaseViewHolder>(list) {
    init {
        addItemType(0, R.layout.item_treasure)
        addItemType(1, R.layout.item_treasured)
    }

    override fun convert(
        helper: BaseViewHolder,
        item: DBBean?
    ) {
        item?.let {
            if (helper.itemViewType != 1) {
                if (page == 1) {
                    val mSeekBar = helper.getView<SeekBar>(R.id.mSeekBar)
                    notClickSeekBar(mSeekBar, 50)
                    val mTvMarkValue =
                        helper.getView<TextView>(R.id.mTvMarkValue)
                    strikeLine(mTvMarkValue)
                    val mTvBtn =
                        helper.getView<TextView>(R.id.mTvBtn)
                    changeBgColor(mTvBtn, R.color.col_fe581)

                } else if (page == 2) {
                    val mSeekBar = helper.getView<SeekBar>(R.id.mSeekBar)
                    notClickSeekBar(mSeekBar, 0)
                    val mTvMarkValue =
                        helper.getView<TextView>(R.id.mTvMarkValue)
                    strikeLine(mTvMarkValue)
                    val mTvBtn =
                        helper.getView<TextView>(R.id.mTvBtn)
                    changeBgColor(mTvBtn, R.color.col_40)
                }
            }
        }
    }

    /**
     * 改变背景色
     */
    private fun changeBgColor(textView: TextView, color: Int) {
        val myGrad = textView.background as GradientDrawable
        // mutate() gives this button its own drawable state, so the new color does not spread to
        // other views sharing the same background.
        myGrad.mutate()
        myGrad.setColor(ContextCompat.getColor(mContext, color))
    }

    /**
     * 设置中划线
     */
    private fun strikeLine(textView: TextView) {
        // Assigning flags replaces all existing paint flags with strike-through alone, so
        // anti-aliasing is switched back on below.
        textView.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        textView.paint.isAntiAlias = true //抗锯齿
    }

    private fun notClickSeekBar(seekBar: SeekBar, progress: Int) {
        seekBar.progress = progress
        // Consuming every touch blocks dragging, so the bar only displays the progress set above.
        seekBar.setOnTouchListener { _, _ -> true }
    }
}
