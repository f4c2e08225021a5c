/*
 * Shows goods categories as a vertical list of top-level categories beside a three-column grid of
 * subcategories, with a banner header above the grid. initLogic asks ShopViewModel for the banner
 * and the top-level categories. The top-level observer marks the entry at selectPos and requests
 * its subcategories. The subcategory observer turns each parent and its children into expandable
 * items. selectPos is the shared state: list taps and ChangeShopNavEvent both go through
 * changeTab, which moves the selection mark and reloads the subcategories. Tapping a subcategory
 * opens GoodsListAct for it.
 */
package app.sytadex.shop.ui.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.sytadex.shop.R
import app.sytadex.shop.bean.GoodsCateGoryBean
import app.sytadex.shop.bean.GoodsCategoryChild
import app.sytadex.shop.bean.GoodsCategoryParent
import app.sytadex.shop.event.ChangeShopNavEvent
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ext.clickBanner
import app.sytadex.shop.ui.activity.GoodsListAct
import app.sytadex.shop.ui.activity.ShopSearchInputAct
import app.sytadex.shop.ui.adapter.GoodsMainCategoryAdapter
import app.sytadex.shop.ui.adapter.GoodsSubCategoryAdapter
import app.sytadex.shop.ui.base.BaseFrag
import app.sytadex.shop.utils.BannerRoundImageLoader
import app.sytadex.shop.vm.ShopViewModel

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.youth.banner.Banner
import com.youth.banner.BannerConfig

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.internals.AnkoInternals

class GoodsCategoryFrag : BaseFrag<ShopViewModel>() {

    /**
     * Assigned only in initHeaderView, so initView must run before setEventListeners sets the
     * banner click listener.
     */
    private lateinit var mBanner: Banner

    /**
     * Index of the selected top-level category. It can be set before any data arrives, and the
     * first top-level load then applies it.
     */
    var selectPos = 0

    private val mGoodsMainCategoryAdapter: GoodsMainCategoryAdapter by lazy { GoodsMainCategoryAdapter() }
    private val mGoodsSubCategoryAdapter: GoodsSubCategoryAdapter by lazy { GoodsSubCategoryAdapter(null) }

    override fun getMLayoutRes(): Int? {
        return R.layout.frag_goods_category
    }

    override fun initView(savedInstanceState: Bundle?) {
        //一级分类
        requireView().findViewById<RecyclerView>(R.id.mRvCategoryMain).layoutManager = LinearLayoutManager(requireActivity())
        requireView().findViewById<RecyclerView>(R.id.mRvCategoryMain).adapter = mGoodsMainCategoryAdapter

        //二级分类
        val manager = GridLayoutManager(requireActivity(), 3)
        requireView().findViewById<RecyclerView>(R.id.mRvCategorySub).layoutManager = manager

        requireView().findViewById<RecyclerView>(R.id.mRvCategorySub).setHasFixedSize(false)
        // items of view type 1 take one column, all others span the full row
        mGoodsSubCategoryAdapter.spanSizeLookup = BaseQuickAdapter.SpanSizeLookup { gridLayoutManager, position ->
            return@SpanSizeLookup if (mGoodsSubCategoryAdapter.getItemViewType(position + 1) == 1) {
                1
            } else {
                manager.spanCount
            }
        }
        requireView().findViewById<RecyclerView>(R.id.mRvCategorySub).adapter = mGoodsSubCategoryAdapter

        // The header is inflated against the grid's parent without being attached, then added to
        // the adapter as a header view.
        val headView: View = layoutInflater.inflate(R.layout.header_goods_category,
            requireView().findViewById<RecyclerView>(R.id.mRvCategorySub).parent as ViewGroup, false)

        //banner
        initHeaderView(headView)

        mGoodsSubCategoryAdapter.addHeaderView(headView)
        // Expanding is done here for the empty adapter and again after each load, because
        // collapsed parents would hide their child items.
        mGoodsSubCategoryAdapter.expandAll()
    }

    private fun initHeaderView(headView: View) {
        mBanner = headView.findViewById(R.id.mBanner)
        mBanner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
        mBanner.setIndicatorGravity(BannerConfig.CENTER)
        mBanner.setImageLoader(BannerRoundImageLoader())
    }

