/*
 * Shows the limited-time seckill goods as a paged list under a header that holds an image banner
 * and a scrolling winners notice. Requests go out through ActivityViewModel: the banner in
 * initView, winners and goods in initLogic, and news in onResume. The answers come back through
 * its LiveData observers, which fill the header views, the list and a popup dialog. Tapping a
 * goods item opens SeckillDetailAct for a result, and a matching result reloads the list.
 */
package app.sytadex.shop.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.BannerBean
import app.sytadex.shop.bean.SeckillGoodsBean
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ext.clickBanner
import app.sytadex.shop.ui.activity.SeckillDetailAct
import app.sytadex.shop.ui.adapter.SeckillAdapter
import app.sytadex.shop.ui.base.ListFrag
import app.sytadex.shop.utils.ActResConst
import app.sytadex.shop.utils.BannerImageLoader
import app.sytadex.shop.vm.ActivityViewModel
import app.sytadex.shop.widget.SkillDialog

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.youth.banner.Banner
import com.youth.banner.BannerConfig

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import org.jetbrains.anko.internals.AnkoInternals

/**
 * @description 限时秒杀
 */


class SeckillFrag : ListFrag<ActivityViewModel, SeckillGoodsBean>() {

    //通知View
    private lateinit var mTvNotify: TextView
    /**
     * Both notice views are lateinit and are set in initHeaderView. The winners observer writes to
     * them, so the header must be bound before winners data arrives.
     */
    private lateinit var mLlNotify: LinearLayout

    //轮播相关
    private var mBanner: Banner? = null
    /**
     * Kept in the same order as the images handed to the banner, so a banner click position
     * indexes straight into this list. It stays empty until banner data arrives.
     */
    private var mBannerList: List<BannerBean> = ArrayList()

    /**
     * Created only on first use, when news data asks for the dialog. requireActivity means the
     * fragment must be attached by then.
     */
    private val skillDialog by lazy {
        SkillDialog(requireActivity())
    }

    override fun getHeaderView() = R.layout.header_seckill

    override fun getAdapter(): BaseQuickAdapter<SeckillGoodsBean, BaseViewHolder>? {
        return SeckillAdapter()
    }

    override fun hasHeader() = true

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // view!! assumes the fragment view exists when initView runs. This paints the refresh
        // layout behind the list in the seckill red.
        view!!.findViewById<SwipeRefreshLayout>(R.id.mRefreshLayout)
            .setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.skill_red))
        mViewModel.getBanner(3)
    }

    override fun dataObserver() {
        //Banner
        mViewModel.mBannerLiveData.observe(this) {
            // A null response or one without data is ignored, which leaves any earlier banner in
            // place.
            it ?: return@observe
            val data = it.data ?: return@observe
            mBannerList = data
            // Images keep the data order, which keeps click positions matched to mBannerList.
            // start() comes after setImages so the banner shows the new set.
            mBanner?.setImages(data.map { banner -> banner.image })
            mBanner?.start()
        }

        mViewModel.mSeckillGoodsListLiveData.observe(viewLifecycleOwner) {
            it ?: return@observe
            val list = it.data ?: return@observe

            loadListData(list)
            // The footer is added only while none exists, so loading further pages never stacks a
            // second footer.
            if (mAdapter?.footerLayoutCount == 0) {
                mAdapter?.addFooterView(LayoutInflater.from(requireActivity()).inflate(R.layout.skill_footer, null))
            }
        }

        mViewModel.mGetWinnersInfoLiveData.observe(viewLifecycleOwner) {
            it ?: return@observe
            val list = it.data ?: return@observe
            // An empty winners list hides the whole notice row instead of showing blank text.
            if (list.isEmpty()) {
                mLlNotify.visibility = View.GONE
            } else {
                // Each entry's text gets two trailing spaces, so texts A and B become "A  B  " on
                // one line.
                val sb = StringBuffer()
                list.forEach { bean ->
                    sb.append(bean.text + "  ")
                }
                mTvNotify.text = sb
                // A TextView set to marquee ellipsizing scrolls only while selected. The row is
                // made visible only after its text is set.
                mTvNotify.isSelected = true
                mLlNotify.visibility = View.VISIBLE
            }
        }

        mViewModel.mGetNewsLiveData.observe(this) {
            it ?: return@observe
            val skillBean = it.data ?: return@observe
            // The dialog appears only for show_type 1 or 2; any other value leaves it hidden. It
            // is shown first and then filled from the bean.
            if (skillBean.show_type == 2 || skillBean.show_type == 1) {
                skillDialog.show()
                skillDialog.setView(skillBean)
            }
        }
    }

    override fun setEventListeners() {
        // mBanner is set in initHeaderView. If it is still null here, no banner click listener is
        // attached.
        mBanner?.setOnBannerListener { position ->
            clickBanner(mBannerList[position])
        }

        mAdapter?.setOnItemClickListener { adapter, view, position ->
            checkSingleClick(view) {
                // The tapped item's id goes to the detail screen under the seckill_detail_id key.
                val bean = adapter.getItem(position) as SeckillGoodsBean
                // REQUEST_REFRESH_LIST is matched in onActivityResult. The list reloads only when the
                // detail screen answers with RESULT_REFRESH_LIST.
                startActivityForResult(
                    AnkoInternals.createIntent(
                        requireActivity(),
                        SeckillDetailAct::class.java,
                        arrayOf("seckill_detail_id" to bean.id)
                    ),
                    ActResConst.REQUEST_REFRESH_LIST
                )
            }
        }
    }

    override fun initLogic() {
        // Winners are requested only when isLoadState() returns 1. The goods page at mPage is
        // requested every time, 10 items per page.
        if (isLoadState() == 1) mViewModel.getWinnersInfo()
        mViewModel.getSeckillGoodsList(mPage, 10)
    }

    override fun onResume() {
        super.onResume()
        // News is fetched on every resume, but only when MyApp.mToken is neither null nor empty,
        // so returning to the screen can show the dialog again.
        if (!MyApp.mToken.isNullOrEmpty()) {
            mViewModel.getNews()
        }
    }

    override fun initHeaderView(pHeaderView: View) {
        mTvNotify = pHeaderView.findViewById(R.id.mTvNotify)
        mLlNotify = pHeaderView.findViewById(R.id.mLlNotify)

        mBanner = pHeaderView.findViewById(R.id.mBanner)
        mBanner?.setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
        mBanner?.setIndicatorGravity(BannerConfig.CENTER)
        mBanner?.setImageLoader(BannerImageLoader())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // the detail screen reports a change, so reload the list
        if (requestCode == ActResConst.REQUEST_REFRESH_LIST && resultCode == ActResConst.RESULT_REFRESH_LIST) {
            onRefresh()
        }
    }

    override fun onStart() {
        super.onStart()
        // Autoplay runs only between onStart and onStop, so the banner does not keep scrolling
        // while the fragment is stopped.
        mBanner?.startAutoPlay()
    }

    override fun onStop() {
        super.onStop()
        mBanner?.stopAutoPlay()
    }
}
