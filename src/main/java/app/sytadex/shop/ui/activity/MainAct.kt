/*
 * Runs the app's five-tab main screen by keeping a ViewPager of fragments and a bottom navigation
 * bar in step in both directions. Tabs at index 2 to 4 open only after checkLogin passes.
 * Deep-link data from OpenInstall wake-ups, checked in initView and in onNewIntent, is parsed as
 * JSON and passed to Util.handlerScheme. When a token exists, initLogic requests an IM user
 * signature, and the observer in dataObserver uses it to log in through TCUserMgr. EventBus events
 * switch tabs and swap slot 2 between ApplyVipFrag and VipFrag according to MyApp.mRole.
 */
package app.sytadex.shop.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager

import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.event.BecomeVipEvent
import app.sytadex.shop.event.ChangeNavEvent
import app.sytadex.shop.event.LoginSuccessEvent
import app.sytadex.shop.ext.checkAppVersion
import app.sytadex.shop.lvb.util.TCUserMgr
import app.sytadex.shop.ui.adapter.ViewPagerNavAdapter
import app.sytadex.shop.ui.base.BaseAct
import app.sytadex.shop.ui.base.IBaseFrag
import app.sytadex.shop.ui.fragment.ApplyVipFrag
import app.sytadex.shop.ui.fragment.CartFrag
import app.sytadex.shop.ui.fragment.CircleFrag2
import app.sytadex.shop.ui.fragment.HomeFrag2
import app.sytadex.shop.ui.fragment.MyFrag2
import app.sytadex.shop.ui.fragment.VipFrag
import app.sytadex.shop.utils.AdJustUtils
import app.sytadex.shop.utils.FBUtils
import app.sytadex.shop.utils.Util
import app.sytadex.shop.vm.HomeViewModel
import app.sytadex.shop.widget.ActivityDialog

import com.fm.openinstall.OpenInstall
import com.fm.openinstall.listener.AppWakeUpAdapter
import com.fm.openinstall.model.AppData
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonParseException
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.vondear.rxtool.RxTimeTool

import kotlinx.android.synthetic.main.act_main.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

class MainAct : BaseAct<HomeViewModel>() {

    companion object {
        /**
         * Intent extra key holding the tab index to open first; when the extra is missing, index 0
         * (home) is used.
         */
        const val INIT_VIEW_INDEX = "init_index"
    }

    override fun getMLayoutRes(): Int? = R.layout.act_main
    /**
     * Nav item last checked by onPageSelected; it stays null until the first page change, and
     * until then item 0 is the one unchecked.
     */
    private var menuItem: MenuItem? = null
    /**
     * Time in ms of the last back press that showed the exit toast; starting at 0 means the first
     * press always only shows the toast, since now - 0 is far above 2000.
     */
    private var pressTime = 0L
    /**
     * List order fixes each tab's page index: 0 home, 1 circle, 2 partner, 3 cart, 4 my.
     * setPartnerFrag replaces slot 2 in place and the cart tab casts fragList[3] to CartFrag, so
     * the order must match the menu.
     */
    private val fragList: MutableList<Fragment> by lazy {
        mutableListOf<Fragment>().apply {
            add(HomeFrag2())
            add(CircleFrag2())
            add(ApplyVipFrag())
            add(CartFrag())
            add(MyFrag2())
        }
    }
    private val activityDialog: ActivityDialog by lazy {
        ActivityDialog(this)
    }
    /**
     * Non-empty wake-up data is parsed as a JSON object and handed to handleScheme; a parse error
     * is only printed, so malformed link data leads nowhere.
     */
    private var wakeUpAdapter: AppWakeUpAdapter = object : AppWakeUpAdapter() {
        override fun onWakeUp(appData: AppData) {
           var data =  appData.data
            if(!data.isNullOrEmpty()){
                try {
                    var jsonObject = JSONObject(data)
                    handleScheme(jsonObject)
                }catch (e: JsonParseException){
                    e.printStackTrace()
                }catch (e: JSONException){
                    e.printStackTrace()
                }
            }
        }
    }


    override fun initView(savedInstanceState: Bundle?) {
        OpenInstall.getWakeUp(intent, wakeUpAdapter);
        mViewPager.adapter = ViewPagerNavAdapter(supportFragmentManager, fragList)
        // Keeps all five pages alive off screen, so switching tabs does not tear down their
        // fragments.
        mViewPager.offscreenPageLimit = fragList.size
        // A null tint list makes the bar draw the icons in their own colors.
        mNavigationView.itemIconTintList = null
        initPos()
        //首页弹窗
        showDialog()
        // Stores the current time in FBUtils as the moment the app was first entered.
        FBUtils.appFirstEnter = RxTimeTool.getCurTimeMills()
    }


    private fun initPos() {
        goFragment(intent.getIntExtra(INIT_VIEW_INDEX, 0))
    }

    /**
     * Moves the pager without animation and checks the matching nav item; index is expected to lie
     * in 0..4 so it fits both fragList and the menu.
     */
    fun goFragment(index: Int) {
        mViewPager.setCurrentItem(index, false)
        mNavigationView.menu.getItem(index).isChecked = true
    }


    private fun handleScheme(obj: JSONObject) {
        //获取跳转数据
        Util.handlerScheme(this,obj)

    }
    private fun showDialog(){
        // The dialog shows for every country code other than "CN".
        if(MyApp.mCountryCode !="CN"){
            activityDialog.show()
        }
    }

