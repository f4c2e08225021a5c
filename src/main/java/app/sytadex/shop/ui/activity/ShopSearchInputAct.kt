/*
 * Lets the user type a search keyword and, on the keyboard's search action, opens ShopSearchAct
 * with it. A non-empty keyword is first reported to three analytics helpers. The keyboard is then
 * hidden, and this screen finishes with RESULT_CODE_SEARCH so that the calling results screen
 * closes itself.
 */
package app.sytadex.shop.ui.activity

import android.os.Bundle
import android.view.inputmethod.EditorInfo
import app.sytadex.shop.R
import app.sytadex.shop.ui.base.IBaseAct
import app.sytadex.shop.utils.AdJustUtils
import app.sytadex.shop.utils.FBUtils
import app.sytadex.shop.utils.GAUtils
import com.vondear.rxtool.RxKeyboardTool
import kotlinx.android.synthetic.main.act_search_input.*
import org.jetbrains.anko.startActivity
import app.sytadex.shop.utils.ActResConst

class ShopSearchInputAct : IBaseAct() {

    override fun getMLayoutRes(): Int? {
        return R.layout.act_search_input
    }

    override fun dataObserver() {
    }

    override fun initLogic() {

    }

    override fun setEventListeners() {
        mTvCancel.setOnClickListener {
            finish()
        }

        mEdtSearch.setOnEditorActionListener { v, actionId, event ->
            var flag = false
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val keyword = mEdtSearch.text.toString()
                // An empty keyword launches nothing and leaves this screen open, though the action
                // is still consumed below.
                if (keyword.isNotEmpty()) {
                    AdJustUtils.setAdEvent("opj5ug")
                    GAUtils.search(keyword)
                    FBUtils.search(keyword)
                    RxKeyboardTool.hideSoftInput(this)
                    startActivity<ShopSearchAct>("search_keyword" to keyword)
                    // Request REQUEST_CODE_SEARCH in the calling ShopSearchAct sees this result and finishes, so
                    // the new results screen replaces it.
                    setResult(ActResConst.RESULT_CODE_SEARCH)
                    finish()
                }
                // Returning true consumes every search action, empty or not; other editor actions
                // return false and keep their default handling.
                flag = true
            }
            flag
        }
    }

    override fun initView(savedInstanceState: Bundle?) {

    }


}