    override fun dataObserver() {

        // The selection flag is set only when selectPos is a valid index, so an out-of-range index
        // leaves nothing marked and starts no subcategory request. The list is still shown.
        mViewModel.mMainGoodsCategoryLiveData.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                it.data?.let { data ->
                    if (data.isNotEmpty() && selectPos <= data.size - 1) {
                        data[selectPos].is_select = true
                        // The top-level id is converted to Int to be passed as the parent id for
                        // the subcategory request.
                        loadSubCategory(data[selectPos].id.toInt())
                    }
                    mGoodsMainCategoryAdapter.setNewData(data)
                }
            }
        })

        mViewModel.mSubGoodsCategoryLiveData.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                it.data?.let { data ->
                    val mDatas = ArrayList<MultiItemEntity>()
                    // Each parent category becomes one expandable item holding its children as
                    // sub-items, so the adapter can show parent rows and child cells in one grid.
                    data.forEach { categoryBean ->
                        val bean = GoodsCategoryParent(categoryBean)

                        categoryBean.children.forEach { childrenBean ->
                            bean.addSubItem(GoodsCategoryChild(childrenBean))
                        }

                        mDatas.add(bean)
                    }
                    mGoodsSubCategoryAdapter.setNewData(mDatas)
                    mGoodsSubCategoryAdapter.expandAll()
                }
            }
        })

        // The banner images are the image fields of the loaded entries, kept in the same order as
        // the entries.
        mViewModel.mBannerLiveData.observe(this, Observer {
            it?.data?.let { data ->
                mBanner.setImages(data.map { banner -> banner.image })
                mBanner.start()
            }
        })
    }

    override fun setEventListeners() {
        requireView().findViewById<ImageView>(R.id.mIvBack).setOnClickListener {
            requireActivity().finish()
        }

        mBanner.setOnBannerListener { position ->
            mViewModel.mBannerLiveData.value?.data?.get(position)?.let { clickBanner(it) }
        }

        mGoodsMainCategoryAdapter.setOnItemClickListener { adapter, view, position ->
            changeTab(position)
        }

        // Only child items are cast here. Only a click on mLlItem starts GoodsListAct, passing the
        // child's id as category_id and its name as category_name.
        mGoodsSubCategoryAdapter.setOnItemChildClickListener { adapter, view, position ->
            checkSingleClick(view) {
                val item = adapter.getItem(position) as GoodsCategoryChild
                if (view.id == R.id.mLlItem) {//子项点击
                    AnkoInternals.internalStartActivity(requireActivity(), GoodsListAct::class.java,
                        arrayOf("category_id" to item.childCategoryBean.id, "category_name" to item.childCategoryBean.name))
                }
            }
        }

        //搜索
        requireView().findViewById<ImageView>(R.id.mIvSearch).setOnClickListener {
            checkSingleClick(it) {
                AnkoInternals.internalStartActivity(requireActivity(), ShopSearchInputAct::class.java, emptyArray())
            }
        }

    }

    private fun loadSubCategory(parent_id: Int) {
        mViewModel.getSubGoodsCategory(parent_id)
    }

    /**
     * Only the banner and top-level requests start here. The first subcategory request comes from
     * the top-level observer once data arrives.
     */
    override fun initLogic() {
        mViewModel.getBanner(2)
        mViewModel.getMainGoodsCategory()

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changeNavTab(pEvent: ChangeShopNavEvent) {
        changeTab(pEvent.page)
    }

    /**
     * A repeat of the current index does nothing. selectPos is updated even when no data has
     * loaded yet. For example, if an event with page 2 arrives early, the later top-level load
     * marks index 2 and loads its subcategories.
     */
    private fun changeTab(pos: Int) {
        if (selectPos != pos) {
            selectPos = pos
            if (mGoodsMainCategoryAdapter.data.isNotEmpty()) {
                val bean = mGoodsMainCategoryAdapter.getItem(pos) as GoodsCateGoryBean
                if (null != bean) {
                    // Every flag is rewritten so that only the entry at pos stays selected, then
                    // the whole list is redrawn.
                    mGoodsMainCategoryAdapter.data.forEachIndexed { index, goodsCateGoryBean ->
                        goodsCateGoryBean.is_select = index == pos }
                    mGoodsMainCategoryAdapter.notifyDataSetChanged()
                    loadSubCategory(bean.id.toInt())
                }
            }
        }
    }

}
