/*
 * Shows a two-pane goods category screen: a vertical list of main categories on the left and a
 * 3-column grid of expandable sub-categories, under a banner header, on the right. initLogic
 * requests banners and main categories from ShopViewModel, and the LiveData observers fill the
 * adapters. The main-category observer marks the entry at selectPos and requests its
 * sub-categories, which come back through a second observer. Taps on the main list or a
 * ChangeShopNavEvent go through changeTab, which moves the highlight and reloads the
 * sub-categories. Taps on a sub-category open GoodsCommodityChildAct with that category's id.
 */
package app.sytadex.shop.ui.activity

import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.sytadex.shop.R
import app.sytadex.shop.bean.BannerBean
import app.sytadex.shop.bean.GoodsCateGoryBean
import app.sytadex.shop.bean.GoodsCategoryChild
import app.sytadex.shop.bean.GoodsCategoryParent
import app.sytadex.shop.event.ChangeShopNavEvent
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.net.BaseResponse
import app.sytadex.shop.ui.adapter.CommodityGoodsAdapter
import app.sytadex.shop.ui.adapter.GoodsSubCategoryAdapter
import app.sytadex.shop.ui.base.BaseAct
import app.sytadex.shop.utils.BannerRoundImageLoader
import app.sytadex.shop.vm.ShopViewModel

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.youth.banner.Banner

import kotlinx.android.synthetic.main.frag_goods_category.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import org.jetbrains.anko.startActivity

/**
 * Screen that pairs a main-category list with a grid of sub-categories for the selected main
 * category.
 */
class GoodsCategoryAct : BaseAct<ShopViewModel>() {

    /**
     * Assigned in initHeaderView, so initView must run before setEventListeners or the banner
     * observer touches it.
     */
    private lateinit var mBanner: Banner

    private val mGoodsMainCategoryAdapter: CommodityGoodsAdapter by lazy {CommodityGoodsAdapter()}
    /**
     * Starts with no data; rows arrive only through setNewData in the sub-category observer.
     */
    private val mGoodsSubCategoryAdapter: GoodsSubCategoryAdapter by lazy { GoodsSubCategoryAdapter(null) }

    /**
     * Index of the highlighted main category, starting at 0. changeTab can set it before any data
     * exists, and the main-category observer then highlights that index once the list arrives.
     */
    var selectPos=0

    override fun getMLayoutRes(): Int? { return R.layout.frag_goods_category }

    override fun initView(savedInstanceState: Bundle?) {
        //主分类的布局管理器
        mRvCategoryMain.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL,  false)
        //主分类的适配器
        mRvCategoryMain.adapter = mGoodsMainCategoryAdapter

        //设置布局管理器
        val gridManager = GridLayoutManager(this, 3)
        mRvCategorySub.layoutManager= gridManager
        // Replaces the manager set on the previous line. Both have 3 columns, so the
        // gridManager.spanCount read in the span lookup still gives 3.
        mRvCategorySub.layoutManager = GridLayoutManager(this,3)

        mRvCategorySub.setHasFixedSize(false)

        // Looks at the view type one position ahead, because the header shifts adapter positions
        // by one. If that row's type is 1 the row takes 1 column, otherwise all 3. For example,
        // with the header at 0 and a child row at 2, position 1 is checked as 2 and gets width 1.
        mGoodsSubCategoryAdapter.setSpanSizeLookup { _, position ->//category 占3份   item_group 占一份
            if (mGoodsSubCategoryAdapter.getItemViewType(position+1)==1) {
                1
            } else {
                gridManager.spanCount
            }
        }
        //设置子 item的适配器
        mRvCategorySub.adapter = mGoodsSubCategoryAdapter
        // 设置 header 会影响 adapter position
        val headView = layoutInflater.inflate(R.layout.header_goods_category, mRvCategorySub.parent  as ViewGroup, false)
        initHeaderView(headView)
        // 添加header
        mGoodsSubCategoryAdapter.addHeaderView(headView)

