/*
 * Collects a new search term when the keyboard's search action fires with non-empty text. It then
 * records the search with the tracking utilities, hides the keyboard, opens a new SearchAct with
 * the term and the tab index it was given, and finishes. A SearchAct that opened this screen for a
 * result sees RESULT_CODE_SEARCH and closes itself, which leaves only the new results page.
 */
package app.sytadex.shop.ui.activity

import android.os.Bundle
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import app.sytadex.shop.R
import app.sytadex.shop.ui.base.IBaseAct
import app.sytadex.shop.utils.AdJustUtils
import app.sytadex.shop.utils.FBUtils
import app.sytadex.shop.utils.GAUtils
import com.vondear.rxtool.RxKeyboardTool
import org.jetbrains.anko.startActivity
import app.sytadex.shop.utils.ActResConst

/**
 * @describe 搜索输入页面
 */
class SearchInputAct : IBaseAct() {
    /**
     * Tab to hand on to the new results page; it is GOODS when no INDEX extra was sent.
     */
    private var index : Int = 0
    override fun getMLayoutRes(): Int? {
        return R.layout.act_search_input
    }

    override fun initView(savedInstanceState: Bundle?) {
        index = intent.getIntExtra(INDEX,GOODS)
    }

    override fun setEventListeners() {
        findViewById<TextView>(R.id.mTvCancel).setOnClickListener { finish() }
        //键盘点击回调
        findViewById<EditText>(R.id.mEdtSearch).setOnEditorActionListener(TextView.OnEditorActionListener { view, i, keyEvent ->
            if (i == EditorInfo.IME_ACTION_SEARCH) {
                //判断输入框内容是否为空
                val content = findViewById<EditText>(R.id.mEdtSearch).text.toString()
                // Empty input starts nothing, but the search action is still reported as handled.
                if (content.isNotEmpty()) {
                    //受众
                    AdJustUtils.setAdEvent("opj5ug")
                    GAUtils.search(content)
                    FBUtils.search(content)
                    RxKeyboardTool.hideSoftInput(this)
                    startActivity<SearchAct>(SearchAct.SEARCH_KEYWORD to content,SearchInputAct.INDEX to index)
                    // Must come before finish() so the calling SearchAct receives RESULT_CODE_SEARCH and closes
                    // itself.
                    setResult(ActResConst.RESULT_CODE_SEARCH)
                    finish()
                }
                return@OnEditorActionListener true
            }
            // Editor actions other than search are left for default handling.
            false
        })
    }

    override fun dataObserver() {

    }

    override fun initLogic() {
    }

    companion object{
        /**
         * Extra key for the tab position, read and written by both this screen and SearchAct.
         */
        const val INDEX = "index"
        const val GOODS = 0//商品导航
        const val ARTICLE = 1//文章导航
        const val LIVE = 2//直播导航
    }
}
