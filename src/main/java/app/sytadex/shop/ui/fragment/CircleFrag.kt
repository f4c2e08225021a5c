/*
 * Shows a two-pane circle browser: a left nav list of category names and a right expandable list
 * of category headers, each with its child circles. The view model's nav and detail LiveData fill
 * the two panes separately, so they line up only by index. While building the detail list, the
 * observer records each header's flattened adapter position in mPosList. The nav click handler and
 * the scroll listener both read mPosList and isHasJoin to keep the panes in step. Joining a circle
 * or an UpdateCircleEvent reloads the detail, and a LoginSuccessEvent reloads both lists.
 */
package app.sytadex.shop.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.CircleCategoryChild
import app.sytadex.shop.bean.CircleCategoryParent
import app.sytadex.shop.event.LoginSuccessEvent
import app.sytadex.shop.event.UpdateCircleEvent
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.activity.CircleListAct
import app.sytadex.shop.ui.activity.SearchInputAct
import app.sytadex.shop.ui.adapter.CircleCategoryListAdapter
import app.sytadex.shop.ui.adapter.CircleNavAdapter
import app.sytadex.shop.ui.base.BaseFrag
import app.sytadex.shop.vm.CircleFragViewModel
import com.chad.library.adapter.base.entity.MultiItemEntity
import kotlinx.android.synthetic.main.frag_circle.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.alert
import org.jetbrains.anko.startActivity

class CircleFrag : BaseFrag<CircleFragViewModel>() {

    /**
     * Set while building the detail list when a non-empty joined group is present; when true, nav
     * position p maps to header p + 1.
     */
    private var isHasJoin = false
    /**
     * Adapter positions of each header in list order; for example, groups with 2 and 3 children
     * give [0, 3].
     */
    private val mPosList = mutableListOf<Int>()

    private val mCircleNavAdapter by lazy { CircleNavAdapter() }

    private val mCircleCategoryListAdapter by lazy { CircleCategoryListAdapter(null) }

    override fun getMLayoutRes(): Int? = R.layout.frag_circle

    override fun initView(savedInstanceState: Bundle?) {
        with(mTvNavTitle){
            text= getString(R.string.circle)
        }
        with(mIvNavNext){
            setImageResource(R.mipmap.ic_search_black)
            visibility= View.VISIBLE
        }
        with(mRvCircleNav){
            layoutManager= LinearLayoutManager(requireActivity(),RecyclerView.VERTICAL,false)
            adapter= mCircleNavAdapter
        }
        with(mRvCircleCategoryList){
            layoutManager= LinearLayoutManager(requireActivity(),RecyclerView.VERTICAL,false)
            adapter= mCircleCategoryListAdapter
        }
    }

    override fun dataObserver() {
        with(mViewModel){
            mCircleNavListLiveData.observe(this@CircleFrag, Observer {
                val arrayList = arrayListOf<String>()
                it?.data?.forEach {
                    arrayList.add(it.name)
                }
                mCircleNavAdapter.setNewData(arrayList)
            })

            mCircleNavDetailLiveData.observe(this@CircleFrag, Observer {
                mPosList.clear()
                val dataList = it?.data
                val circleCategoryList = mutableListOf<MultiItemEntity>()
                // Position in the flattened list (parent header plus its children)
                var flatPosition = 0
                dataList?.forEachIndexed { _, circleCategoryBean ->

                    if ((circleCategoryBean.name=="Joined"|| circleCategoryBean.name=="已加入")
                        && circleCategoryBean.children.isNullOrEmpty()){
                        isHasJoin=false
                        return@forEachIndexed
                    }
                    if (circleCategoryBean.name=="Joined"|| circleCategoryBean.name=="已加入") isHasJoin=true
                    // The header's position is recorded before counting its children; a first
                    // group with 2 children leaves flatPosition at 3 for the next header.
                    mPosList.add(flatPosition)
                    flatPosition++

                    val circleCategoryParent = CircleCategoryParent(circleCategoryBean.name)
                    circleCategoryBean.children?.forEach {
                        flatPosition++
                        circleCategoryParent.addSubItem(CircleCategoryChild(it))
                    }
                    circleCategoryList.add(circleCategoryParent)
                }
                mCircleCategoryListAdapter.setNewData(circleCategoryList)
                // This must run after setNewData, because mPosList assumes every child is expanded
                // and takes up a row.
                mCircleCategoryListAdapter.expandAll()
            })

            mAddCircleResult.observe(this@CircleFrag, Observer {
                // Only a successful result shows a dialog, and confirming it reloads the detail so
                // each child's joined state is refreshed.
                if (it.success){
                    requireActivity().alert(
                        R.string.add_circle_success,
                        R.string.notify
                    ) {
                        positiveButton(R.string.confirm) {
                            mViewModel.getNavDetail(MyApp.mToken)
                        }
                    }.show()
                }
            })
        }
    }

