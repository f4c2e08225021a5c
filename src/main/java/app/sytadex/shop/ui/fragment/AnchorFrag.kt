/*
 * Shows an anchor's header, filled from the LiveAttr passed as "live_attr", above a paged list of
 * the anchor's fans. Each fan page from mAnchorFansData is wrapped in LiveFanMultipleItem rows and
 * handed to loadListData. updateLiveAttr can later refresh the fan count and benefit.
 */
package app.sytadex.shop.ui.fragment

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.LiveAttr
import app.sytadex.shop.bean.LiveFanMultipleItem
import app.sytadex.shop.ext.loadCircle
import app.sytadex.shop.ui.adapter.AnchorFanAdapter
import app.sytadex.shop.ui.base.ListFrag
import app.sytadex.shop.vm.UserViewModel
import kotlinx.android.synthetic.main.frag_anchor.*

class AnchorFrag : ListFrag<UserViewModel, LiveFanMultipleItem>() {

    override fun getMLayoutRes() = R.layout.frag_anchor

    override fun getAdapter() = AnchorFanAdapter(null)

    override fun dataObserver() {
        mViewModel.run {
            mAnchorFansData.observe(this@AnchorFrag, Observer { response ->
                response?.run {
                    val mData = data?.run {
                        // When isLoadState is 1, indexes 0 to 2 get type 0, so a first page of
                        // five fans gives types 0, 0, 0, 1, 1; every other load gives type 1
                        // throughout.
                        if (isLoadState == 1)
                            map { if (indexOf(it) < 3) LiveFanMultipleItem(0, it) else LiveFanMultipleItem(1, it) }
                        else
                            map { LiveFanMultipleItem(1, it) }
                    }
                    if (mData != null) this@AnchorFrag.loadListData(mData)
                }
            })
        }
    }

    override fun setEventListeners() {
        mIvNavBack.setOnClickListener { requireActivity().onBackPressed() }
    }

    override fun initEmptyData() {
        mEmptyView?.run {
            // The refresh layout turns white only when an empty view exists, since this runs
            // inside mEmptyView?.run.
            mRefreshLayout.setBackgroundColor(ContextCompat.getColor(requireActivity(), android.R.color.white))
            findViewById<ImageView>(R.id.mIvEmpty).setImageResource(R.mipmap.ic_no_publish)
            findViewById<TextView>(R.id.mTvEmpty).setText(R.string.hint_no_reward)
        }
    }

    // Leaves name and avatar as initView set them; the benefit is prefixed with
    // MyApp.mCountryCoin, as it is there.
    fun updateLiveAttr(liveAttr: LiveAttr) {
        mTvAnchorFans.text = liveAttr.fans
        mTvAnchorBenefit.text = MyApp.mCountryCoin + liveAttr.gift
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // The "live_attr" argument must be present; a missing one makes the cast throw.
        val mLiveAttr = arguments?.getSerializable("live_attr") as LiveAttr
        mTvAnchorName.text = mLiveAttr.nickname
        mTvAnchorFans.text = mLiveAttr.fans
        mTvAnchorBenefit.text = MyApp.mCountryCoin + mLiveAttr.gift
        mIvAvatar.loadCircle(mLiveAttr.photo)
    }

    override fun initLogic() {
        mViewModel.getUserFans(mPage, "")
    }

}
