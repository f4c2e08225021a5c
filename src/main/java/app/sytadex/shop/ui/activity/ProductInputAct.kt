/*
 * Shows a search-input screen with stored history tags, where the user can clear all history
 * through a confirm dialog, delete single tags, or open ProductSearchAct with a typed or tapped
 * keyword. History is read with CacheUtil.getLiveGoodsHistory and written back as a Gson JSON list
 * through CacheUtil.setLiveGoodsSearchHistory. initHistory rebuilds every tag view from the cache
 * whenever the history changes and when the search screen returns. A long press reveals one tag's
 * delete icon, tracked in showDelete, and a later long press or a touch on the activity hides it
 * again.
 */
package app.sytadex.shop.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView

import app.sytadex.shop.R
import app.sytadex.shop.ui.base.IBaseAct
import app.sytadex.shop.utils.cache.CacheUtil
import app.sytadex.shop.widget.ConfirmDialog
import app.sytadex.shop.ext.checkSingleClick

import com.google.gson.Gson
import com.vondear.rxtool.RxKeyboardTool
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter

import kotlinx.android.synthetic.main.act_search_input.*

import org.jetbrains.anko.startActivityForResult

class ProductInputAct : IBaseAct() {
    override fun getMLayoutRes(): Int? = R.layout.act_search_input
    /**
     * Built lazily, so the dialog is only created the first time the clear icon is tapped.
     */
    private val mConfirmDialog by lazy {
        ConfirmDialog(this@ProductInputAct)
    }

    override fun initView(savedInstanceState: Bundle?) {
        initHistory()
    }

    override fun initLogic() {

    }
    /**
     * The delete icon currently shown, or null when none is visible; at most one is revealed at a
     * time.
     */
    var showDelete : ImageView? = null

    override fun setEventListeners() {
        mTvCancel.setOnClickListener {
            finish()
        }
        mIvDel.setOnClickListener {
            it.checkSingleClick {
                // Confirming writes an empty JSON list to the cache, and initHistory then rereads
                // it and hides the history section.
                mConfirmDialog.setOnConfirmListener {
                    // 清除历史搜索
                    val list = java.util.ArrayList<String>()
                    CacheUtil.setLiveGoodsSearchHistory(Gson().toJson(list))
                    initHistory()
                }
                mConfirmDialog.show()
                mConfirmDialog.setMsg(getString(R.string.clear_history))
            }
        }

        mEdtSearch.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(view: TextView?, actionId: Int, keyEvent: KeyEvent?): Boolean {
                var flag = false
                // Returns true for every search action, even when the text is empty and nothing is
                // launched, so the key event is treated as handled.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    val value = mEdtSearch.getText().toString()
                    if (value.isNotEmpty()){
                        RxKeyboardTool.hideSoftInput(this@ProductInputAct)
                        startActivityForResult<ProductSearchAct>(0, "search_keyword" to value )
                    }
                    flag = true
                }
                return flag
            }

        })

    }

    private fun initHistory() {
        val values = CacheUtil.getLiveGoodsHistory()
        // An empty history hides the whole history section rather than showing an empty tag area.
        if (values.isEmpty()) {
            mHistory.visibility = View.GONE
        } else {
            mHistory.visibility = View.VISIBLE
        }

        mTagLow.removeAllViews()
        mTagLow.setAdapter(object : TagAdapter<String>(values) {
            override fun getView(parent: FlowLayout?, position: Int, t: String?): View {
                val view =
                    LayoutInflater.from(this@ProductInputAct)
                        .inflate(R.layout.item_search_history, parent, false)
                val mTvName = view.findViewById<TextView>(R.id.mTvName)
                mTvName.text = values[position]

                // The icon's tag holds its position, and the item view's tag holds the icon, so
                // the long-click handler can reach it through v.tag.
                view.findViewById<ImageView>(R.id.mDelItem).tag = position
                view.setTag(view.findViewById<ImageView>(R.id.mDelItem))

                view.findViewById<ImageView>(R.id.mDelItem).setOnClickListener {
                    // 删除
                    val index = view.findViewById<ImageView>(R.id.mDelItem).tag as Int
                    // Removes the first stored entry equal to the tag's text, then clears
                    // showDelete because initHistory replaces every tag view.
                    updateKey(values[index], false)
                    showDelete = null
                    initHistory()
                }
                view.setOnLongClickListener(object : View.OnLongClickListener {
                    override fun onLongClick(v: View?): Boolean {
                        // If an icon is already showing, this long press only hides it and
                        // consumes the event without revealing another.
                        if (showDelete != null) {
                            showDelete?.visibility = View.GONE
                            showDelete = null
                            return true
                        }
                        showDelete = v?.tag as ImageView
                        (v.tag as View).visibility = View.VISIBLE
                        return true
                    }
                })
                view.setOnClickListener {
                    // 直接跳转到搜索页面
                    startActivityForResult<ProductSearchAct>(0, "search_keyword" to values[position] )
                }
                return view
            }
        })

    }

    /**
     * A touch that reaches the activity while a delete icon is visible only hides the icon and is
     * consumed.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (showDelete != null) {
            showDelete?.visibility = View.GONE
            showDelete = null
            return true
        }
        return super.onTouchEvent(event)
    }

    /**
     * 更新关键字.
     */
    fun updateKey(keyStr: String, isAdd: Boolean = true) {
        val values = CacheUtil.getLiveGoodsHistory()
        // When adding, an existing key is moved to the front; otherwise a full list drops its last
        // entry first. For example, adding "k" to ten entries "a" to "j" removes "j" and stores
        // "k" first, so the size stays ten.
        if (isAdd) {
            if (values.contains(keyStr))
                values.remove(keyStr)
            else if (values.size >= 10)
                values.removeAt(values.size - 1)
            values.add(0, keyStr)
        } else {
            // Removing affects only the first matching entry; a missing key leaves the list
            // unchanged, but it is still written back.
            if (values.contains(keyStr))
                values.remove(keyStr)
        }
        CacheUtil.setLiveGoodsSearchHistory(Gson().toJson(values))
    }

    override fun dataObserver() {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reloads the history after ProductSearchAct returns, whatever the request or result code.
        initHistory()
    }
}
