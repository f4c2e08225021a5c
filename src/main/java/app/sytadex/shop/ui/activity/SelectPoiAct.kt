/*
 * Lets the user pick a place and returns it to the caller as an activity result. A location fix
 * from MapLocationHelper triggers an AMap POI search within 1500 m of that fix, paged through the
 * list base class. Typing text instead requests AMap input tips for that text in the city passed
 * in the launching intent, and those tips replace the list. Tapping a row returns it under the
 * "tip" extra, while the no-location view returns RESULT_OK with no extra.
 */
package app.sytadex.shop.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.View

import androidx.appcompat.widget.SearchView

import app.sytadex.shop.R
import app.sytadex.shop.bean.SearchPoiBean
import app.sytadex.shop.ui.adapter.SelectPoiAdapter
import app.sytadex.shop.ui.base.ListAct
import app.sytadex.shop.utils.MapLocationHelper
import app.sytadex.shop.vm.ToolsViewModel
import app.sytadex.shop.ext.checkSingleClick

import com.amap.api.location.AMapLocation
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.help.Inputtips
import com.amap.api.services.help.InputtipsQuery
import com.amap.api.services.help.Tip
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vondear.rxtool.RxKeyboardTool

import kotlinx.android.synthetic.main.act_select_poi.*

class SelectPoiAct : ListAct<ToolsViewModel, SearchPoiBean>(), Inputtips.InputtipsListener,
    PoiSearch.OnPoiSearchListener, MapLocationHelper.LocationCallBack {
    
    companion object {
        /**
         * AMap success code checked by both callbacks; other tip codes are only logged and other
         * POI codes are ignored.
         */
        const val AMAP_CODE_SUCCESS = 1000
        /**
         * Page size for the nearby POI search.
         */
        const val LIMIT = 20
        /**
         * Intent extra key whose value is the city passed to every input-tips query.
         */
        const val DEFAULT_CITY_CODE = "city_code"
    }
    
    private lateinit var helper: MapLocationHelper
    // Latest fix; while it is null requestPoi does nothing, so no nearby results load before the
    // first location callback.
    private var location: AMapLocation? = null
    // Built once in initLogic with an empty query; requestPoi swaps in a fresh query and bound on
    // every request.
    private var poiSearch: PoiSearch? = null
    
    override fun getMLayoutRes(): Int? = R.layout.act_select_poi
    
    override fun dataObserver() {}
    
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        edtInput.onActionViewExpanded()
        edtInput.queryHint = getString(R.string.hint_select_poi)
        // The search plate, submit area and text view are private SearchView fields, so they are
        // read by reflection; getDeclaredField throws if a field name is absent.
        val field1 = edtInput.javaClass.getDeclaredField("mSearchPlate")
        field1.isAccessible = true
        val searchPlate = field1.get(edtInput) as View
        searchPlate.background = null
        
        val field2 = edtInput.javaClass.getDeclaredField("mSubmitArea")
        field2.isAccessible = true
        val submitArea = field2.get(edtInput) as View
        submitArea.background = null
        //再通过反射获取到内部的TextView, 从而设置字号
        val field3 = edtInput.javaClass.getDeclaredField("mSearchSrcTextView")
        field3.isAccessible = true
        val searchText = field3.get(edtInput) as SearchView.SearchAutoComplete
        searchText.textSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            6F,
            edtInput.resources.displayMetrics
        )                                     //设置字号
        edtInput.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                return false
            }
            
            // Non-empty text starts an asynchronous tips request; clearing the text reloads the
            // nearby list from page 1. Returning true marks the change as handled.
            override fun onQueryTextChange(newText: String?): Boolean {
                if (!TextUtils.isEmpty(newText)) {
                    val inputQuery = InputtipsQuery(newText, intent.getStringExtra(DEFAULT_CITY_CODE))
                    val inputTips = Inputtips(this@SelectPoiAct, inputQuery)
                    inputTips.setInputtipsListener(this@SelectPoiAct)
                    inputTips.requestInputtipsAsyn()
                } else {
                    onRefresh()
                }
                return true
            }
        })
        // Hides the soft keyboard 100 ms later, after the view has been expanded.
        edtInput.postDelayed(Runnable {
            RxKeyboardTool.hideSoftInput(this)
        }, 100)
        
        //启动定位
        helper = MapLocationHelper(this)
        helper.startMapLocation()
    }
    
    override fun getAdapter(): BaseQuickAdapter<SearchPoiBean, BaseViewHolder>? {
        return SelectPoiAdapter()
    }
    
    // Resets paging to page 1 and disables load-more, then reloads; used after a new fix and when
    // the query text is cleared.
    override fun onRefresh() {
        isLoadState = 1
        mAdapter?.setEnableLoadMore(false)
        mPage = 1
        mIsLoading = false
        refreshData()
    }
    
    override fun setEventListeners() {
        tvCancel.setOnClickListener {
            finish()
        }
        // Rows hold either nearby POIs or tips, both as SearchPoiBean, so the caller receives the
        // same type either way.
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            view?.checkSingleClick {
                val item = adapter.getItem(position) as SearchPoiBean
                val intent = Intent()
                intent.putExtra("tip", item)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
        // RESULT_OK with an empty intent, so the caller finds no "tip" extra.
        mTvNoLocation.setOnClickListener {
            it.checkSingleClick {
                val intent = Intent()
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }
    
    private fun convertToLatLonPoint(lat: Double, lon: Double): LatLonPoint {
        return LatLonPoint(lat, lon)
    }
    
    override fun initLogic() {
        val query = PoiSearch.Query("", "", "")//定义查询条件
        poiSearch = PoiSearch(this, query)
        poiSearch?.setOnPoiSearchListener(this)
    }
    
    override fun refreshData() {
        requestPoi()
    }
    
    private fun requestPoi() {
        // Uses the fix's city, coordinates and the current page, so each page is fetched around
        // the same stored location.
        location?.let { location ->
            val query = PoiSearch.Query("", "", location.city)
            query.pageSize = LIMIT//设置查询每页返回的数据条数
            query.pageNum = mPage  //设置查询将要返回数据页的索引
            poiSearch?.query = query
            // Circle of 1500 m around the fix, with results sorted by distance.
            poiSearch?.bound = PoiSearch.SearchBound(
                convertToLatLonPoint(
                    location.latitude,
                    location.longitude
                ), 1500, true
            )
            poiSearch?.searchPOIAsyn() // 搜索附近地址
        }
    }
    
    // Tips without a point are dropped; for example, 5 tips of which 2 lack a point give 3 rows.
    // setNewData replaces the whole list, so tips are not paged like nearby results.
    override fun onGetInputtips(p0: MutableList<Tip>?, rCode: Int) {
        if (rCode == AMAP_CODE_SUCCESS) {// 正确返回
            var search = mutableListOf<SearchPoiBean>()
            p0?.forEach {
                val point = it.point
                if (point != null) {
                    search.add(SearchPoiBean(it.name, it.address, point.latitude, point.longitude))
                }
            }
            Log.e("shit", "====" + search.size)
            mAdapter?.setNewData(search)
        } else {
            Log.e("shit", "错误码 :" + rCode)
        }
    }
    
    override fun onPoiItemSearched(p0: PoiItem?, p1: Int) {
    }
    
    override fun onPoiSearched(p0: PoiResult?, p1: Int) {
        if (p1 == AMAP_CODE_SUCCESS) {
            // pois may be null, which leaves the list empty; loadListData from the base class
            // takes this page's rows.
            val result = p0?.pois
            var search = mutableListOf<SearchPoiBean>()
            result?.forEach {
                search.add(SearchPoiBean(it.title, it.snippet, it.latLonPoint.latitude, it.latLonPoint.longitude))// 附近地址列表
            }
            loadListData(search)
        }
    }
    
    override fun onCallFailed() {
    }
    
    // A null fix is ignored; each non-null fix is stored and restarts the nearby search from page
    // 1.
    override fun onCallLocationSuc(location: AMapLocation?) {
        location?.let {
            this.location = location
            onRefresh()
        }
    }
    
    override fun onDestroy() {
        super.onDestroy()
        // Stops the location updates started in initView.
        helper.stopMapLocation()
    }
}
