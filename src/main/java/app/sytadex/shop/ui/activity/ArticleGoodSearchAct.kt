/*
 * A search screen that shows saved history tags, hot keywords loaded through HomeViewModel, and an
 * expanded SearchView. Submitting a query, tapping a history tag or tapping a hot item all go
 * through goNext, which opens ArticleGoodSearchResultAct for a result. When that screen returns,
 * the key it sends back is recorded with updateKey, which keeps history in CacheUtil and the tag
 * layout in step. On RESULT_OK the returned "good" is passed on to this screen's caller and the
 * screen finishes. hotAdapter is only assigned in initView, so setEventListeners and dataObserver
 * must run after it.
 */
package app.sytadex.shop.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.SearchView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.sytadex.shop.R
import app.sytadex.shop.bean.GoodsListBean
import app.sytadex.shop.bean.HotBean
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ext.invisible
import app.sytadex.shop.ext.visible
import app.sytadex.shop.ui.adapter.HotSearchAdapter
import app.sytadex.shop.ui.base.BaseAct
import app.sytadex.shop.utils.cache.CacheUtil
import app.sytadex.shop.vm.HomeViewModel
import app.sytadex.shop.widget.ConfirmDialog
import app.sytadex.shop.widget.TagContainerLayout

import com.google.gson.Gson
import com.vondear.rxtool.RxKeyboardTool

import java.lang.reflect.Field

import org.jetbrains.anko.startActivityForResult

class ArticleGoodSearchAct : BaseAct<HomeViewModel>(), View.OnLongClickListener {

    override fun getMLayoutRes() = R.layout.act_article_good_search

    /**
     * Assigned in initHot; reading it before initView has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var hotAdapter: HotSearchAdapter

    /**
     * Created on the first tap of the clear icon and reused afterwards; its confirm listener is
     * set again on each show.
     */
    private val confirmDialog: ConfirmDialog by lazy { ConfirmDialog(this) }

    companion object {
        /**
         * Used to start the result screen and matched again in onActivityResult.
         */
        const val REQUEST_CODE = 7000
    }

