/*
 * Shows circle entries in a list, taking its tab index, login flag and an optional ready-made list
 * from the arguments bundle. When logged in, tab 0 is the user's joined circles, loaded page by
 * page through getJoinList(mPage); every other tab shows the children of one category from
 * getCircleList. A ready-made list is shown once without any request, and load-more is switched
 * off for it. Tapping an item opens CircleListAct with that item, and a JoinCircleEvent on the
 * main thread reloads whichever source the tab uses.
 */
package app.sytadex.shop.ui.fragment

import android.os.Bundle
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.sytadex.shop.R
import app.sytadex.shop.bean.Children
import app.sytadex.shop.event.JoinCircleEvent
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.activity.CircleListAct
import app.sytadex.shop.ui.adapter.JoinCircleDetailAdapter
import app.sytadex.shop.ui.base.ListFrag
import app.sytadex.shop.vm.HomeViewModel

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.internals.AnkoInternals

class ChildJoinCircleFrag : ListFrag<HomeViewModel, Children>() {

    var position = 0
    var isLogin = false
    var listBean = ArrayList<Children>()

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // getInt gives 0 when the key is missing, so a bundle from newInstance without a tab index
        // would still work; the `!!` fails only when there are no arguments at all.
        position = arguments?.getInt(POSITION)!!
        isLogin = arguments?.getBoolean(ISLOGIN, false)!!
        if (arguments?.getSerializable(BEAN) != null) {
            listBean = arguments?.getSerializable(BEAN) as ArrayList<Children>
        }
    }

    override fun getAdapter(): BaseQuickAdapter<Children, BaseViewHolder>? = JoinCircleDetailAdapter()

    override fun dataObserver() {
        mViewModel.mCircleJoinLiveData.observe(this, Observer { t ->
            t.data?.let {
                val listBean = ArrayList<Children>()
                it.forEach { children ->
                    children.joined = true
                    listBean.add(children)
                }
                loadListData(listBean)
            }
        })

        mViewModel.mCircleListLiveData.observe(this, Observer { t ->
            t?.let {
                t.data?.let { data ->
                    var listBean = ArrayList<Children>()
                    // A logged-in user has the "joined" tab first, so categories start one tab later
                    if (isLogin) {
                        // With isLogin, tab 3 reads data[2], because tab 0 holds the joined list.
                        val arrayList = data[position - 1].children
                        // A null or empty children list becomes a fresh empty list, so
                        // loadListData always receives a list.
                        listBean = if (null == arrayList || arrayList.isEmpty()) {
                            ArrayList()
                        } else {
                            data[position - 1].children as ArrayList<Children>
                        }
                    } else {
                        val arrayList = data[position].children
                        listBean = if (null == arrayList || arrayList.isEmpty()) {
                            ArrayList()
                        } else {
                            data[position].children as ArrayList<Children>
                        }
                    }
                    loadListData(listBean)
                }
            }
        })
    }

    override fun setEventListeners() {
        // Here `position` is the tapped item's index, which hides the tab index field.
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            val childrenBean = adapter.getItem(position) as Children
            view.checkSingleClick {
                AnkoInternals.internalStartActivity(
                    requireActivity(),
                    CircleListAct::class.java,
                    arrayOf("category_data" to childrenBean)
                )
            }
        }
    }

    override fun initLogic() {
        view?.findViewById<SwipeRefreshLayout>(R.id.mRefreshLayout)?.setBackgroundColor(
            ContextCompat.getColor(
                requireActivity(), R.color.app_bg
            )
        )
        if (listBean.isNotEmpty()) {
            loadListData(listBean)
            // The list is cleared after one use, so a later initLogic call asks the view model
            // instead.
            listBean = ArrayList()
            notLoadMore()
        } else {
            if (position == 0 && isLogin) {
                mViewModel.getJoinList(mPage)
            } else {
                mViewModel.getCircleList()
            }
        }
    }

    fun notLoadMore() {
        // Only the joined tab for a logged-in user stays pageable, because its request is the only
        // one that takes mPage.
        if (position != 0 || !isLogin) {
            mAdapter?.setEnableLoadMore(false)
        }
    }

    override fun initEmptyData() {
        mEmptyView?.let {
            it.findViewById<TextView>(R.id.action_message).setText(R.string.not_data)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun joinStatus(pEvent: JoinCircleEvent) {
        if (position == 0 && isLogin) {
            // Reloads the joined list from page 0 rather than the current mPage.
            mViewModel.getJoinList(0)
        } else {
            mViewModel.getCircleList()
        }
    }

    companion object {
        const val POSITION = "join_circle"
        const val ISLOGIN = "isLogIn"
        const val BEAN = "childrenBean"

        /**
         * Only the tab index is set here, so isLogin stays false and no ready-made list is passed.
         */
        fun newInstance(state: Int): ChildJoinCircleFrag {
            val joinCircleTabFrag = ChildJoinCircleFrag()
            val bundle = Bundle()
            bundle.putInt(POSITION, state)
            joinCircleTabFrag.arguments = bundle
            return joinCircleTabFrag
        }
    }
}
