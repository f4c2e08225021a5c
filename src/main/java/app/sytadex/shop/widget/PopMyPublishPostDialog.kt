/*
 * Builds a white, full-width drop-down list of ArticleType entries under an anchor view and keeps
 * one entry selected. All state lives in Builder, and init must run first because it sets the
 * lateinit context, parent, view, recycler and popup that setCancelAble, show and setData use.
 * Calling show while the popup is visible closes it; otherwise show opens it under parent and caps
 * its height. Tapping a row updates the selection and closes the popup, and the Click callback
 * hears about new picks and dismissals. The returned PopMyPublishPostDialog keeps no reference to
 * the builder.
 */
package app.sytadex.shop.widget

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.sytadex.shop.R
import app.sytadex.shop.bean.ArticleType
import app.sytadex.shop.ui.adapter.PublishPostPopAdapter

import com.chad.library.adapter.base.BaseQuickAdapter

class PopMyPublishPostDialog(builder: Builder) {

    class Builder {
        lateinit var context: Context
        lateinit var parent: View
        lateinit var view: View
        lateinit var popWindow: PopupWindow
        var adapter: PublishPostPopAdapter
        /**
         * Index of the entry currently flagged isSelect. It starts at 0, so the first entry counts
         * as selected, and tapping it first changes nothing except closing the popup.
         */
        var oldPosition = 0
        lateinit var mRecyclerView: RecyclerView
        var click: Click? = null
        // Limit the popup content to at most half the screen height
        private val layoutListener = View.OnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            val height = v.height
            // For example, on a 2000-pixel-tall screen maxHeight is 1000, so content laid out at
            // 1400 pixels gets a height of 1000, while content at 600 keeps 600.
            val maxHeight = context.resources.displayMetrics.heightPixels / 2
            view.layoutParams.height = if (height < maxHeight) height else maxHeight
        }

        fun init(context: Context, parent: View, list: List<ArticleType>): Builder {
            this.context = context
            this.parent = parent
            view = LayoutInflater.from(context).inflate(R.layout.pop_pulishpost, null)
            mRecyclerView = view.findViewById(R.id.mRecycle)
            popWindow = PopupWindow(view)
                .apply {
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                    height = ViewGroup.LayoutParams.WRAP_CONTENT
                    setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(context, R.color.white)))
                }
            setData(context, list)
            return this
        }

        fun setCancelAble(isCancelable: Boolean): Builder {
            popWindow.isOutsideTouchable = isCancelable
            return this
        }


        fun show(): PopMyPublishPostDialog {
            // This makes show a toggle: a second call while visible closes the popup instead of
            // reopening it, and that dismissal reaches popDismiss through the listener set by the
            // earlier show.
            if (popWindow.isShowing) {
                popWindow.dismiss()
                return PopMyPublishPostDialog(this)
            }
            popWindow.setOnDismissListener {
                click?.popDismiss()
            }
            popWindow.showAsDropDown(parent)
            // Removing the listener before adding it keeps a single instance attached, even though
            // show can run many times.
            view.removeOnLayoutChangeListener(layoutListener)
            view.addOnLayoutChangeListener(layoutListener)
            return PopMyPublishPostDialog(this)
        }

        init {
            adapter = PublishPostPopAdapter()
        }

        fun setData(context: Context, list: List<ArticleType>) {
            mRecyclerView.layoutManager = LinearLayoutManager(context)
            mRecyclerView.adapter = adapter
            adapter.setNewData(list)
            adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                    // Re-tapping the selected row skips the callback and the refresh. Only a
                    // different row fires popItemClick, moves the isSelect flag so exactly one
                    // entry stays selected, and redraws the list.
                    if (oldPosition != i) {
                        click?.popItemClick(i)
                        (baseQuickAdapter.data[oldPosition] as ArticleType).isSelect = false
                        (baseQuickAdapter.data[i] as ArticleType).isSelect = true
                        oldPosition = i
                        baseQuickAdapter.notifyDataSetChanged()
                    }
                    // The popup closes on every tap, which also fires popDismiss when show has set
                    // the dismiss listener.
                    popWindow.dismiss()
                }

            })
        }

        fun isShow(): Boolean {
            return popWindow.isShowing
        }

        fun closePop() {
            popWindow.dismiss()
        }

        interface Click {
            fun popItemClick(position: Int)
            fun popDismiss()
        }

        fun setMoneyClick(click: Click) {
            this.click = click
        }
    }

}
