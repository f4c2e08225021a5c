/*
 * Shows a list of language names, with pull-to-refresh turned off, and returns the chosen entry's
 * tag to the calling activity. initLogic fills the adapter from R.array.language. The click
 * listener looks up the same position in R.array.language_tag, so both arrays must keep the same
 * order and length.
 */
package app.sytadex.shop.ui.activity

import android.content.Intent
import android.os.Bundle

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.sytadex.shop.R
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.adapter.LanguageAdapter
import app.sytadex.shop.ui.base.ListAct
import app.sytadex.shop.vm.UserViewModel

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import app.sytadex.shop.utils.ActResConst

class LanguageAct : ListAct<UserViewModel, String>() {

    companion object {
        const val LANGUAGE_DATA = "language_data"
        /**
         * Extra key for the selected tag string in the result Intent.
         */
        const val LANGUAGE_TAG = "language_tag"
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setNavTitle(R.string.language)
        // Pull-to-refresh is turned off because the list comes from fixed resources, not from a
        // paged request.
        findViewById<SwipeRefreshLayout>(R.id.mRefreshLayout).isEnabled = false
    }

    override fun getAdapter(): BaseQuickAdapter<String, BaseViewHolder>? = LanguageAdapter()

    override fun setEventListeners() {
        onClickIvBackEvent { finish() }

        // Read once when the listeners are set. The clicked index is used on this array directly,
        // so a language entry with no matching tag would throw.
        val stringArray = resources.getStringArray(R.array.language_tag)
        mAdapter?.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, view, i ->
            view.checkSingleClick {
                val intent = Intent()
                intent.putExtra(LANGUAGE_TAG, stringArray[i])
                // Callers must check for result code RESULT_GET_LANGUAGE to read the LANGUAGE_TAG extra.
                setResult(ActResConst.RESULT_GET_LANGUAGE, intent)
                finish()
            }
        }

    }

    override fun initLogic() {
        val stringArray = resources.getStringArray(R.array.language)
        mAdapter?.setNewData(stringArray.toMutableList())
    }

    override fun dataObserver() {
    }

}
