/*
 * Shows a full-width popup with a transparent background that lists the given sort labels in a
 * vertical RecyclerView and reports which one the user picks. Tapping a row marks only that row's
 * label as selected, passes the row's text and the matching entry of Const.goodsSortList to
 * chooseSortFilter, then closes the popup.
 */
package app.sytadex.shop.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.sytadex.shop.R
import app.sytadex.shop.ui.adapter.GoodsSortFilterAdapter
import app.sytadex.shop.utils.Const

/**
 *描述:POP
 */
class PopGoodsSortFilter(private val context: Context, private val list: List<String>, chooseSortFilter: (category: String, sort: String) -> Unit) : PopupWindow(context) {

    private lateinit var mRvSort: RecyclerView

    private val mGoodsSortFilterAdapter: GoodsSortFilterAdapter by lazy {
        GoodsSortFilterAdapter()
    }

    init {
        val view = LayoutInflater.from(this.context).inflate(R.layout.pop_goods_sort_filter, null, false)
        mRvSort = view.findViewById(R.id.mRvSort)
        mRvSort.layoutManager = LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false)
        mRvSort.adapter = mGoodsSortFilterAdapter
        mGoodsSortFilterAdapter.setNewData(list)
        mGoodsSortFilterAdapter.setOnItemClickListener { adapter, _, position ->
            for (index in 0 until adapter.itemCount) {
                val viewByPosition = adapter.getViewByPosition(mRvSort, index, R.id.mTvLabel) as TextView
                viewByPosition.isSelected = position == index
            }
            // The tapped position indexes both the adapter data and Const.goodsSortList, so that
            // constant list needs at least as many entries as list; for example, tapping row 2
            // sends list[2] together with Const.goodsSortList[2].
            chooseSortFilter(adapter.getItem(position) as String, Const.goodsSortList[position])
            this@PopGoodsSortFilter.dismiss()
        }
        contentView = view
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        //设置背景颜色
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        isOutsideTouchable = true
        isTouchable = true
    }

}
