/*
 * Shows the membership center: a list of membership goods in a two-column grid under a header that
 * changes with the user's membership role, plus buttons that create membership orders. The header
 * is assigned in initHeaderView, which then requests prices and user info; the LiveData observers
 * in dataObserver fill that header when the results arrive. User info decides the layout:
 * non-members get the expandable benefit grids from initNotVip, and members get initVip or
 * initSVip. An order with a positive cost opens the payment dialog, using the vipType the clicked
 * button set just before; a payment callback event or a zero-cost order refreshes prices and user
 * info.
 */
package app.sytadex.shop.ui.activity

import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.CustomOrderInfoBean
import app.sytadex.shop.bean.VipGoodBean
import app.sytadex.shop.bean.VipPriceBean
import app.sytadex.shop.bean.VipWelfare
import app.sytadex.shop.event.PayCallbackEvent
import app.sytadex.shop.ext.loadOval
import app.sytadex.shop.ui.adapter.BlackVipAdapter
import app.sytadex.shop.ui.adapter.VipCenterAdapter
import app.sytadex.shop.ui.base.ListAct
import app.sytadex.shop.vm.ShopViewModel
import app.sytadex.shop.widget.CircleImageView
import app.sytadex.shop.widget.OpeningVip
import app.sytadex.shop.widget.UpgradeVipDialog
import app.sytadex.shop.widget.VipPaymentDialog
import com.vondear.rxtool.view.RxToast
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

/**
 * List screen whose base class supplies mViewModel, mAdapter, mPage and the header/footer hooks
 * overridden below; the items are VipGoodBean goods.
 */
class VipCenterAct:ListAct<ShopViewModel,VipGoodBean>(){

    /**
     * Assigned only in initHeaderView; every observer and init* method reads it, so reaching them
     * before the header is inflated throws UninitializedPropertyAccessException.
     */
    lateinit var headerView : View
    lateinit var mVipPriceBean : VipPriceBean

    /**
     * Order kind passed to the payment dialog: 0 opens a new membership, 1 renews and 2 upgrades.
     * Each order button sets it just before calling creatVipOrder, so the order observer reads the
     * value of the last button tapped.
     */
    var vipType = 0

    override fun getAdapter() = VipCenterAdapter()

    override fun hasHeader() = true

    override fun getHeaderView() = R.layout.header_vip_center

    /**
     * Two columns for the goods grid; the benefit grids in the header use separate four-column
     * managers.
     */
    override fun getLayoutManager() = GridLayoutManager(this,2)

