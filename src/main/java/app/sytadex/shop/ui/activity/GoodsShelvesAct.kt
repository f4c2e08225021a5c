/*
 * Shows a two-tab screen whose pager pages are each a GoodsShelvesFrag that receives its tab index
 * as the "type" argument. initView builds the titles and fragments in one pass, so a fragList
 * index always matches its tab index. setCurrentState keeps the pager page and the selected tab
 * view in step. A RESULT_OK return from ProductAct, or an UpdateDepotEvent, reloads the list on
 * the second page.
 */
package app.sytadex.shop.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import app.sytadex.shop.R
import app.sytadex.shop.event.UpdateDepotEvent
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.adapter.ViewPagerNavAdapter
import app.sytadex.shop.ui.base.IBaseAct
import app.sytadex.shop.ui.fragment.GoodsShelvesFrag

import kotlinx.android.synthetic.main.act_goods_shaelves.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivityForResult

class GoodsShelvesAct : IBaseAct() {
    var type: Int = 0
    //Fragment的集合
    var fragList: ArrayList<Fragment> = ArrayList()

    var tabs: MutableList<String> = ArrayList()

    override fun getMLayoutRes(): Int? {
        return R.layout.act_goods_shaelves
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Titles are used as format patterns by setLeft and setRight, which fill in a count.
        tabs = mutableListOf(
            getString(R.string.on_sale),
            getString(R.string.ware_hose)
        )
        tabs.forEachIndexed { index, s ->
            //为fragList添加数据
            fragList.add(GoodsShelvesFrag().apply {
                // The first tab's fragment gets type 0 and the second gets type 1.
                arguments = Bundle().apply { putInt("type", index) }
            })
        }

        mVp.adapter = ViewPagerNavAdapter(supportFragmentManager, fragList)
        setLeft()
        setRight()
        setCurrentState(0)
    }

    fun setLeft(left: Int = 0) {
        // With the default of 0, the title shows a count of 0 if its pattern has a placeholder; a
        // pattern without one is shown unchanged.
        mTvTab1.text = String.format(tabs[0], left)
    }

    fun setRight(right: Int = 0) {
        mTvTab2.text = String.format(tabs[1], right)
    }

    override fun setEventListeners() {
        mIvClose.setOnClickListener { finish() }
        mTvTab1.setOnClickListener {
            it.checkSingleClick {
                // The selected flag set by setCurrentState stops a click on the current tab from
                // switching again.
                if (!it.isSelected) {
                    setCurrentState(0)
                }
            }
        }
        mTvTab2.setOnClickListener {
            it.checkSingleClick {
                if (!it.isSelected) {
                    setCurrentState(1)
                }
            }
        }
        mTvWareHouse.setOnClickListener {
            it.checkSingleClick {
                //进入货仓
                startActivityForResult<ProductAct>(0)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any request code qualifies; only the result code is checked.
        if (resultCode == Activity.RESULT_OK) {
            //刷新列表
            refreshList(1)
        }
    }

    override fun dataObserver() {
    }

    override fun initLogic() {
    }

    //初始化按钮及ViewPager状态
    //type只接收0,1
    fun setCurrentState(type: Int) {
        //切换ViewPager显示图层
        mVp.setCurrentItem(type, true)

        // Values other than 0 and 1 move the pager but leave both tab flags unchanged.
        when (type) {
            0 -> {
                mTvTab1.isSelected = true
                mTvTab2.isSelected = false
            }
            1 -> {
                mTvTab1.isSelected = false
                mTvTab2.isSelected = true
            }
        }
    }

    /**
     * 刷新商品列表
     */
    fun refreshList(type: Int) {
        // The cast holds because initView adds only GoodsShelvesFrag instances, and type must be 0
        // or 1 to be a valid index.
        val fragment = fragList[type]
        (fragment as GoodsShelvesFrag).onRefresh()
    }

    /**
     * Delivered on the main thread because the refresh touches the fragment's views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateDepotEvent(pEvent: UpdateDepotEvent) {
        refreshList(1)
    }

}
