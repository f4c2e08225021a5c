/*
 * Shows the coupons passed in the LIST argument in a RecyclerView and tracks which one the user
 * picks. initView builds the adapter from that list, marks every coupon as clickable in dialog
 * mode and records any preselected index in lastPosition. The click listener then keeps
 * selectBean, the items' isSelect flags and lastPosition in step. An empty list shows a custom
 * empty view instead.
 */
package app.sytadex.shop.ui.fragment

import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.sytadex.shop.R
import app.sytadex.shop.bean.Coupons
import app.sytadex.shop.ui.adapter.MyCouponsAdapter
import app.sytadex.shop.ui.base.BaseFrag
import app.sytadex.shop.vm.UserViewModel

import org.jetbrains.anko.textColor

class OrderCouponFrag : BaseFrag<UserViewModel>() {
    companion object {
        const val LIST = "list"
    }

    /**
     * Assigned only in initAdapter, so setEventListeners relies on initAdapter having run first.
     */
    private lateinit var mAdapter: MyCouponsAdapter
    /**
     * The chosen coupon, or null after the current choice is clicked again.
     */
    var selectBean: Coupons? = null
    /**
     * Index of the selected item in the adapter data, or -1 when none is selected.
     */
    var lastPosition = -1
    override fun initLogic() {
    }

    override fun getMLayoutRes(): Int? {
        return R.layout.frag_order_coupon
    }

    override fun initView(savedInstanceState: Bundle?) {
        initAdapter()
        // Only selectBean is set here; the first item's isSelect flag stays as it was passed in.
        if (requireArguments().getInt("page") == 0) {
            val list = requireArguments().getSerializable(LIST) as List<Coupons>
            if (!list.isNullOrEmpty()) {
                selectBean = list[0]
            }
        }
    }

    fun initAdapter() {
        mAdapter = MyCouponsAdapter(requireArguments().getInt("page"))
        view!!.findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = LinearLayoutManager(requireActivity())
        view!!.findViewById<RecyclerView>(R.id.mRecyclerView).adapter = mAdapter
        var list = requireArguments().getSerializable(LIST) as List<Coupons>
        if (list.isNullOrEmpty()) {
            mAdapter.setEmptyView(getEmptyView())
        } else {
            for ((index, value) in list.withIndex()) {
                // Click handling acts only on coupons with isDialog set, so every item here
                // becomes selectable.
                value.isDialog = true
                // If several coupons arrive flagged, the highest flagged index ends up in
                // lastPosition.
                if (value.isSelect) {
                    lastPosition = index
                }
            }
            mAdapter.setNewData(list)
        }
    }

    override fun setEventListeners() {
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val info = adapter.getItem(position) as Coupons
            if (info.isDialog) {
                // The row's icon state decides the toggle: an already selected icon means this
                // click clears selectBean.
                val isSelect = view.findViewById<ImageView>(R.id.mIvSelect).isSelected
                if (!isSelect) {
                    selectBean = info
                } else {
                    selectBean = null
                }
                // Example: lastPosition 2, click row 5 sets row 5 true, row 2 false, lastPosition
                // 5; clicking row 5 again sets it true then false and lastPosition -1.
                mAdapter.data[position].isSelect = true
                mAdapter.notifyItemChanged(position)
                if (lastPosition != -1) {
                    mAdapter.data[lastPosition].isSelect = false
                    // Clicking the selected item again clears the selection; another item takes its place
                    lastPosition = if (lastPosition == position) -1 else position
                } else {
                    lastPosition = position
                }
                // A full refresh also redraws the previously selected row changed above.
                mAdapter.notifyDataSetChanged()
            }
        }
    }

    fun getEmptyView(): View? {
        // The hint text is restyled and reworded so the empty state reads as having no coupons.
        val view = View.inflate(requireActivity(), R.layout.include_empty_view, null)
        view.findViewById<TextView>(R.id.mTvNoDataHint).setTextSize(TypedValue.COMPLEX_UNIT_PX,
            view.findViewById<TextView>(R.id.mTvNoDataHint).resources.getDimension(R.dimen.text_8sp))
        view.findViewById<TextView>(R.id.mTvNoDataHint).textColor =
            ContextCompat.getColor(requireActivity(), R.color.team_col)
        view.findViewById<TextView>(R.id.mTvNoDataHint).text =
            this.getString(R.string.unfortunately)
        view.findViewById<TextView>(R.id.textView).text = this.getString(R.string.not_coupon)
        view.findViewById<ImageView>(R.id.mIvNoData).setImageDrawable(
            ContextCompat.getDrawable(
                requireActivity(),
                R.mipmap.ic_no_coupon
            )
        )
        return view
    }

    override fun dataObserver() {
    }
}