    override fun dataObserver() {
        // Each missing field falls back to "" or 0L, so login always gets non-null values; the
        // final argument is passed as null.
        mViewModel.mGetImUserSignLiveData.observe(this, Observer {
            var photo = it?.data?.photo ?: ""
            var identifier = it?.data?.identifier ?: ""
            var user_sig = it?.data?.user_sig ?: ""
            var nickname = it?.data?.nickname ?: ""
            var coverPic = it?.data?.coverPic ?: ""
            var sdk_id = it?.data?.sdk_id ?: 0L
            TCUserMgr.getInstance().login(
                identifier,
                MyApp.mToken,
                sdk_id,
                user_sig,
                nickname,
                photo,
                coverPic,
                null

            )
        })
    }

    override fun setEventListeners() {
        mNavigationView.setOnNavigationItemSelectedListener(object : BottomNavigationView.OnNavigationItemSelectedListener {
            override fun onNavigationItemSelected(it: MenuItem): Boolean {
                // The return value tells the bar whether to highlight the tapped item. Only home
                // and circle return true here; gated tabs are highlighted by onPageSelected once
                // the pager actually moves, and stay unhighlighted when checkLogin fails.
                var fragCanScroll: Boolean = false
                when (it.itemId) {
                    R.id.mNavHome -> {
                        //切换到首页tab
                        AdJustUtils.setAdEvent("j502ki")
                        mViewPager.setCurrentItem(0, false)
                        fragCanScroll = true
                    }
                    R.id.mNavCircle -> {
                        //切换到圈子tab
                        mViewPager.setCurrentItem(1, false)
                        fragCanScroll = true
                    }
                    R.id.mNavPartner -> {
                        //切换到合伙人tab
                        if(checkLogin()){
                            // Slot 2 is brought in line with the current role before the page is
                            // shown.
                            setPartnerFrag()
                            mViewPager.setCurrentItem(2, false)
                        }

                    }
                    // The cart list is refreshed before page 3 appears, which relies on
                    // fragList[3] being a CartFrag.
                    R.id.mNavShop -> {
                        //切换到购物车tab
                        if(checkLogin()){
                            (fragList[3] as CartFrag).refreshCartGoods()
                            mViewPager.setCurrentItem(3, false)
                        }

                    }
                    R.id.mNavAccount -> {
                        //切换到我的tab
                        if(checkLogin()){
                            mViewPager.setCurrentItem(4, false)
                        }

                    }
                }
                // Every tap is reported to Sensors analytics, whether or not the page changed.
                SensorsDataAutoTrackHelper.trackMenuItem(it)
                return fragCanScroll
            }
        })

        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            // Unchecks the previous item, or item 0 before any change, and then checks the item at
            // position. Because of this, swipes and setCurrentItem calls from EventBus handlers
            // also update the bar.
            override fun onPageSelected(position: Int) {
                if (menuItem != null) {
                    menuItem!!.isChecked = false
                } else {
                    mNavigationView.menu.getItem(0).isChecked = false
                }

                menuItem = mNavigationView.menu.getItem(position)
                menuItem!!.isChecked = true
            }
        })
    }

    /**
     * Any non-empty role other than "normal" gets VipFrag; a null, empty or "normal" role gets
     * ApplyVipFrag. Slot 2 is replaced and the adapter notified only when its type is wrong, so
     * repeated calls with an unchanged role do nothing.
     */
    private fun setPartnerFrag(){
        var mRole = MyApp.mRole
        if (!mRole.isNullOrEmpty() && mRole != "normal") {
            if (fragList[2]is ApplyVipFrag) {
                fragList[2] = VipFrag()
                (mViewPager.adapter as ViewPagerNavAdapter).notifyDataSetChanged()
            }
        } else {
            if (fragList[2]is VipFrag) {
                fragList[2] = ApplyVipFrag()
                (mViewPager.adapter as ViewPagerNavAdapter).notifyDataSetChanged()
            }
        }
    }

    /**
     * The version check runs on every resume, so it repeats each time the user returns here; its
     * callback is empty.
     */
    override fun onResume() {
        super.onResume()
        //版本更新信息
        checkAppVersion(this) {

        }
    }

    override fun initLogic() {
        var mToken = MyApp.mToken
        // The IM signature is requested only with a non-empty token; the reply reaches the
        // observer set in dataObserver.
        if (!mToken.isNullOrEmpty()) {
            mViewModel.getImUserSign()
        }
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is forwarded to all five fragments, so each one has to ignore request codes
        // it did not start.
        for (fragment in fragList) {
            fragment.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A new intent to the running activity can carry its own wake-up data, so it is checked
        // again here.
        OpenInstall.getWakeUp(intent, wakeUpAdapter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changeNavTab(pEvent: ChangeNavEvent) {
        // Page 2 is rebuilt for the current role before it is shown; unlike the nav bar, this path
        // does no login check.
        if(pEvent.page == 2){
            setPartnerFrag()
        }
        mViewPager.setCurrentItem(pEvent.page, false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun becomeVip(pEvent: BecomeVipEvent) {
        setPartnerFrag()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginSuccess(pEvent: LoginSuccessEvent) {
        // The swap happens now only if the partner page is showing; otherwise it waits until that
        // tab is next selected.
        if(mViewPager.currentItem == 2){
            setPartnerFrag()
        }
    }

    /**
     * The current fragment handles the press first, and true means it consumed it. Otherwise two
     * presses within 2000 ms exit: a press at 10000 shows the toast, and a press at 11500 gives
     * 1500, so super closes the screen. If the current fragment is not an IBaseFrag, the press
     * does nothing.
     */
    override fun onBackPressed() {

        (fragList[mViewPager.currentItem] as? IBaseFrag)?.let {
            if (it.onBackPress()) {
                return
            }
            val nowTime = System.currentTimeMillis()
            if (nowTime - pressTime > 2000) {
                Toast.makeText(this, R.string.exit_app_tips, Toast.LENGTH_SHORT).show()
                pressTime = nowTime
            } else {
                super.onBackPressed()
            }
        }
    }
}
