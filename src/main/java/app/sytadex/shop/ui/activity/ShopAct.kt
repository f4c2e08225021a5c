/*
 * Hosts four shop fragments in a ViewPager switched from a bottom navigation view, keeping the
 * checked menu item and the current page in step. Tapping an item moves the pager, with cart and
 * orders only moving after checkLogin passes. Each page change then unchecks the previously
 * tracked item and checks the item at the same index, so menu order must match fragList order. A
 * launch extra and a ChangeShopNavEvent can both jump straight to the category page.
 */
package app.sytadex.shop.ui.activity

import android.os.Bundle
import android.view.MenuItem

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import app.sytadex.shop.R
import app.sytadex.shop.event.ChangeShopNavEvent
import app.sytadex.shop.ui.adapter.ViewPagerNavAdapter
import app.sytadex.shop.ui.base.IBaseAct
import app.sytadex.shop.ui.fragment.CartFrag
import app.sytadex.shop.ui.fragment.GoodsCategoryFrag
import app.sytadex.shop.ui.fragment.MyGoodsOrderFrag
import app.sytadex.shop.ui.fragment.ShopFrag
import app.sytadex.shop.utils.AdJustUtils
import app.sytadex.shop.utils.GAUtils

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

import kotlinx.android.synthetic.main.act_shop.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ShopAct : IBaseAct() {



    companion object {//首页跳转过到商品列表
        //参数key
        const val HOME_ITEM_POSITION = "home_item_position"

        const val CLICK = "click"

        const val SHOW = "show"
    }

    /**
     * Item checked by the last page change; null until then, in which case item 0 is taken as the
     * one to uncheck.
     */
    private var menuItem: MenuItem? = null

    override fun getMLayoutRes(): Int? {
        return R.layout.act_shop
    }


    override fun initView(savedInstanceState: Bundle?) {
        // The adapter shares the fragList instances, so page indices 0 to 3 are home, categories,
        // cart and orders.
        mViewPager.adapter = ViewPagerNavAdapter(supportFragmentManager, fragList)
        mViewPager.offscreenPageLimit = 0
        // Without a tint list, icons show their own drawable colors.
        mNavigationView.itemIconTintList = null
    }

    override fun dataObserver() {


    }

    override fun setEventListeners() {
        // Home and categories return true so the view selects them at once; cart and orders return
        // false and are checked by onPageSelected only once the pager moves, so a failed login
        // leaves the previous item checked.
        mNavigationView.setOnNavigationItemSelectedListener { item ->
            var result = false
            when (item.itemId) {
                R.id.mNavShopHome -> {
                    mViewPager.setCurrentItem(0, false)
                    result = true
                }
                R.id.mNavShopCategories -> {
                    //adjust打点---进入商品列表 添加广告赋值事件
                    AdJustUtils.setAdEvent("tujij0")
                    GAUtils.setAdEvent("page_view_collection")
                    mViewPager.setCurrentItem(1, false)
                    result = true
                }
                R.id.mNavShopCart -> {
                    if (checkLogin()) {
                        mViewPager.setCurrentItem(2, false)
                    }
                }
                R.id.mNavShopOrders -> {
                    if (checkLogin()) {
                        mViewPager.setCurrentItem(3, false)
                    }
                }
            }
            // Every tap is reported to analytics, whichever branch ran and even if login failed.
            SensorsDataAutoTrackHelper.trackMenuItem(item)
            result
        }
        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // For example, going from page 0 to 2 for the first time unchecks item 0 because
            // menuItem is null, then checks item 2 and keeps it for the next change.
            override fun onPageSelected(position: Int) {
                if (menuItem != null) {
                    menuItem!!.setChecked(false)
                } else {
                    mNavigationView.menu.getItem(0).isChecked = false
                }
                menuItem = mNavigationView.menu.getItem(position);
                menuItem!!.setChecked(true)
            }
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changeNavTab(pEvent: ChangeShopNavEvent) {
        // Skips the jump when the category page is already shown.
        if (mViewPager.currentItem != 1) {
            mViewPager.setCurrentItem(1, false)

        }
    }

    /**
     * fragment集合
     */
    private val fragList: List<Fragment> by lazy {
        // Insertion order fixes each fragment's page index and must line up with the navigation
        // menu.
        val mArray: MutableList<Fragment> = arrayListOf()
        mArray.add(ShopFrag())
        mArray.add(GoodsCategoryFrag())
        mArray.add(CartFrag())
        mArray.add(MyGoodsOrderFrag())
        return@lazy mArray
    }

    override fun initLogic() {
        // selectPos is set on the same instance the adapter shows, before the jump; getIntExtra
        // falls back to 0 if the value is not an int.
        if (intent.hasExtra(HOME_ITEM_POSITION)) {
            (fragList[1] as GoodsCategoryFrag).selectPos = intent.getIntExtra(HOME_ITEM_POSITION, 0)
            mViewPager.setCurrentItem(1, false)
        }
    }

}
