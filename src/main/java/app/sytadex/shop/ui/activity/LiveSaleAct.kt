/*
 * Shows the anchor's goods in two tabs backed by AnchorShelvesFrag and AnchorDepotFrag, with tab
 * titles from R.array.anchor_goods. Tapping mView closes the activity.
 */
package app.sytadex.shop.ui.activity

import android.os.Bundle

import app.sytadex.shop.R
import app.sytadex.shop.ui.adapter.TabViewPager
import app.sytadex.shop.ui.base.IBaseAct
import app.sytadex.shop.ui.fragment.AnchorDepotFrag
import app.sytadex.shop.ui.fragment.AnchorShelvesFrag

import kotlinx.android.synthetic.main.act_anchor_sale.*

///主播的货柜
class LiveSaleAct : IBaseAct() {
    // Built lazily on first access in initLogic and then reused for the life of this activity
    // instance.
    private val fragList: List<androidx.fragment.app.Fragment> by lazy {
        mutableListOf<androidx.fragment.app.Fragment>().apply {
            add(AnchorShelvesFrag())//上货管理
            add(AnchorDepotFrag())//仓库
        }
    }

    override fun getMLayoutRes(): Int? = R.layout.act_anchor_sale

    override fun initView(savedInstanceState: Bundle?) {

    }

    override fun initLogic() {
        val stringArray = resources.getStringArray(R.array.anchor_goods)
        mViewPager.offscreenPageLimit = 0
        mViewPager.adapter = TabViewPager(
            stringArray.toList(),
            fragList,
            supportFragmentManager
        )
        // Links the tab strip to the pager so tab taps and swipes stay in step, then opens the
        // first page.
        mTabLayout.setupWithViewPager(mViewPager)
        mViewPager.currentItem = 0
    }

    override fun setEventListeners() {
        mView.setOnClickListener {
            finish()
        }
    }

    override fun dataObserver() {

    }
}
