/*
 * Shows the business-school screen: a banner header above a list of school categories. initLogic
 * asks VipViewModel for banner images and the school list, and the observers in dataObserver put
 * the answers into the banner and into loadListData. A tap on a list row opens SchoolWebAct
 * straight from the row's bean. A tap on a banner first fetches the course detail, and
 * SchoolWebAct opens when that answer arrives. A tap on a row's child view opens SchoolListAll for
 * that category. mBanner comes from the header, so initHeaderView must run before the listeners,
 * the banner observer or onStart use it.
 */
package app.sytadex.shop.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.BannerBean
import app.sytadex.shop.bean.SchoolBean
import app.sytadex.shop.ui.adapter.SchoolAdapter
import app.sytadex.shop.ui.base.ListAct
import app.sytadex.shop.utils.BannerImageLoader
import app.sytadex.shop.utils.FBUtils
import app.sytadex.shop.vm.VipViewModel
import app.sytadex.shop.ext.checkSingleClick
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.youth.banner.Banner
import org.jetbrains.anko.startActivity

class SchoolAct : ListAct<VipViewModel, SchoolBean>() {
    lateinit var mBanner: Banner
    /**
     * Holds the banner data shown last, so a tap position can be mapped back to its record; it
     * starts empty until the first banner answer arrives.
     */
    private var mBannerList: List<BannerBean> = ArrayList()
    override fun initEmptyData() {
        mEmptyView?.findViewById<TextView>(R.id.mTvContent)?.text = getString(R.string.not_data)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setNavTitle(R.string.business_school)
    }

    override fun getHeaderView() = R.layout.header_school

    /**
     * The row callback receives the tapped SchoolBean and passes its URL, its title and the whole
     * bean as extras.
     */
    override fun getAdapter(): BaseQuickAdapter<SchoolBean, BaseViewHolder>? = SchoolAdapter {
        startActivity<SchoolWebAct>(
            "web_url" to it.html_url,
            "web_title" to it.title,
            "data" to it
        )
    }

    override fun hasHeader() = true
    override fun dataObserver() {
        mViewModel.mBannerLiveData.observe(this, Observer {
            // A null response or null data is ignored, so the banner keeps the images it already
            // shows.
            val data = it?.data ?: return@Observer
            // The list and the images are set from the same data, so banner position N matches
            // mBannerList[N].
            mBannerList = data
            mBanner.setImages(data.map { it1 -> it1.image })
            mBanner.start()
        })
        // A banner tap requests its course; the answer opens the course page.
        mViewModel.mSchoolDetailLiveData.observe(this, Observer {
            val data = it?.data ?: return@Observer
            startActivity<SchoolWebAct>("web_url" to data.html_url, "web_title" to data.title, "data" to data)
        })
        mViewModel.mSchoolLiveData.observe(this, Observer {
            val data = it?.data ?: return@Observer
            loadListData(data)
        })
    }

    override fun initHeaderView(view: View) {
        super.initHeaderView(view)
        mBanner = view.findViewById(R.id.mBanner)
        // indicator style and gravity as raw Banner config values
        mBanner.setBannerStyle(1)
        mBanner.setIndicatorGravity(6)
        mBanner.setImageLoader(BannerImageLoader())

    }

    override fun setEventListeners() {
        mBanner.setOnBannerListener {
            // The banner's position is zero-based and indexes straight into mBannerList.
            mViewModel.getSchoolDetail(mBannerList[it].record_id.toString())
            if (!MyApp.mToken.isNullOrEmpty()) {
                // Logs a one-based position, so a tap on the first banner logs 1, and it logs only
                // when a token is present.
                FBUtils.logBanner_clickEvent(it + 1)
            }
        }
        onClickIvBackEvent {
            onBackPressed()
        }
        mAdapter?.setOnItemChildClickListener { adapter, view, position ->
            checkSingleClick(view) {
                val data = adapter.getItem(position) as SchoolBean
                // These keys must match SchoolListAll.TYPE_ID and TYPE_NAME, or that screen gets
                // null extras.
                startActivity<SchoolListAll>("typeId" to data.id, "typeName" to data.name)
            }

        }
    }

    override fun initLogic() {
        mViewModel.getBanner(4)
        mViewModel.getSchoolList()
    }

    override fun onStart() {
        super.onStart()
        // Auto-play runs only while the activity is visible: it starts here and stops in onStop.
        mBanner.startAutoPlay()
    }

    override fun onStop() {
        super.onStop()
        mBanner.stopAutoPlay()
    }

}
