/*
 * Lists every course in one school category, chosen by the id and name that SchoolAct puts in the
 * intent. initView shows the name as the title, and initLogic passes the id to getSchoolAll; the
 * observer then hands the result to loadListData. Tapping a course only asks for its detail. The
 * mSchoolDetailLiveData observer opens SchoolWebAct with the detail's URL, title and bean, so the
 * page appears after that answer arrives.
 */
package app.sytadex.shop.ui.activity

import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.Observer
import app.sytadex.shop.R
import app.sytadex.shop.bean.SchoolBean
import app.sytadex.shop.ui.adapter.SchoolChildAdapter
import app.sytadex.shop.ui.base.ListAct
import app.sytadex.shop.vm.VipViewModel
import org.jetbrains.anko.startActivity

class SchoolListAll : ListAct<VipViewModel, SchoolBean.Children>() {
    override fun initEmptyData() {
        mEmptyView?.findViewById<TextView>(R.id.mTvContent)?.text = getString(R.string.not_data)
    }

    companion object {
        /**
         * Intent keys shared with SchoolAct, which writes the same literal strings.
         */
        const val TYPE_ID = "typeId"
        const val TYPE_NAME = "typeName"
    }
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // getStringExtra returns null if the extra is missing, and the title then shows empty.
        mTvNavTitle?.text = intent.getStringExtra(TYPE_NAME)
    }
    override fun getMLayoutRes() = R.layout.act_school_all
    override fun getAdapter() = SchoolChildAdapter()

    override fun dataObserver() {
        mViewModel.run {
            mSchoolAllLiveData.observe(this@SchoolListAll, Observer {
                val data = it.data
                loadListData(data)
            })
            mSchoolDetailLiveData.observe(this@SchoolListAll, Observer {
                val data = it.data
                startActivity<SchoolWebAct>("web_url" to data.html_url, "web_title" to data.title,"data" to data)

            })
        }

    }

    override fun setEventListeners() {
        mAdapter?.setOnItemClickListener { adapter, _, position ->
            val data = adapter.getItem(position) as SchoolBean.Children
            // The page does not open here; it opens from the detail observer once the answer
            // arrives.
            mViewModel.getSchoolDetail(data.id)
        }
        onClickIvBackEvent { finish() }
    }

    override fun initLogic() {
        // The category id selects which courses getSchoolAll loads into the list.
        mViewModel.getSchoolAll(intent.getStringExtra(TYPE_ID))
    }

}
