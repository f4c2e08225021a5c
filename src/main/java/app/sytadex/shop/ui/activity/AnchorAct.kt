/*
 * Shows the current user's anchor profile on two pager tabs, one with the anchor details and one
 * with the goods on sale. getAnchorData fills mAnchorInfoData. The first result builds both
 * fragments from one bundle, and later results are passed to those same fragments. Two text tabs
 * switch the pager and their own selected state. The live button opens LiveActivity with the
 * latest attributes, and an UpdateLiveAttrEvent fetches the data again.
 */
package app.sytadex.shop.ui.activity

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer

import app.sytadex.shop.R
import app.sytadex.shop.bean.LiveAttr
import app.sytadex.shop.event.UpdateLiveAttrEvent
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.lvb.anchor.LiveActivity
import app.sytadex.shop.ui.adapter.ViewPagerNavAdapter
import app.sytadex.shop.ui.base.BaseAct
import app.sytadex.shop.ui.fragment.AnchorFrag
import app.sytadex.shop.ui.fragment.AnchorGoodFrag
import app.sytadex.shop.vm.UserViewModel

import java.io.Serializable

import kotlinx.android.synthetic.main.act_anchor.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import org.jetbrains.anko.startActivity

/**
 *@description：主播信息
 */
class AnchorAct : BaseAct<UserViewModel>() {


    /**
     * Latest anchor attributes; null until the first result, so the live button does nothing
     * before then.
     */
    private var liveAttr: LiveAttr? = null

    private var fragList = mutableListOf<Fragment>()

    private var subject = ""
    private var cover = ""
    /**
     * Set from each result, -1 until data arrives.
     */
    private var liveType = -1


    override fun getMLayoutRes(): Int? = R.layout.act_anchor

    override fun initView(savedInstanceState: Bundle?) {
    }


    private fun initViewPager() {
        //初始化viewPager
        mViewPager.adapter = ViewPagerNavAdapter(supportFragmentManager, fragList)
        // A limit equal to the fragment count keeps both pages alive, so updates reach both
        // instances.
        mViewPager.offscreenPageLimit = fragList.size
        mViewPager.setCurrentItem(0, false)
        mTvAnchor.isSelected = true
        mTvSale.isSelected = false
    }


    override fun dataObserver() {
        mViewModel.mAnchorInfoData.observe(this, Observer {
            it?.data?.let { data ->
                liveAttr = data
                subject = data.subject
                cover = data.cover
                liveType = data.live_type
                // An empty list marks the first result, and each later result takes the else
                // branch.
                if (fragList.isEmpty()) {
                    val bundle = Bundle().apply { putSerializable("live_attr", data as Serializable) }
                    fragList.add(AnchorFrag().apply { arguments = bundle })
                    fragList.add(AnchorGoodFrag().apply { arguments = bundle })
                    initViewPager()
                    if (intent.getBooleanExtra("sale", false))
                        // performClick runs the tab listener, so the page and the tab highlight
                        // change together.
                        mTvSale.performClick()
                } else {
                    (fragList[0] as AnchorFrag).updateLiveAttr(data)
                    (fragList[1] as AnchorGoodFrag).updateLiveAttr(data)
                }
            }
        })

    }


    override fun initLogic() {
        mViewModel.getAnchorData()
    }


    override fun setEventListeners() {
        //开始直播
        mIvLive.setOnClickListener {
            it.checkSingleClick {
                liveAttr?.let {
                    // Passes the latest attributes to LiveActivity under its LIVE_INFO key.
                    startActivity<LiveActivity>(LiveActivity.LIVE_INFO to it)
                }
            }
        }
        //主播信息
        mTvAnchor.setOnClickListener {
            mViewPager.setCurrentItem(0, false)
            mTvAnchor.isSelected = true
            mTvSale.isSelected = false
        }
        //商品销售
        mTvSale.setOnClickListener {
            mViewPager.setCurrentItem(1, false)
            mTvAnchor.isSelected = false
            mTvSale.isSelected = true
        }
    }


    override fun onBackPressed() {
        finish()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateLiveAttrEvent(pEvent: UpdateLiveAttrEvent) {
        // Fetches the data again, and the observer passes the new attributes to the existing
        // fragments.
        initLogic()

    }

}
