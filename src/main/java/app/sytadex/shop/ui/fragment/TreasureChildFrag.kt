/*
 * One tab page of the treasure screen, fed with fixed local rows and not by a view-model request.
 * The integer "page" argument, set by TreasureFrag, decides three things: which two DBBean rows
 * initLogic loads, which mode TreasureAdapter gets, and which activity an item click opens.
 * dataObserver has nothing to watch because no request is made.
 */
package app.sytadex.shop.ui.fragment

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import app.sytadex.shop.R
import app.sytadex.shop.bean.DBBean
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.activity.MyTreasureAct
import app.sytadex.shop.ui.activity.TreasureDetailAct
import app.sytadex.shop.ui.adapter.TreasureAdapter
import app.sytadex.shop.ui.base.ListFrag
import app.sytadex.shop.utils.SpaceItemDecoration
import app.sytadex.shop.vm.HomeViewModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import org.jetbrains.anko.internals.AnkoInternals

class TreasureChildFrag : ListFrag<HomeViewModel, DBBean>() {

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // The dimension is converted to pixels and truncated to an int.
        val space = resources.getDimension(R.dimen.dp_10).toInt()
        val itemDecoration = SpaceItemDecoration(space, 4, true)
        // The spacing decoration is added to the RecyclerView that ListFrag's layout provides.
        view!!.findViewById<RecyclerView>(R.id.mRecyclerView).addItemDecoration(itemDecoration)
    }

    override fun initLogic() {
        // If there are no arguments, the call yields null and the else branch runs. A bundle
        // without "page" gives 0, so it is treated as page 0.
        if (arguments?.getInt("page") == 0){
            loadListData(
                mutableListOf(DBBean(1),DBBean(1)))
        }else{
            loadListData(
                mutableListOf(DBBean(),DBBean()))
        }
    }

    override fun getAdapter(): BaseQuickAdapter<DBBean, BaseViewHolder> {
        // This passes the same page index as initLogic. It is null when the fragment has no
        // arguments.
        return TreasureAdapter(arguments?.getInt("page"),null)
    }

    override fun setEventListeners() {
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            view.checkSingleClick {
                arguments?.let {
                    // Page 0 opens MyTreasureAct, and pages 1 and 2 both open TreasureDetailAct.
                    // No extras are passed. Any other index does nothing.
                    when(it.getInt("page")){
                        0->{
                            AnkoInternals.internalStartActivity(requireActivity(), MyTreasureAct::class.java, emptyArray<Pair<String, Any?>>())
                        }
                        1->{
                            AnkoInternals.internalStartActivity(requireActivity(), TreasureDetailAct::class.java, emptyArray<Pair<String, Any?>>())
                        }
                        2->{
                            AnkoInternals.internalStartActivity(requireActivity(), TreasureDetailAct::class.java, emptyArray<Pair<String, Any?>>())
                        }
                    }
                }
            }
        }
    }

    override fun dataObserver() {
    }
}