    override fun initView(savedInstanceState: Bundle?) {
        val historyData = CacheUtil.getArticleGoodsSearchHistoryData()
        findViewById<TagContainerLayout>(R.id.tagLayout).tags = historyData
        if (historyData.size == 0) {
            findViewById<LinearLayout>(R.id.layoutHistory).invisible()
        } else {
            findViewById<LinearLayout>(R.id.layoutHistory).visible()
        }
        val edtInput = findViewById<SearchView>(R.id.edtInput)
        edtInput.onActionViewExpanded()
        edtInput.queryHint = getString(R.string.query_hint_article_good_search)
        // Clear SearchView's internal backgrounds and shrink its text field via reflection
        val field: Field = edtInput.javaClass.getDeclaredField("mSearchPlate")
        field.isAccessible = true
        val mSearchPlate: View = field.get(findViewById<SearchView>(R.id.edtInput)) as View
        mSearchPlate.background = null
        val submitAreaField: Field = edtInput.javaClass.getDeclaredField("mSubmitArea")
        submitAreaField.isAccessible = true
        val mSubmitArea: View = submitAreaField.get(findViewById<SearchView>(R.id.edtInput)) as View
        mSubmitArea.background = null
        val searchSrcTextViewField =
            edtInput.javaClass.getDeclaredField("mSearchSrcTextView")
        searchSrcTextViewField.isAccessible = true
        val mSearchSrcTextView: SearchView.SearchAutoComplete = searchSrcTextViewField.get(
            findViewById<SearchView>(R.id.edtInput)
        ) as SearchView.SearchAutoComplete
        // applyDimension turns 6 sp into pixels through the device's scaled density, so a
        // scaledDensity of 3 gives 18f.
        val deviceDisplayMetrics = edtInput.resources.displayMetrics
        mSearchSrcTextView.setTextSize(
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 6f, deviceDisplayMetrics
            )
        )
        edtInput.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                query?.let {
                    goNext(it)
                }
                // Returning false leaves SearchView free to run its default submit handling after
                // goNext has started the result screen.
                return false
            }

            override fun onQueryTextChange(newText: String?): Boolean = false
        })
        // Runs 100 ms later, after onActionViewExpanded has focused the field, so the keyboard
        // stays hidden when the screen opens.
        edtInput.postDelayed({
            RxKeyboardTool.hideSoftInput(this)
        }, 100)
        val tagLayout = findViewById<TagContainerLayout>(R.id.tagLayout)
        tagLayout.setOnTagListener(object : TagContainerLayout.TagListener {
            // The tag's text is removed from history by value, and the layout is then rebuilt from
            // the stored list.
            override fun removeTag(position: Int) {
                val key = findViewById<TagContainerLayout>(R.id.tagLayout).getTagText(position)
                updateKey(key, false)
            }

            override fun onTagClick(position: Int) {
                val key = findViewById<TagContainerLayout>(R.id.tagLayout).getTagText(position)
                goNext(key)
            }

            // A long press on a tag switches the delete crosses on or off, the same toggle
            // onLongClick applies to the whole container.
            override fun onLongTagClick(position: Int) {
                findViewById<TagContainerLayout>(R.id.tagLayout).isEnableCross =
                    findViewById<TagContainerLayout>(R.id.tagLayout).isEnableCross.not()
            }

        })
        tagLayout.setOnLongClickListener(this)
        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            it.checkSingleClick {
                onBackPressed()
            }
        }
        initHot()
    }

    private fun initHot() {
        hotAdapter = HotSearchAdapter()
        findViewById<RecyclerView>(R.id.mHotRecycle).apply {
            layoutManager = GridLayoutManager(this@ArticleGoodSearchAct, 2)
            adapter = hotAdapter
        }
    }

    /**
     * Moves keyStr to the front of history when isAdd is true, or removes it when false, then
     * saves the list and refreshes the tags. For example, [a, b, c] plus "b" becomes [b, a, c],
     * with no duplicate. A new key added to a full list of 10 first drops the last, oldest entry,
     * so the list never grows past 10. Removing a key that is absent changes nothing, but the list
     * is still saved again.
     */
    fun updateKey(keyStr: String, isAdd: Boolean = true) {
        val searchHistoryData = CacheUtil.getArticleGoodsSearchHistoryData()
        if (isAdd) {
            if (searchHistoryData.contains(keyStr)) {
                searchHistoryData.remove(keyStr)
            } else {
                if (searchHistoryData.size >= 10) {
                    searchHistoryData.removeAt(searchHistoryData.size - 1)
                }
            }
            searchHistoryData.add(0, keyStr)
        } else {
            if (searchHistoryData.contains(keyStr)) {
                searchHistoryData.remove(keyStr)
            }
        }
        CacheUtil.setArticleGoodsSearchHistoryData(Gson().toJson(searchHistoryData))
        findViewById<TagContainerLayout>(R.id.tagLayout).tags = searchHistoryData
        if (searchHistoryData.size == 0) {
            findViewById<LinearLayout>(R.id.layoutHistory).invisible()
        } else {
            findViewById<LinearLayout>(R.id.layoutHistory).visible()
        }
    }

    /**
     * Returns false so the long click is not consumed.
     */
    override fun onLongClick(v: View): Boolean {
        findViewById<TagContainerLayout>(R.id.tagLayout).isEnableCross =
            findViewById<TagContainerLayout>(R.id.tagLayout).isEnableCross.not()
        return false
    }

    /**
     * The keyword goes out under the "key" extra, and the result screen sends the same extra back.
     */
    private fun goNext(key: String) {
        startActivityForResult<ArticleGoodSearchResultAct>(
            REQUEST_CODE,
            "key" to key
        )
    }

    override fun dataObserver() {
        // A null response or empty data hides the hot section, and the adapter is still given the
        // data so old items are replaced.
        mViewModel.mHotSearch.observe(this, Observer {
            it?.data.apply {
                if (this.isNullOrEmpty()) {
                    findViewById<ConstraintLayout>(R.id.mHot).visibility = View.GONE
                } else {
                    findViewById<ConstraintLayout>(R.id.mHot).visibility = View.VISIBLE
                }
                hotAdapter.setNewData(this)
            }
        })
    }

    override fun setEventListeners() {
        findViewById<ImageView>(R.id.ivClear).setOnClickListener {
            it.checkSingleClick {
                if (confirmDialog.isShowing.not()) {
                    confirmDialog.show()
                    confirmDialog.setMsg("是否清空历史记录")
                    // Confirming saves an empty JSON list, so the next CacheUtil read starts from
                    // no history.
                    confirmDialog.setOnConfirmListener {
                        val historyData = ArrayList<String>()
                        CacheUtil.setArticleGoodsSearchHistoryData(Gson().toJson(historyData))
                        findViewById<TagContainerLayout>(R.id.tagLayout).tags =
                            historyData
                        findViewById<LinearLayout>(R.id.layoutHistory).invisible()
                    }

                }
            }
        }
        hotAdapter.setOnItemClickListener { adapter, view, position ->
            view.checkSingleClick {
                // Each adapter item is a HotBean, and its keyword is searched exactly as if it had
                // been typed.
                val bean = adapter.getItem(position) as HotBean
                goNext(bean.keyword)
            }
        }
    }

    override fun initLogic() {
        // Requests the hot keywords for the "post_goods" type, and dataObserver then fills the
        // list.
        mViewModel.hotSearch("post_goods")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both OK and CANCELED record the returned key in history; any other result code records
        // nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE) {
                val key = data?.getStringExtra("key")
                key?.let {
                    updateKey(it)
                }
                // The chosen good is forwarded to this screen's caller under the same "good" extra
                // before finishing.
                val good = data?.getSerializableExtra("good") as GoodsListBean
                val intent = Intent()
                intent.putExtra("good", good)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            if (requestCode == REQUEST_CODE) {
                val key = data?.getStringExtra("key")
                key?.let {
                    updateKey(it)
                }
            }
        }
        // Runs after every result, whatever its code, so the hot keywords are fetched again.
        initLogic()
    }
}
