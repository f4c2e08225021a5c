/*
 * Hosts two message fragments in a ViewPager with a linked TabLayout, taking the tab titles from
 * the notice_nav string array. Back navigation posts UpdateMessageEvent before finishing, in the
 * same way as the other notice screens.
 */
package app.sytadex.shop.ui.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.sytadex.shop.R
import app.sytadex.shop.event.UpdateMessageEvent
import app.sytadex.shop.ui.adapter.TabViewPager
import app.sytadex.shop.ui.base.IBaseAct
import app.sytadex.shop.ui.fragment.ActivityMsgFrag
import app.sytadex.shop.ui.fragment.SystemMsgFrag
import kotlinx.android.synthetic.main.act_notify_msg.*
import org.greenrobot.eventbus.EventBus

class NotifyMsgAct : IBaseAct() {

    /**
     * Fragments are created once, on first use in initView, and their order must match the title
     * order in notice_nav.
     */
    private val fragList: List<Fragment> by lazy {
        arrayListOf(
            ActivityMsgFrag(),
            SystemMsgFrag()
        )
    }

    override fun getMLayoutRes(): Int? {
        return R.layout.act_notify_msg
    }

    override fun initView(savedInstanceState: Bundle?) {
        setNavTitle(R.string.notice)

        val navList = resources.getStringArray(R.array.notice_nav)

        // Setting the limit to the title count keeps every page alive, so switching tabs does not
        // recreate fragments.
        mViewPager.offscreenPageLimit = navList.size

        // TabViewPager pairs titles and fragments by index.
        mViewPager.adapter = TabViewPager(navList.toList(), fragList, supportFragmentManager)
        mTabLayout.setupWithViewPager(mViewPager)
    }

    override fun setEventListeners() {
        onClickIvBackEvent { onBackPressed() }
    }

    override fun onBackPressed() {
        EventBus.getDefault().post(UpdateMessageEvent())
        finish()
    }

    override fun dataObserver() {

    }

    override fun initLogic() {

    }

}
