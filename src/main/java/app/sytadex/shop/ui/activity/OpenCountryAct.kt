/*
 * Shows the list of open countries fetched by UserViewModel and returns the one the user taps to
 * the calling activity. initLogic requests the list, and dataObserver fills the adapter when the
 * LiveData emits. The item click listener then packs the chosen CountryBean into a result intent
 * and closes the screen. Callers choose the adapter's display mode and an optional title through
 * intent extras.
 */
package app.sytadex.shop.ui.activity

import android.content.Intent
import android.os.Bundle
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.sytadex.shop.R
import app.sytadex.shop.bean.CountryBean
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.adapter.OpenCountryAdapter
import app.sytadex.shop.ui.base.ListAct
import app.sytadex.shop.vm.UserViewModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import app.sytadex.shop.utils.ActResConst

class OpenCountryAct : ListAct<UserViewModel, CountryBean>() {

    override fun initView(savedInstanceState: Bundle?) {
        // Read before super.initView so showType is already set when getAdapter passes it to the
        // adapter; without the extra it falls back to ALL_SHOW.
        showType = intent.getIntExtra(SHOW_TYPE, ALL_SHOW)
        super.initView(savedInstanceState)
        if (intent.hasExtra(TITLE)) {
            mTvNavTitle?.text = intent.getStringExtra(TITLE)
        }
        // Pull-to-refresh is turned off because the list is requested once, in initLogic.
        findViewById<SwipeRefreshLayout>(R.id.mRefreshLayout).isEnabled = false
    }

    override fun getAdapter(): BaseQuickAdapter<CountryBean, BaseViewHolder>? {
        return OpenCountryAdapter(showType)
    }

    override fun dataObserver() {
        mViewModel.mOpenCountryLiveData.observe(this) {
            // A null response or null data leaves the current list as it is; otherwise setNewData
            // replaces the whole list.
            it?.data?.let { data -> mAdapter?.setNewData(data) }
        }
    }

    override fun setEventListeners() {
        onClickIvBackEvent {
            finish()
        }
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            checkSingleClick(view) {
                val item = adapter.getItem(position) as CountryBean
                val intent = Intent()
                intent.putExtra(COUNTRY_DATA, item)
                // The caller receives the chosen country under COUNTRY_DATA, together with result
                // code RESULT_GET_COUNTRY.
                setResult(ActResConst.RESULT_GET_COUNTRY, intent)
                finish()
            }
        }

    }

    override fun initLogic() {
        mViewModel.getOpenCountry()

    }

    private var showType = 0 // one of ALL_SHOW, CODE_SHOW, COUNTRY_SHOW

    companion object {
        const val COUNTRY_DATA = "country_data"
        const val TITLE = "title"
        const val SHOW_TYPE = "show_type"


        const val ALL_SHOW = 0
        const val CODE_SHOW = 1
        const val COUNTRY_SHOW = 2
    }
}
