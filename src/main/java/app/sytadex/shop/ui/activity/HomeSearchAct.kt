/*
 * Shows a search screen with the saved search history as a tag flow and hot keywords in a
 * two-column grid. History is kept by CacheUtil as a JSON list, and every change is written back,
 * read again into historyList, and redrawn through initHistory. Tapping the search box, a history
 * tag or a hot keyword opens HomeSearchList for a result. On any return, the history is reloaded
 * and hot keywords are fetched again. A long press on a tag reveals its delete icon, and
 * showDelete makes sure only one icon is visible at a time.
 */
package app.sytadex.shop.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager

import app.sytadex.shop.R
import app.sytadex.shop.bean.HotBean
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.net.BaseResponse
import app.sytadex.shop.ui.adapter.HotSearchAdapter
import app.sytadex.shop.ui.base.BaseAct
import app.sytadex.shop.utils.cache.CacheUtil
import app.sytadex.shop.vm.HomeViewModel
import app.sytadex.shop.widget.ConfirmDialog

import com.google.gson.Gson
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter

import kotlinx.android.synthetic.main.act_homesearch.*

import org.jetbrains.anko.startActivityForResult

class HomeSearchAct : BaseAct<HomeViewModel>() {
    lateinit var hotAdapter: HotSearchAdapter
    /**
     * The one delete icon shown by a long press, or null when none is showing; touches, long
     * presses and initHistory all clear it.
     */
    var showDelete: ImageView? = null
    internal val mConfirmDialog: ConfirmDialog by lazy { ConfirmDialog(this) }
    var historyList: MutableList<String> = mutableListOf()
    override fun getMLayoutRes(): Int = R.layout.act_homesearch

    override fun initView(savedInstanceState: Bundle?) {
        val searchList = CacheUtil.getPostHomeSearchHistory()
        historyList = searchList
        initHistory(historyList)
        initHot()
    }

    override fun dataObserver() {
        mViewModel.run {
            mHotSearch.observe(
                this@HomeSearchAct,
                Observer<BaseResponse<List<HotBean>>> { resultBean ->
                    val searchList = resultBean?.data
                    // The hot section hides when the response, its data, or the list is empty, but
                    // setNewData still gets the possibly null list.
                    if (searchList == null || searchList.isEmpty()) {
                        mHot.visibility = View.GONE
                    } else {
                        mHot.visibility = View.VISIBLE
                    }
                    hotAdapter.setNewData(searchList)
                }
            )
        }
    }

    /**
     * While a delete icon is showing, a touch that reaches the activity only hides it and consumes
     * the event.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (showDelete != null) {
            showDelete?.visibility = View.GONE
            showDelete = null
            return true
        }

        return super.onTouchEvent(event)
    }

    override fun setEventListeners() {
        mTvCancel.setOnClickListener {
            it.checkSingleClick {
                finish()
            }
        }
        mIvDel.setOnClickListener {
            it.checkSingleClick {
                // The listener is set again on every click, before show. Confirming stores an
                // empty JSON array and redraws an empty flow.
                mConfirmDialog.setOnConfirmListener {
                    val list: MutableList<String> = mutableListOf()
                    CacheUtil.setPostHomeSearchHistory(Gson().toJson(list))
                    initHistory(mutableListOf())
                    // initHistory decides visibility from historyList, which is not emptied here,
                    // so the section is hidden explicitly.
                    mHistory.visibility = View.GONE
                }
                mConfirmDialog.show()
                mConfirmDialog.setMsg(getString(R.string.clear_history))
            }
        }

        mEdit.setOnClickListener {
            it.checkSingleClick {
                // Every launch uses request code 0, and onActivityResult refreshes on any return
                // without checking the code.
                startActivityForResult<HomeSearchList>(0)
            }
        }
        hotAdapter.setOnItemClickListener { adapter, view, position ->
            view.checkSingleClick {
                val hotBean = adapter.getItem(position) as HotBean
                val keyword = hotBean.keyword
                startActivityForResult<HomeSearchList>(
                    0,

                    "key_word" to keyword
                )
            }
        }
    }

    /**
     * Asks for hot keywords with "post"; the observer set up in dataObserver fills the grid from
     * mHotSearch.
     */
    override fun initLogic() {
        mViewModel.hotSearch("post")
    }