    override fun getMLayoutRes(): Int = R.layout.act_vip_center

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        mTvNavTitle?.text = getString(R.string.vip_center)
        mIvNavNext?.visibility = View.VISIBLE
        mIvNavNext?.background = ContextCompat.getDrawable(this,R.mipmap.ic_share_black)
        // Inflated with a null parent and added once as the adapter footer, so it shows below
        // every page of goods.
        val endView = LayoutInflater.from(this).inflate(R.layout.footer_vip_goods,null)
        mAdapter?.addFooterView(endView)
    }

    override fun dataObserver() {
        // Price and user info are requested together, so the role checked here is whatever
        // MyApp.mRole holds when prices arrive, possibly before the info observer has stored the
        // fresh role.
        mViewModel.mVipPriceLiveData.observe(this,Observer{
           it?.data?.let {vipPriceBean->
               mVipPriceBean = vipPriceBean
               headerView.findViewById<TextView>(R.id.mTvUnit).text= MyApp.mCountryCoin
               headerView.findViewById<TextView>(R.id.mTvBlackUnit).text= MyApp.mCountryCoin
               headerView.findViewById<TextView>(R.id.mSvipUnit).text= MyApp.mCountryCoin
               // A "vip" user sees only the premium price and the upgrade tip with the saving
               // amount. "svip" sets no price text. Any other role, null included, gets both the
               // member and premium prices.
               if(MyApp.mRole == "vip"){
                   headerView.findViewById<TextView>(R.id.mTvBlackPrice).text = vipPriceBean.svip
                   headerView.findViewById<TextView>(R.id.mSvipPrice).text = vipPriceBean.svip
                   headerView.findViewById<TextView>(R.id.mTvLvTip).text =Html.fromHtml(getString(R.string.upgrade_vip) + "  <font color='#D7762E'>" +MyApp.mCountryCoin+ vipPriceBean.vip_svip_save+"</font>")
               }else if(MyApp.mRole != "svip"){
                   headerView.findViewById<TextView>(R.id.mTvPrice).text = vipPriceBean.vip
                   headerView.findViewById<TextView>(R.id.mTvBlackPrice).text = vipPriceBean.svip
               }
           }
        })

        // Each goods page from getVipGoods goes to the base class's loadListData, which handles
        // paging.
        mViewModel.mVipGoodsLiveData.observe(this,Observer{
            it?.data?.let {vipGoods->
                loadListData(vipGoods)
            }
        })

        mViewModel.mMyInfor.observe(this, Observer {

            // The server role is stored globally before the branches, so the price observer and
            // later screens use it. "normal", null and empty count as non-members; "svip" is
            // premium; any other value falls to the member branch.
            it?.data?.let {inforBean->
                MyApp.mRole = inforBean.role
                headerView.findViewById<CircleImageView>(R.id.mIvAvatar).loadOval(inforBean.photo)
                headerView.findViewById<TextView>(R.id.mTvNickname).text = inforBean.nickname
                if(MyApp.mRole == "normal"|| MyApp.mRole.isNullOrEmpty()){
                    headerView.findViewById<View>(R.id.vipNot).visibility = View.VISIBLE
                    headerView.findViewById<View>(R.id.vip).visibility = View.GONE
                    initNotVip(headerView.findViewById<TextView>(R.id.mTvGoldRight),
                        headerView.findViewById<TextView>(R.id.mTvBlackRight))
                }else if(MyApp.mRole == "svip"){
                    //高级会员
                    headerView.findViewById<View>(R.id.vipNot).visibility = View.GONE
                    headerView.findViewById<View>(R.id.vip).visibility = View.VISIBLE
                    // Fills the expire string's format placeholder with the remaining days; the
                    // member branch below does the same for its own text view.
                    headerView.findViewById<TextView>(R.id.mTvSVipExpire).text =
                            String.format(getString(R.string.expire),inforBean.vip_left_days)
                    headerView.findViewById<TextView>(R.id.mTvVipStart).text = "${inforBean.vip_start_at}${getString(R.string.start_svip)}"
                    // Premium users have nothing to upgrade to, so the pop-up benefit panel and
                    // tip stay hidden.
                    headerView.findViewById<LinearLayout>(R.id.mPop).visibility = View.GONE
                    headerView.findViewById<TextView>(R.id.mTvTip).visibility = View.GONE
                    initSVip()
                }else {
                    //其餘
                    headerView.findViewById<View>(R.id.vipNot).visibility = View.GONE
                    headerView.findViewById<View>(R.id.vip).visibility = View.VISIBLE
                    headerView.findViewById<TextView>(R.id.mTvVipExpire).text =
                            String.format(getString(R.string.expire),inforBean.vip_left_days)
                    headerView.findViewById<TextView>(R.id.mTvVipStart).text = "${inforBean.vip_start_at}${getString(R.string.start_vip)}"
                    initVip()
                }
            }

        })

        // Result of creatVipOrder from any order button in the header.
        mViewModel.mVipOrderLiveData.observe(this, Observer {
            it.data?.let {
                if(it.cost.toDouble()>0){
                    // Wraps the membership order in the general order bean with the order class
                    // fixed to "VipOrder" and an empty state, for the payment dialog.
                    var bean = CustomOrderInfoBean(id = it.id,cost =it.cost,
                        order_state = "",order_class = "VipOrder",trade_no = it.trade_no,
                        updated_at = it.updated_at)
                    mVipPaymentDialog.dialogShow(bean,vipType)
                }else{
                    // A free order is already active, so refreshing reloads prices and the user's
                    // role into the header.
                    RxToast.showToast(R.string.open_success)
                    onRefresh()
                }
            }

        })
    }

    override fun initLogic() {
        // Loads the goods page given by the base class's mPage.
        mViewModel.getVipGoods(MyApp.mToken, MyApp.mCountryId, mPage)
    }

    override fun setEventListeners() {
        onClickIvBackEvent{
            finish()
        }

        mIvNavNext?.setOnClickListener { }

        // Items are cast to VipGoodBean, and their id is passed as "goods_id" to the goods detail
        // screen.
        mAdapter?.setOnItemClickListener { adapter, _, position ->
            val bean = adapter.getItem(position)
            //开通会员
            startActivity<GoodsDetailAct>("goods_id" to (bean as VipGoodBean).id)
        }
    }

    override fun initHeaderView(v: View) {
        super.initHeaderView(v)
        // Stored first because the requests at the end of this method deliver results that the
        // observers write into this view. The three struck-through labels show fixed list prices
        // in the local currency.
        this.headerView = v
        //会员
        v.findViewById<TextView>(R.id.mVipMax).setTxtFlag("388")
        //高级
        v.findViewById<TextView>(R.id.mSVipMax).setTxtFlag("999")
        //升级
        v.findViewById<TextView>(R.id.mTvSvipMax).setTxtFlag("999")

        // Tapping the title toggles the pop-up benefit panel and flips the selected state of both
        // arrow images, so their look follows the panel's state.
        v.findViewById<RelativeLayout>(R.id.mTitle).setOnClickListener {
            v.findViewById<LinearLayout>(R.id.mPop).visibility =
                if (v.findViewById<LinearLayout>(R.id.mPop).visibility == View.VISIBLE) View.GONE
                else View.VISIBLE
           v.findViewById<ImageView>(R.id.mGoldRight).isSelected = !(v.findViewById<ImageView>(R.id.mGoldRight).isSelected)
           v.findViewById<ImageView>(R.id.mBlackPop).isSelected = !(v.findViewById<ImageView>(R.id.mBlackPop).isSelected)

        }

        // Open and renew buttons differ only in vipType (0 or 1); the string argument picks the
        // tier ordered.
        v.findViewById<OpeningVip>(R.id.mOpenVip).setOnClickListener {
            vipType = 0//开通
            mViewModel.creatVipOrder("vip")
        }

        v.findViewById<OpeningVip>(R.id.mOpenSVip).setOnClickListener {
            vipType = 0//开通
            mViewModel.creatVipOrder("svip")
        }

        v.findViewById<TextView>(R.id.mTvRenewVip).setOnClickListener {
            vipType = 1//续费
            mViewModel.creatVipOrder("vip")
        }

        v.findViewById<TextView>(R.id.mTvRenewSVip).setOnClickListener {
            vipType = 1//续费
            mViewModel.creatVipOrder("svip")
        }

        // Upgrade always orders "svip", with vipType 2 so the payment dialog can tell it from a
        // new premium order.
        v.findViewById<OpeningVip>(R.id.mUpSvip).setOnClickListener {
            vipType = 2//升级
            mViewModel.creatVipOrder("svip")
        }

        // The same tip view shows the upgrade saving set by the price observer for "vip" users.
        v.findViewById<TextView>(R.id.mTvLvTip).setOnClickListener {
            mUpgradeVipDialog.show()
        }

        // Header data is requested only after headerView is assigned, because the observers
        // dereference it.
        mViewModel.getVipPrice()
        mViewModel.getMyInfoV2()
    }

    /**
     * Member benefit grid and the pop-up premium grid, reused by initVip and initSVip across
     * refreshes.
     */
    var openBlackAdapter = BlackVipAdapter()
    var popBlackAdapter = BlackVipAdapter()

    /**
     * Created on first tap of the upgrade tip, then reused.
     */
    internal val mUpgradeVipDialog: UpgradeVipDialog by lazy {
        UpgradeVipDialog(this)
    }

    /**
     * Adapters for the non-member gold and premium grids; initNotVip swaps their contents between
     * collapsed and expanded.
     */
    var goldAdapter = BlackVipAdapter()
    var blackAdapter = BlackVipAdapter()
    /**
     * Runs on each user-info result for a non-member: it rebuilds the full gold (8) and premium
     * (12) benefit lists and shows the first four of each. The two "more" views toggle between
     * collapsed and expanded, and the listeners are replaced on each call.
     */
    fun initNotVip(goldMore:TextView, blackMore:TextView){
        val mRecycleGold = headerView.findViewById<RecyclerView>(R.id.mRecycleGold)
        val mRecycleBlack = headerView.findViewById<RecyclerView>(R.id.mRecycleBlack)
        mRecycleGold.layoutManager = GridLayoutManager(this,4)
        mRecycleGold.adapter = goldAdapter
        val goldList = arrayListOf<VipWelfare>().apply {
            add(VipWelfare(getDraw(R.mipmap.icon_vip_1),getCol(R.color.col_82410),getString(R.string.gold_1)))
            add(VipWelfare(getDraw(R.mipmap.icon_vip_2),getCol(R.color.col_82410),getString(R.string.gold_2)))
            add(VipWelfare(getDraw(R.mipmap.icon_vip_3),getCol(R.color.col_82410),getString(R.string.gold_3)))
            add(VipWelfare(getDraw(R.mipmap.icon_vip_4),getCol(R.color.col_82410),getString(R.string.gold_4)))
            add(VipWelfare(getDraw(R.mipmap.icon_vip_5),getCol(R.color.col_82410),getString(R.string.gold_5)))
            add(VipWelfare(getDraw(R.mipmap.icon_vip_6),getCol(R.color.col_82410),getString(R.string.gold_6)))
            add(VipWelfare(getDraw(R.mipmap.icon_vip_7),getCol(R.color.col_82410),getString(R.string.gold_7)))
            add(VipWelfare(getDraw(R.mipmap.icon_vip_8),getCol(R.color.col_82410),getString(R.string.gold_8)))
        }
        // Collapsed state: the first four of the eight gold benefits, one row of the four-column
        // grid.
        goldAdapter.setNewData(goldList.subList(0,4))

        mRecycleBlack.layoutManager = GridLayoutManager(this,4)
        mRecycleBlack.adapter = blackAdapter
        val blackList = arrayListOf<VipWelfare>().apply {
            add(VipWelfare(getDraw(R.mipmap.ic_svip_1),getCol(R.color.col_f5e0cd),getString(R.string.black_gold_1)))
            add(VipWelfare(getDraw(R.mipmap.ic_svip_2),getCol(R.color.col_f5e0cd),getString(R.string.black_gold_2)))
            add(VipWelfare(getDraw(R.mipmap.ic_svip_3),getCol(R.color.col_f5e0cd),getString(R.string.black_gold_3)))
            add(VipWelfare(getDraw(R.mipmap.icon_vip_5),getCol(R.color.col_f5e0cd),getString(R.string.gold_5)))
            add(VipWelfare(getDraw(R.mipmap.icon_vip_1),getCol(R.color.col_f5e0cd),getString(R.string.gold_1)))
            add(VipWelfare(getDraw(R.mipmap.icon_vip_2),getCol(R.color.col_f5e0cd),getString(R.string.gold_2)))
            add(VipWelfare(getDraw(R.mipmap.icon_vip_3),getCol(R.color.col_f5e0cd),getString(R.string.gold_3)))
            add(VipWelfare(getDraw(R.mipmap.icon_vip_4),getCol(R.color.col_f5e0cd),getString(R.string.gold_4)))
            add(VipWelfare(getDraw(R.mipmap.ic_svip_4),getCol(R.color.col_f5e0cd),getString(R.string.black_gold_4)))
            add(VipWelfare(getDraw(R.mipmap.icon_vip_7),getCol(R.color.col_f5e0cd),getString(R.string.gold_7)))
            add(VipWelfare(getDraw(R.mipmap.icon_vip_6),getCol(R.color.col_f5e0cd),getString(R.string.gold_6)))
            add(VipWelfare(getDraw(R.mipmap.icon_vip_8),getCol(R.color.col_f5e0cd),getString(R.string.gold_8)))
        }
        blackAdapter.setNewData(blackList.subList(0,4))
        // More than four items means expanded, so it collapses to four. Otherwise it appends items
        // 5 to 8: a tap takes 4 items to 8, and the next tap takes 8 back to 4. The selected state
        // flips on each tap, so the arrow follows.
        goldMore.setOnClickListener {
            //goldList
            if(goldAdapter.data.size > 4){
                goldAdapter.setNewData(goldList.subList(0,4))
            }else{
                goldAdapter.data.addAll(goldList.subList(4,8))
                goldAdapter.notifyDataSetChanged()
            }
            it.isSelected = !it.isSelected
        }

        blackMore.setOnClickListener {
            // Same toggle for the premium grid, except that expanding appends items 5 to 12,
            // taking 4 items to 12.
            if(blackAdapter.data.size > 4){
                blackAdapter.setNewData(blackList.subList(0,4))
            }else{
                blackAdapter.data.addAll(blackList.subList(4,12))
                blackAdapter.notifyDataSetChanged()
            }

            it.isSelected = !it.isSelected
        }
    }

    /**
     * Member layout: the member info block replaces the premium one, the main grid lists all eight
     * member benefits, and the pop-up grid lists the twelve premium benefits shown after tapping
     * the title.
     */
    fun initVip(){
        headerView.findViewById<RelativeLayout>(R.id.mRelVipInfo).visibility = View.VISIBLE
        headerView.findViewById<RelativeLayout>(R.id.mSRelVipInfo).visibility = View.GONE
        val mRecycle = headerView.findViewById<RecyclerView>(R.id.mRecycle)
        val mRecyclePop = headerView.findViewById<RecyclerView>(R.id.mRecyclePop)
        mRecycle.layoutManager = GridLayoutManager(this,4)
        // Shares openBlackAdapter with initSVip; setNewData replaces its contents, so whichever
        // runs last decides what the grid shows.
        mRecycle.adapter = openBlackAdapter
        val blackList = arrayListOf<VipWelfare>().apply {
            add(VipWelfare(getDraw(R.mipmap.icon_vip_1),getCol(R.color.col_f5e0cd),getString(R.string.gold_1)))
            add(VipWelfare(getDraw(R.mipmap.icon_vip_2),getCol(R.color.col_f5e0cd),getString(R.string.gold_2)))
            add(VipWelfare(getDraw(R.mipmap.icon_vip_3),getCol(R.color.col_f5e0cd),getString(R.string.gold_3)))
            add(VipWelfare(getDraw(R.mipmap.icon_vip_4),getCol(R.color.col_f5e0cd),getString(R.string.gold_4)))
            add(VipWelfare(getDraw(R.mipmap.icon_vip_5),getCol(R.color.col_f5e0cd),getString(R.string.gold_5)))
            add(VipWelfare(getDraw(R.mipmap.icon_vip_6),getCol(R.color.col_f5e0cd),getString(R.string.gold_6)))
            add(VipWelfare(getDraw(R.mipmap.icon_vip_7),getCol(R.color.col_f5e0cd),getString(R.string.gold_7)))
            add(VipWelfare(getDraw(R.mipmap.icon_vip_8),getCol(R.color.col_f5e0cd),getString(R.string.gold_8)))
        }
        openBlackAdapter.setNewData(blackList)
        // The premium list is built in the same order as the non-member premium grid, so both
        // tiers compare alike.
        mRecyclePop.layoutManager = GridLayoutManager(this,4)
        mRecyclePop.adapter = popBlackAdapter
        val blackPopList = arrayListOf<VipWelfare>().apply {
            add(VipWelfare(getDraw(R.mipmap.ic_svip_1),getCol(R.color.col_f5e0cd),getString(R.string.black_gold_1)))
            add(VipWelfare(getDraw(R.mipmap.ic_svip_2),getCol(R.color.col_f5e0cd),getString(R.string.black_gold_2)))
            add(VipWelfare(getDraw(R.mipmap.ic_svip_3),getCol(R.color.col_f5e0cd),getString(R.string.black_gold_3)))
            add(VipWelfare(getDraw(R.mipmap.icon_vip_5),getCol(R.color.col_f5e0cd),getString(R.string.gold_5)))
            add(VipWelfare(getDraw(R.mipmap.icon_vip_1),getCol(R.color.col_f5e0cd),getString(R.string.gold_1)))
            add(VipWelfare(getDraw(R.mipmap.icon_vip_2),getCol(R.color.col_f5e0cd),getString(R.string.gold_2)))
            add(VipWelfare(getDraw(R.mipmap.icon_vip_3),getCol(R.color.col_f5e0cd),getString(R.string.gold_3)))
            add(VipWelfare(getDraw(R.mipmap.icon_vip_4),getCol(R.color.col_f5e0cd),getString(R.string.gold_4)))
            add(VipWelfare(getDraw(R.mipmap.ic_svip_4),getCol(R.color.col_f5e0cd),getString(R.string.black_gold_4)))
            add(VipWelfare(getDraw(R.mipmap.icon_vip_7),getCol(R.color.col_f5e0cd),getString(R.string.gold_7)))
            add(VipWelfare(getDraw(R.mipmap.icon_vip_6),getCol(R.color.col_f5e0cd),getString(R.string.gold_6)))
            add(VipWelfare(getDraw(R.mipmap.icon_vip_8),getCol(R.color.col_f5e0cd),getString(R.string.gold_8)))
        }
        popBlackAdapter.setNewData(blackPopList)
    }
    /**
     * Premium layout: the reverse visibility of initVip, with the main grid listing all twelve
     * premium benefits and no pop-up grid set up.
     */
    fun initSVip(){
        headerView.findViewById<RelativeLayout>(R.id.mRelVipInfo).visibility = View.GONE
        headerView.findViewById<RelativeLayout>(R.id.mSRelVipInfo).visibility = View.VISIBLE
        //高级会员
        val mRecycle = headerView.findViewById<RecyclerView>(R.id.mRecycle)
        mRecycle.layoutManager = GridLayoutManager(this,4)
        // Reuses openBlackAdapter, whose contents are replaced by the list below.
        mRecycle.adapter = openBlackAdapter
        val blackList = arrayListOf<VipWelfare>().apply {
            add(VipWelfare(getDraw(R.mipmap.ic_svip_1),getCol(R.color.col_f5e0cd),getString(R.string.black_gold_1)))
            add(VipWelfare(getDraw(R.mipmap.ic_svip_2),getCol(R.color.col_f5e0cd),getString(R.string.black_gold_2)))
            add(VipWelfare(getDraw(R.mipmap.ic_svip_3),getCol(R.color.col_f5e0cd),getString(R.string.black_gold_3)))
            add(VipWelfare(getDraw(R.mipmap.icon_vip_5),getCol(R.color.col_f5e0cd),getString(R.string.gold_5)))
            add(VipWelfare(getDraw(R.mipmap.icon_vip_1),getCol(R.color.col_f5e0cd),getString(R.string.gold_1)))
            add(VipWelfare(getDraw(R.mipmap.icon_vip_2),getCol(R.color.col_f5e0cd),getString(R.string.gold_2)))
            add(VipWelfare(getDraw(R.mipmap.icon_vip_3),getCol(R.color.col_f5e0cd),getString(R.string.gold_3)))
            add(VipWelfare(getDraw(R.mipmap.icon_vip_4),getCol(R.color.col_f5e0cd),getString(R.string.gold_4)))
            add(VipWelfare(getDraw(R.mipmap.ic_svip_4),getCol(R.color.col_f5e0cd),getString(R.string.black_gold_4)))
            add(VipWelfare(getDraw(R.mipmap.icon_vip_7),getCol(R.color.col_f5e0cd),getString(R.string.gold_7)))
            add(VipWelfare(getDraw(R.mipmap.icon_vip_6),getCol(R.color.col_f5e0cd),getString(R.string.gold_6)))
            add(VipWelfare(getDraw(R.mipmap.icon_vip_8),getCol(R.color.col_f5e0cd),getString(R.string.gold_8)))
        }
        openBlackAdapter.setNewData(blackList)
    }

    /**
     * The !! makes a missing drawable resource throw at once rather than pass null into
     * VipWelfare.
     */
    fun getDraw(draw:Int):Drawable = ContextCompat.getDrawable(this,draw)!!
    fun getCol(col:Int) = ContextCompat.getColor(this,col)
    /**
     * Goods reload through the base class, and then the header data is requested again, so a role
     * change redraws the whole header.
     */
    override fun onRefresh() {
        super.onRefresh()
        mViewModel.getVipPrice()
        mViewModel.getMyInfoV2()
    }

    /**
     * Built on the first order with a positive cost, then reused for later orders.
     */
    private val mVipPaymentDialog: VipPaymentDialog by lazy {
        VipPaymentDialog(this)
    }

    /**
     * The exit animation runs on the parent view, but only v itself is set to GONE once the
     * animation ends, so the parent stays in the layout.
     */
    fun addGoneAnima(v:View){
        val up = AnimationUtils.loadAnimation(this, R.anim.view_gone_bottom_exit)
        //动画监听 实现view隐藏
        (v.parent as View).animation = up
        (v.parent as View).startAnimation(up)
        (v.parent as View).animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
            }

            // Hiding waits for the end of the animation so the exit stays visible while it plays.
            override fun onAnimationEnd(animation: Animation?) {
                v.visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })
    }

    /**
     * The view becomes visible before the enter animation is attached, so it appears while the
     * animation plays. The animation is assigned with setAnimation, not started with
     * startAnimation as addGoneAnima does.
     */
    fun addVisAnima(v:View){
        val up = AnimationUtils.loadAnimation(this, R.anim.view_gone_bottom_enter)
        v.visibility = View.VISIBLE
        v.animation = up
    }

    /**
     * Puts the current country's currency before the amount, so the label changes if
     * MyApp.mCountryCoin changes before this runs.
     */
    fun TextView.setTxtFlag(money: String)  {
        text= MyApp.mCountryCoin + money
        // The strike-through is added to the paint flags already set.
        paint.flags = paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
    }

    /**
     * Runs on the main thread for each payment callback event, so the header and goods show the
     * new membership state after payment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun payCallback(pEvent: PayCallbackEvent) {
        onRefresh()
    }
}
