/*
 * Shows a VIP invitation poster screen with the user's avatar, invite text and code, a two-column
 * grid of rights, and a paged two-column grid of reward goods. initLogic asks the view model for
 * user info and a goods page, and dataObserver fills the header from the user info and passes each
 * goods result to loadListData, with every entry wrapped as item type 0. The fetched user is kept
 * in userBean, which decides whether the share popup opens and supplies the title, text, link and
 * image that are shared. Pull-to-refresh is switched on only while the app bar offset is
 * non-negative.
 */
package app.sytadex.shop.ui.activity

import android.os.Bundle

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.UserInfoBean
import app.sytadex.shop.bean.VipGoodsMultipleItem
import app.sytadex.shop.bean.VipRights
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ext.loadCircle
import app.sytadex.shop.ui.adapter.RightsAdapter
import app.sytadex.shop.ui.adapter.VipGoodsAdapter
import app.sytadex.shop.ui.base.ListAct
import app.sytadex.shop.utils.AppBarStateChangeListener
import app.sytadex.shop.utils.SpaceItemDecoration
import app.sytadex.shop.utils.Util
import app.sytadex.shop.vm.VipViewModel
import app.sytadex.shop.widget.SharePop

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.material.appbar.AppBarLayout

import kotlinx.android.synthetic.main.act_vip_poster.*

import org.jetbrains.anko.startActivity

class VipPosterAct : ListAct<VipViewModel, VipGoodsMultipleItem>() {
    /**
     * Matched by index with the apply_host and apply_host_tip string arrays in initView, so those
     * arrays may hold at most these ten entries, or the lookup throws.
     */
    private val rightsIcons = listOf(
        R.mipmap.ic_black_shop_white,
        R.mipmap.ic_black_share_white,
        R.mipmap.ic_black_live_white,
        R.mipmap.ic_black_gift_white,
        R.mipmap.ic_black_matrix_white,
        R.mipmap.ic_black_card_white,
        R.mipmap.ic_black_housekeeper_white,
        R.mipmap.ic_black_flow_white,
        R.mipmap.ic_black_global_white,
        R.mipmap.ic_black_study_white,
    )
    /**
     * Filled only in initView; building it again on the same instance would append a second copy
     * of every right.
     */
    private var rightList = mutableListOf<VipRights>()
    private val mRightsAdapter: RightsAdapter by lazy {
        RightsAdapter(R.color.text_light_yellow1, R.color.text_white)
    }
    /**
     * Stays null until user info arrives, and both share handlers check it first.
     */
    private var userBean: UserInfoBean? = null
    private val sharePop: SharePop by lazy {
        SharePop(this).builder()
    }

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        return GridLayoutManager(this, 2)
    }

    override fun getAdapter(): BaseQuickAdapter<VipGoodsMultipleItem, BaseViewHolder>? {
        return VipGoodsAdapter(null)
    }

    override fun dataObserver() {
        // A null response or null data leaves the header and userBean unchanged.
        mViewModel.mUserInfoLiveData.observe(this, {
            it?.apply {
                this.data?.let { data ->
                    userBean = data
                    mIvAvatar.loadCircle(data.photo)
                    // The nickname is used when it has text, and the mobile number is used when it
                    // is null or empty.
                    mTvInviteInfo.text = String.format(
                        resources.getString(R.string.invite_poster_info),
                        if (data.nickname.isNullOrEmpty()) data.mobile else data.nickname
                    )
                    mTvInviteCode.text =
                        String.format(resources.getString(R.string.invitation_code), data.invite_code)
                }
            }
        })
        mViewModel.mVipRewardGiftLiveData.observe(this, {
            it?.apply {
                this.data?.let { data ->
                    loadListData(data.map { dataObj ->
                        VipGoodsMultipleItem(0, dataObj)
                    })
                }
            }
        })
    }

    override fun setEventListeners() {
        mIvBack.setOnClickListener {
            finish()
        }
        mAppBarLayout.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout?, state: State?, verticalOffset: Int) {
                // The AppBarLayout offset is 0 when the bar is fully expanded and negative while
                // it collapses, so refresh is only possible with the header fully shown.
                mRefreshLayout.isEnabled = (verticalOffset >= 0)
                when (state) {
                    State.EXPANDED -> {
                    }
                    State.COLLAPSED -> {
                    }
                    State.IDLE -> {
                    }
                    else -> {}
                }
            }
        })
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            view.checkSingleClick {
                with(adapter.getItem(position) as VipGoodsMultipleItem) {
                    // The goods id is passed under the "goods_id" extra for the detail screen to
                    // read.
                    startActivity<GiftDetailAct>("goods_id" to bean.id)
                }
            }
        }
        mTvShare.setOnClickListener {
            it.checkSingleClick {
                // A tap before user info has loaded does nothing.
                if (userBean != null) {
                    sharePop.show()
                }
            }
        }
        sharePop.setSelectMenuItem { position, view ->
            view.checkSingleClick {
                userBean?.let { user ->
                    Util.showShare(
                        this,
                        position,
                        user.share_title,
                        user.share_text,
                        user.share_url,
                        user.share_img
                    )
                }
            }
        }
    }

    override fun getMLayoutRes(): Int? = R.layout.act_vip_poster

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // The 8dp dimension is converted to whole pixels by truncation.
        mRecyclerView.addItemDecoration(
            SpaceItemDecoration(
                resources.getDimension(R.dimen.dp_8).toInt(),
                0,
                true,
                1
            )
        )
        mRvRights.layoutManager = GridLayoutManager(this, 2)
        mRvRights.adapter = mRightsAdapter
        val applyList = resources.getStringArray(R.array.apply_host).toList()
        val vipList = resources.getStringArray(R.array.apply_host_tip).toList()
        // Each row takes its icon, title and tip from the same index, so three titles build three
        // rights from icons 0 to 2, and apply_host_tip must be at least as long as apply_host.
        applyList.indices.forEach {
            rightList.add(VipRights(rightsIcons[it], applyList[it], vipList[it]))
        }
        mRightsAdapter.setNewData(rightList)
    }

    override fun initLogic() {
        mViewModel.getUserInfo(MyApp.mToken)
        // mPage is used as it is when the screen starts.
        mViewModel.getVipRewardGoods(mPage)
    }
}