    fun initHistory(list: List<String>) {
        // Visibility follows the historyList field, not the list argument, so callers must assign
        // historyList first.
        if (historyList.isEmpty()) {
            mHistory.visibility = View.GONE
        } else {
            mHistory.visibility = View.VISIBLE
        }
        showDelete = null
        mTagLow.removeAllViews()
        mTagLow.adapter = object : TagAdapter<String>(list) {
            override fun getView(parent: FlowLayout?, position: Int, t: String?): View {
                val views = LayoutInflater.from(this@HomeSearchAct)
                    .inflate(R.layout.item_search_history, parent, false)
                views.findViewById<TextView>(R.id.mTvName).text = list[position]
                // The icon's tag holds its position, which its click handler uses to choose the
                // keyword in historyList.
                views.findViewById<ImageView>(R.id.mDelItem).tag = position
                // the item view keeps its delete icon as tag for the long-click toggle
                views.tag = views.findViewById<ImageView>(R.id.mDelItem)
                views.findViewById<ImageView>(R.id.mDelItem).setOnClickListener {
                    updateKey(historyList[views.findViewById<ImageView>(R.id.mDelItem).tag as Int], false)
                }
                views.setOnLongClickListener {
                    // If any icon is already showing, a long press only hides that icon, so
                    // showing another one takes a second long press.
                    if (showDelete != null) {
                        showDelete?.visibility = View.GONE
                        showDelete = null
                        return@setOnLongClickListener true
                    }
                    showDelete = it.tag as ImageView
                    (it.tag as View).visibility = View.VISIBLE
                    return@setOnLongClickListener true
                }
                views.setOnClickListener {
                    startActivityForResult<HomeSearchList>(
                        0,
                        "key_word" to historyList[position]
                    )
                }
                return views
            }
        }
    }

    /**
     * Adding moves an existing keyword to the front. Otherwise, with 10 stored it drops the last
     * one before inserting at index 0, so the list stays at most 10. For example, with 10 entries
     * a new "a" removes the tenth and leads the list, and an existing "b" at index 4 moves to
     * index 0. Removing drops the first match if there is one. The result is saved, read back and
     * redrawn.
     */
    fun updateKey(keyStr: String, isAdd: Boolean = true) {
        val mutableList = CacheUtil.getPostHomeSearchHistory()
        if (isAdd) {
            if (mutableList.contains(keyStr)) {
                mutableList.remove(keyStr)
            } else if (mutableList.size >= 10) {
                mutableList.removeAt(mutableList.size - 1)
            }
            mutableList.add(0, keyStr)
        } else {
            if (mutableList.contains(keyStr)) {
                mutableList.remove(keyStr)
            }
        }
        CacheUtil.setPostHomeSearchHistory(Gson().toJson(mutableList))
        val searchHistory = CacheUtil.getPostHomeSearchHistory()
        historyList = searchHistory
        initHistory(historyList)
    }

    private fun initHot() {
        hotAdapter = HotSearchAdapter()
        mHotRecycle.layoutManager = GridLayoutManager(this, 2)
        mHotRecycle.adapter = hotAdapter
    }

    /**
     * HomeSearchList may change the stored history, so it is reread here regardless of resultCode,
     * and the hot keywords are requested again.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        super.onActivityResult(requestCode, resultCode, data)
        val searchHistory = CacheUtil.getPostHomeSearchHistory()
        historyList = searchHistory
        initHistory(historyList)
        initLogic()
    }
}
