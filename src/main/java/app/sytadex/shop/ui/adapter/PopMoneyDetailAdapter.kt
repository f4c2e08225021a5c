/*
 * Shows money-detail types as tags in a FlowLayout and recolours the chosen tag by hand.
 * onSelected remembers the last selected view and position in oldView and oldSelect. It resets the
 * earlier tag to the default colours, then paints the new one red with white text through
 * changeColor.
 */
package app.sytadex.shop.ui.adapter

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import app.sytadex.shop.R
import app.sytadex.shop.bean.MoneyDetailType

import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter

class PopMoneyDetailAdapter(mContext: Context, mList: List<MoneyDetailType>) :
        TagAdapter<MoneyDetailType>(mList) {
    /**
     * Last view painted as selected; null until the first selection.
     */
    var oldView: View? = null
    /**
     * Position of the last selection, or -1 before any. Selecting the same position again skips
     * the reset and only repaints.
     */
    var oldSelect = -1
    var context: Context?
    override fun getView(parent: FlowLayout?, position: Int,
                         t: MoneyDetailType?): View {
        val inflate = LayoutInflater.from(context)
                ?: throw NullPointerException()
        val tv = inflate.inflate(R.layout.item_pop_detail, parent, false) as TextView
        tv.text = t?.display
        return tv
    }

    override fun onSelected(position: Int, view: View?) {
        super.onSelected(position, view)
        if (oldSelect != position) {
            if (oldView != null) {
                //将旧的颜色改回默认颜色
                changeColor(oldView!!, R.color.page_color, R.color.text_black)
            }
        }
        val selectPosition = position
        oldSelect = selectPosition

        //将新的颜色改成选中颜色
        oldView = view
        // oldView is already replaced at this point, so a null view leaves oldView null before
        // this throws.
        val newView = view?:throw NullPointerException()
        changeColor(newView, R.color.email_red, R.color.white)
    }

    /**
     * Requires the view's background to be a GradientDrawable and the view itself to be a
     * TextView, or the casts throw.
     */
    private fun changeColor(text: View, color: Int, textColor: Int) {
        (text.background as GradientDrawable).apply {
            // mutate gives this view its own drawable state, so setColor does not recolour other
            // views sharing the same background resource.
            mutate()
            setColor(ContextCompat.getColor(context?:throw NullPointerException(), color))
        }
        (text as TextView).setTextColor(ContextCompat.getColor(context
                ?:throw NullPointerException(), textColor))

    }

    init {
        context = mContext
    }
}
