/*
 * Shows a two-column grid of goods matching a keyword, requested through the view model, and lets
 * the user open an item's detail screen or add an item through a child view. The keyword comes
 * from the launching intent or from the keyboard's search action; either way initLogic requests
 * results for it and moves it to the front of a cached search history. Observers registered in
 * dataObserver pass results to the inherited list loading and post EventBus update events after an
 * add succeeds. The edit box shows a clear icon while it has text, and cancel clears the text
 * before it closes the screen.
 */
package app.sytadex.shop.ui.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.sytadex.shop.R
import app.sytadex.shop.bean.GoodsListBean
import app.sytadex.shop.event.UpdateDepotEvent
import app.sytadex.shop.event.UpdateLiveAttrEvent
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.adapter.ProductSearchAdapter
import app.sytadex.shop.ui.base.ListAct
import app.sytadex.shop.utils.SpaceItemDecoration
import app.sytadex.shop.utils.cache.CacheUtil
import app.sytadex.shop.vm.SearchGoodsViewModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.hjq.toast.ToastUtils
import com.vondear.rxtool.RxKeyboardTool
import com.vondear.rxtool.view.RxToast
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

class ProductSearchAct : ListAct<SearchGoodsViewModel, GoodsListBean>() {

    companion object {
        const val SEARCH_KEYWORD = "search_keyword"
    }

    /**
     * Search results reach loadListData only when both the response and its data are non-null; the
     * depot add posts both the depot and live-attribute events, while the live-goods add posts
     * only the depot event.
     */
    override fun dataObserver() = mViewModel.run {
        mSearchLiveGoodsLiveData.observe(this@ProductSearchAct, Observer {
            it?.data?.let { data -> loadListData(data) }
        })
        mAddDepotData.observe(this@ProductSearchAct, Observer {
            ToastUtils.show(R.string.add_sale_success)
            EventBus.getDefault().post(UpdateDepotEvent())
            EventBus.getDefault().post(UpdateLiveAttrEvent())
        })
        mAddLiveGoodsLiveData.observe(this@ProductSearchAct, Observer {
            EventBus.getDefault().post(UpdateDepotEvent())
            RxToast.showToast(R.string.add_circle_success)
        })
    }

    /**
     * An empty keyword, as on a launch without the extra, is still requested and also stored in
     * the history.
     */
    override fun initLogic() {
        mViewModel.getSearchForLive(keyword, mPage)
        updateKey(keyword)
    }

    private var keyword = ""

    override fun getMLayoutRes(): Int? = R.layout.act_home_search_list

    override fun getAdapter(): BaseQuickAdapter<GoodsListBean, BaseViewHolder>? = ProductSearchAdapter()

    /**
     * Adds the spacing decoration as a side effect, so the layout holding mRecyclerView must
     * already be set; each further call would add another decoration.
     */
    override fun getLayoutManager(): RecyclerView.LayoutManager {
        val dimension = resources.getDimension(R.dimen.dp_12)
        val itemDecoration = SpaceItemDecoration(dimension.toInt(), 0, true, 1)
        findViewById<RecyclerView>(R.id.mRecyclerView).addItemDecoration(itemDecoration)
        return GridLayoutManager(this, 2)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        if (intent.hasExtra(SEARCH_KEYWORD)) {
            keyword = intent.getStringExtra(SEARCH_KEYWORD)
            findViewById<EditText>(R.id.mEdit).apply {
                setText(keyword)
                // Places the cursor after the prefilled keyword.
                setSelection(keyword.length)
            }
        }
    }

    override fun setEventListeners() {
        findViewById<TextView>(R.id.mTvCancel).setOnClickListener {
            checkSingleClick(it) { cancel() }
        }
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            checkSingleClick(view) {
                val model = adapter.getItem(position) as GoodsListBean
                startActivity<ProductDetailAct>("goods_id" to model.id)
            }
        }
        mAdapter?.setOnItemChildClickListener { adapter, view, position ->
            checkSingleClick(view) {
                val item = adapter.getItem(position) as GoodsListBean
                // The item id is sent as a string; the outcome arrives through
                // mAddLiveGoodsLiveData.
                mViewModel.setLiveGoods(item.id.toString())
            }
        }
        findViewById<ImageView>(R.id.mIvClear).run {
            setOnClickListener {
                checkSingleClick(it) {
                    this@ProductSearchAct.findViewById<EditText>(R.id.mEdit).setText("")
                    // Emptying the text also fires afterTextChanged, which hides the icon as well.
                    it.visibility = View.GONE
                }
            }
        }
        findViewById<EditText>(R.id.mEdit).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                s.toString().apply {
                    // Keeps the cursor at the end after every change.
                    findViewById<EditText>(R.id.mEdit).setSelection(this.length)
                    if (this.isNotEmpty()) {
                        findViewById<ImageView>(R.id.mIvClear).visibility = View.VISIBLE
                    } else {
                        findViewById<ImageView>(R.id.mIvClear).visibility = View.GONE
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        findViewById<EditText>(R.id.mEdit)
            .setOnEditorActionListener(object : TextView.OnEditorActionListener {
                override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?) =
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        RxKeyboardTool.hideSoftInput(this@ProductSearchAct)
                        if (findViewById<EditText>(R.id.mEdit).text.toString()
                                .isNotEmpty()
                        )
                            findViewById<EditText>(R.id.mEdit).text.toString()
                                .let {
                                    keyword = it
                                    initLogic()
                                }
                        RxKeyboardTool.hideSoftInput(this@ProductSearchAct)
                        true
                    } else {
                        false
                    }
            })
    }

    /**
     * When adding, an existing keyword is removed and reinserted at index 0, so it moves to the
     * front without a duplicate; a new keyword first drops the last entry once the list holds 10
     * or more. Example: with ten entries a to j, adding k gives k, a to i; adding c gives c, a, b,
     * d to j. With isAdd false the keyword is only removed. The list is saved back as JSON.
     */
    fun updateKey(keyStr: String, isAdd: Boolean = true) {
        val liveGoodsSearchHistory = CacheUtil.getLiveGoodsHistory()
        if (isAdd) {
            if (liveGoodsSearchHistory.contains(keyStr)) {
                liveGoodsSearchHistory.remove(keyStr)
            } else if (liveGoodsSearchHistory.size >= 10) liveGoodsSearchHistory.removeAt(liveGoodsSearchHistory.size - 1)
            liveGoodsSearchHistory.add(0, keyStr)
        } else if (liveGoodsSearchHistory.contains(keyStr)) {
            liveGoodsSearchHistory.remove(keyStr)
        }
        CacheUtil.setLiveGoodsSearchHistory(Gson().toJson(liveGoodsSearchHistory))
    }

    fun cancel() {
        // Text that is blank after trimming counts as empty, so the screen closes; otherwise the
        // first tap only clears the text and a second tap closes.
        if (findViewById<EditText>(R.id.mEdit).text.toString().trim().isNotEmpty()) {
            findViewById<EditText>(R.id.mEdit).setText("")
        } else {
            finish()
        }
    }
}
