/*
 * Shows each school category as a titled row that holds its own vertical list of children, and
 * forwards a tap on a child to the callback passed to the constructor.
 */
package app.sytadex.shop.ui.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import app.sytadex.shop.R
import app.sytadex.shop.bean.SchoolBean
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.base.MyBaseAdapter
import com.chad.library.adapter.base.BaseViewHolder
import androidx.recyclerview.widget.RecyclerView

class SchoolAdapter(private var childItemListener: (children: SchoolBean.Children) -> Unit) :
    MyBaseAdapter<SchoolBean>(R.layout.item_school) {
    /**
     * Every bind creates a fresh layout manager and SchoolChildAdapter for the nested list, so the
     * children shown always belong to the bound item even when the row view is recycled. A tap on
     * the whole row goes out as the mRlItem child click. A tap on a child passes through
     * checkSingleClick before the callback receives the Children at that position.
     */
    override fun convert(helper: BaseViewHolder, item: SchoolBean) {
        helper.setText(R.id.mTvTitle, item.name)
        helper.addOnClickListener(R.id.mRlItem)
        val mChildRecycleView = helper.getView<RecyclerView>(R.id.mChildRecycleView)
        mChildRecycleView.layoutManager = LinearLayoutManager(mContext)
        val mSchoolChildAdapter = SchoolChildAdapter()
        mChildRecycleView.adapter = mSchoolChildAdapter
        mSchoolChildAdapter.setNewData(item.children)
        mSchoolChildAdapter.setOnItemClickListener { adapter, view, position ->
            view.checkSingleClick {
                childItemListener.invoke(adapter.getItem(position) as SchoolBean.Children)
            }
        }
    }
}