        //默认全部展开
        mGoodsSubCategoryAdapter.expandAll()
    }


    /**
     * Sets up the banner inside the grid header. Images are only supplied later, by the banner
     * observer.
     */
    private fun initHeaderView(headView:View) {
         mBanner = headView.findViewById(R.id.mBanner)
        // 设置banner样式
        mBanner.setBannerStyle(1)
        // 设置指示器位置（当banner模式中有指示器时)
        mBanner.setIndicatorGravity(6)

        mBanner.setImageLoader(BannerRoundImageLoader())

    }

    override fun dataObserver() {
        mViewModel.mMainGoodsCategoryLiveData.observe(this, object: Observer<BaseResponse<List<GoodsCateGoryBean>>>{
            override fun onChanged(it: BaseResponse<List<GoodsCateGoryBean>>?) {
                // Requests the sub-categories only when selectPos is within the list. The main
                // list is shown in every case, even when no entry gets highlighted. For example,
                // with selectPos 2 and 5 entries, entry 2 is highlighted and its id is sent to
                // loadSubCategory.
                if(it!=null){
                    it.data?.let {
                        if (it.isNotEmpty()&&selectPos<=it.size-1){
                            it[selectPos].is_select = true
                            loadSubCategory(it[selectPos].id.toInt())
                        }
                        mGoodsMainCategoryAdapter.setNewData(it)
                    }
                }

            }
        })

        mViewModel.mSubGoodsCategoryLiveData.observe(this, object: Observer<BaseResponse<List<GoodsCateGoryBean>>>{
            override fun onChanged(it: BaseResponse<List<GoodsCateGoryBean>>?) {
                if(it!=null){
                    val dataList = ArrayList<MultiItemEntity>()
                    it.data?.let {
                        // Builds one parent row per category and adds its children as sub-items.
                        // The result is a flat, expandable list for the multi-type adapter.
                        it.forEachIndexed { _index, goodsCateGoryBean ->
                            val categoryParent = GoodsCategoryParent(goodsCateGoryBean)
                            //添加二级分类
                            if (goodsCateGoryBean.children.isNotEmpty()){
                                goodsCateGoryBean.children.forEach {
                                    // Stamps each child with its parent's name and the parent's
                                    // position in this response. The click handler uses that index
                                    // to find children of the same parent.
                                    it.parent_name=goodsCateGoryBean.name
                                    it.index = _index
                                    categoryParent.addSubItem(GoodsCategoryChild(it))
                                }
                            }
                            dataList.add(categoryParent)
                        }

                        // Expands every parent after the new data is set, so that child rows are
                        // visible without a tap.
                        mGoodsSubCategoryAdapter.setNewData(dataList)
                        //默认全部展开
                        mGoodsSubCategoryAdapter.expandAll()

                    }
                }
            }
        })

        mViewModel.mBannerLiveData.observe(this,object: Observer<BaseResponse<List<BannerBean>>>{
            override fun onChanged(it: BaseResponse<List<BannerBean>>?) {
                if(it!=null){
                    it.data?.let {
                        // Feeds only the image field of each banner to the banner view, then
                        // starts it.
                        mBanner.setImages(it.map {
                            it.image
                        })
                        mBanner.start()
                    }

                }
            }
        } )
    }

    override fun setEventListeners() {
        mIvBack.setOnClickListener { finish() }
        mBanner.setOnBannerListener {

        }

        mGoodsMainCategoryAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, p1: View, i: Int) {
                changeTab(i)
            }

        })
        //二级分类的点击 item
        mGoodsSubCategoryAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener{
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
                view.checkSingleClick {
                    // Expects the tapped row to be a child entry, since the result is cast to
                    // GoodsCategoryChild.
                    val itemGoodsCategory = adapter.getItem(i) as GoodsCategoryChild
                    when(view.id){
                        R.id.mLlItem->{

                            val list:ArrayList<*> = adapter.data as ArrayList<*>
                            val categoryList = ArrayList<Any>()
                            list.forEach {
                                if (it is GoodsCategoryChild){
                                    if (it.childCategoryBean.index==itemGoodsCategory.childCategoryBean.index){
                                        categoryList.add(it.childCategoryBean)
                                        if (itemGoodsCategory.childCategoryBean.id==it.childCategoryBean.id){
                                            categoryList.size
                                        }
                                    }
                                }

                            }

                            // Opens the child-category goods screen and passes the tapped
                            // sub-category's id as the "id" extra.
                            startActivity<GoodsCommodityChildAct>("id" to itemGoodsCategory.childCategoryBean.id)


                        }
                        else->{
                        }
                    }
                }
            }
        })

        mIvSearch.setOnClickListener {
            it.checkSingleClick{
                startActivity<ShopSearchInputAct>()
            }
        }


    }

    /**
     * Only triggers the request. The result arrives through mSubGoodsCategoryLiveData.
     */
    private fun loadSubCategory(parent_id: Int) {
        mViewModel.getSubGoodsCategoryV2(parent_id)

    }

    /**
     * Starts both first loads. The sub-category load follows later, from the main-category
     * observer.
     */
    override fun initLogic() {

        //获取轮播图
        mViewModel.getBanner(2)
        mViewModel.getMainGoodsCategoryV2()
    }
    /**
     * EventBus delivers this on the main thread, so changeTab can touch the adapters directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changeNavTab(pEvent: ChangeShopNavEvent) {
        changeTab(pEvent.page)
    }

    private fun changeTab(pos: Int) {
        // Does nothing when pos is already selected. When the main list is still empty, it only
        // records pos, and the highlight is applied later by the main-category observer.
        if (selectPos!=pos){
            selectPos=pos
            if(mGoodsMainCategoryAdapter.data.size>0){
                val goodsCategory = mGoodsMainCategoryAdapter.getItem(pos) as GoodsCateGoryBean
                mGoodsMainCategoryAdapter.data.forEachIndexed{index, goodsCateGoryBean ->
                    //泛型约束
                    val categoryBean: GoodsCateGoryBean = goodsCateGoryBean
                    // Clears every other entry's flag, so that at most one main category is
                    // marked. notifyDataSetChanged then redraws all rows.
                    categoryBean.is_select = index==pos
                }
                mGoodsMainCategoryAdapter.notifyDataSetChanged()

                loadSubCategory(goodsCategory.id.toInt())
            }
        }
    }

}
