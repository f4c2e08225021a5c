/*
 * Builds a tabbed order screen. Its titles come from the goods_order_nav string array, each title
 * gets its own page fragment, and TabViewPager with mTabLayout shows them. newInstance stores the
 * starting tab in the arguments, and initView selects that tab once the adapter is set. The back
 * icon finishes the host activity, and the other icon opens NotifyAct.
 */
package app.sytadex.shop.ui.fragment

import android.os.Bundle

import androidx.fragment.app.Fragment

import app.sytadex.shop.R
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.adapter.TabViewPager
import app.sytadex.shop.ui.activity.NotifyAct
import app.sytadex.shop.ui.base.IBaseFrag

import kotlinx.android.synthetic.main.frag_my_goods_order.*

import org.jetbrains.anko.internals.AnkoInternals

class MyGoodsOrderFrag : IBaseFrag() {

    // 导航下标
    companion object {
        // 导航下标
        const val NAV_INDEX = "nav_index"

        // 打开指定页面
        fun newInstance(index: Int): MyGoodsOrderFrag {
            val frag = MyGoodsOrderFrag()
            val bundle = Bundle()
            bundle.putInt(NAV_INDEX, index)
            frag.arguments = bundle
            return frag
        }
    }

    private val mListFrag: MutableList<Fragment> by lazy { ArrayList<Fragment>() }

    override fun getMLayoutRes(): Int? = R.layout.frag_my_goods_order

    override fun initView(savedInstanceState: Bundle?) {
        // 导航
        val navStrArr = resources.getStringArray(R.array.goods_order_nav)
        // index is the title's position. With 4 titles, positions 0 to 2 get
        // ChildGoodsOrderFrag.newInstance(0), (1) and (2), and only position 3, the last, gets
        // ReturnGoodsFrag.
        var index = 0
        navStrArr.forEach {
            // 退货单 是一个独立页面
            if (index == (navStrArr.size - 1)) {
                mListFrag.add(ReturnGoodsFrag())
            } else {
                // 每个导航选项对应的页面是一样的 只是数据不一样
                mListFrag.add(ChildGoodsOrderFrag.newInstance(index))
            }
            index++
        }
        // The limit equals the page count, so all pages stay created while the pager is shown
        // instead of being rebuilt on tab changes.
        mViewPager.offscreenPageLimit = navStrArr.size
        mViewPager.adapter = TabViewPager(navStrArr.toList(), mListFrag, childFragmentManager)
        // setupWithViewPager takes its tab titles from the pager's adapter, so it has to run after
        // the adapter is assigned.
        mTabLayout.setupWithViewPager(mViewPager)
        // 打开指定的导航页面
        mViewPager.currentItem = arguments?.getInt(NAV_INDEX, 0) ?: 0
    }

    override fun setEventListeners() {
        mIvBack.setOnClickListener {
            requireActivity().finish()
        }

        mIvNavNext.setOnClickListener {
            it.checkSingleClick {
                AnkoInternals.internalStartActivity(requireActivity(), NotifyAct::class.java, arrayOf<Pair<String, Any?>>())
            }
        }
    }

    override fun dataObserver() {

    }

    override fun initLogic() {

    }

}
