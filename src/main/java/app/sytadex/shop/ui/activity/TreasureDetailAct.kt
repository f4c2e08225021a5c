/*
 * Shows a detail screen with two tabs and three popups. initLogic builds one JoinTreasureFrag per
 * tab and attaches them to the pager and tab layout. setEventListeners makes three text views each
 * open a different JoinSuccessDialog.
 */
package app.sytadex.shop.ui.activity

import android.os.Bundle

import app.sytadex.shop.R
import app.sytadex.shop.ui.adapter.TabViewPager
import app.sytadex.shop.ui.base.IBaseAct
import app.sytadex.shop.ui.fragment.JoinTreasureFrag
import app.sytadex.shop.widget.JoinSuccessDialog

import kotlinx.android.synthetic.main.act_treasuredetail.*

/**
 * 夺宝详情
 */
class TreasureDetailAct : IBaseAct() {
    // SKU弹窗
    val joinDialog by lazy { JoinSuccessDialog(this, 0) }
    // 中奖弹窗
    val successDialog by lazy { JoinSuccessDialog(this, 1) }
    // 未中奖弹窗
    val failedDialog by lazy { JoinSuccessDialog(this, 2) }

    override fun getMLayoutRes(): Int? {
        return R.layout.act_treasuredetail
    }

    override fun dataObserver() {

    }

    override fun initView(savedInstanceState: Bundle?) {

    }

    override fun setEventListeners() {
        mTvSku.setOnClickListener {
            // The lazy dialog is built on the first tap and reused on later taps.
            joinDialog.show()
        }
        mTvAddress.setOnClickListener {
            successDialog.show()
        }
        mTvFre.setOnClickListener {
            failedDialog.show()
        }
    }

    override fun initLogic() {
        // 初始化TAB
        initTab()
    }

    private fun initTab(){
        // The number of titles sets how many fragments are made and the pager's offscreen limit.
        val tabList = arrayOf(resources.getString(R.string.product_details),
            resources.getString(R.string.purchase_history)).toMutableList()
        val fragmentList: ArrayList<JoinTreasureFrag> = arrayListOf()
        tabList.forEachIndexed { index, _ ->
            val fragment = JoinTreasureFrag()
            val bundle = Bundle()
            // Each page gets its tab index under "page": 0 for the first tab, 1 for the second.
            bundle.putInt("page", index)
            fragment.arguments = bundle
            fragmentList.add(fragment)
        }
        // A limit equal to the tab count, here 2, keeps both pages alive when switching.
        mViewPager.offscreenPageLimit = tabList.size
        mViewPager.adapter = TabViewPager(tabList, fragmentList, supportFragmentManager)
        // This runs after the adapter is set, so the tabs are filled from it.
        mTabLayout.setupWithViewPager(mViewPager)
    }

}