    override fun setEventListeners() {
        mCircleNavAdapter.setOnItemClickListener { _, _, pos ->
            mCircleNavAdapter.setSelection(pos)
            // With a joined header at mPosList[0], nav tap 0 scrolls to mPosList[1]. An index past
            // the end returns after the selection is already highlighted.
            val targetIndex = if (isHasJoin) pos + 1 else pos
            if (targetIndex >= mPosList.size) return@setOnItemClickListener
            mRvCircleCategoryList.scrollToPosition(mPosList[targetIndex])
            val linearLayoutManager = mRvCircleCategoryList.layoutManager as LinearLayoutManager
            // An offset of 0 pins the header to the top, which scrollToPosition alone does not
            // guarantee.
            linearLayoutManager.scrollToPositionWithOffset(mPosList[targetIndex], 0)
        }

        mCircleCategoryListAdapter.setOnItemChildClickListener { adapter, view, position ->
            view.checkSingleClick {
                (adapter.getItem(position) as? CircleCategoryChild)?.let {
                    when (view.id) {
                        R.id.mTvAddCircle -> {
                            // If checkLogin() returns false, the tap does nothing further.
                            if (!checkLogin()) return@let
                            // An already joined child opens CircleListAct with its data; otherwise
                            // addCircle is sent, and its reply arrives through mAddCircleResult.
                            if (it.children.joined) {
                                requireActivity().startActivity<CircleListAct>("category_data" to it.children)
                            }else{
                                mViewModel.addCircle(MyApp.mToken, it.children.id)
                            }
                        }
                    }
                }
            }
        }

        mCircleCategoryListAdapter.setOnItemClickListener { adapter, view, position ->
            view.checkSingleClick {
                (adapter.getItem(position) as? CircleCategoryChild)?.let {
                    requireActivity().startActivity<CircleListAct>("category_data" to it.children)
                }
            }
        }

        mRvCircleCategoryList.addOnScrollListener(object :RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = mRvCircleCategoryList.layoutManager as LinearLayoutManager
                val firstVisiblePosition =
                    layoutManager.findFirstVisibleItemPosition()
                // Only a header sitting exactly at the first visible position changes the nav
                // selection, so while a child row is on top the previous selection stays.
                mPosList.forEachIndexed{ index, position ->
                    if (isHasJoin){
                        if (position == firstVisiblePosition) {
                            // When a joined group exists, both the joined header (index 0) and the
                            // next header (index 1) select nav item 0.
                            if (index==0){
                                mCircleNavAdapter.setSelection(index)
                                mRvCircleNav.smoothScrollToPosition(index)
                            }else{
                                mCircleNavAdapter.setSelection(index-1)
                                mRvCircleNav.smoothScrollToPosition(index-1)
                            }
                        }
                    }else{
                        if (position == firstVisiblePosition) {
                            mCircleNavAdapter.setSelection(index)
                            mRvCircleNav.smoothScrollToPosition(index)
                        }
                    }
                }
            }
        })

        mIvNavNext.setOnClickListener {
            it.checkSingleClick {
                requireActivity().startActivity<SearchInputAct>("index" to 1)
            }
        }
    }

    override fun initLogic() {
        mViewModel.getCircleListData()
        mViewModel.getNavDetail(MyApp.mToken)
    }

    /**
     * Delivered on the main thread, so the reload starts from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateCircleData(pEvent: UpdateCircleEvent) {
        mViewModel.getNavDetail(MyApp.mToken)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginSuccess(pEvent: LoginSuccessEvent) {
        // Reruns both loads, since the detail request takes MyApp.mToken and its joined state can
        // change after login.
        initLogic()
    }
}
