/*
 * Builds a tabbed pager of ChildJoinCircleFrag pages from intent extras. When the ISLOGIN extra is
 * true, a "joined" page comes first, followed by one page per CircleCategoryBean holding that
 * category's children. newFrag creates each fragment and appends it to mListFrag, so fragments and
 * tab titles must be added in matching order for TabViewPager to pair them.
 */
package app.sytadex.shop.ui.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.sytadex.shop.R
import app.sytadex.shop.bean.Children
import app.sytadex.shop.bean.CircleCategoryBean
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.adapter.TabViewPager
import app.sytadex.shop.ui.base.IBaseAct
import app.sytadex.shop.ui.fragment.ChildJoinCircleFrag
import java.util.ArrayList
import kotlinx.android.synthetic.main.act_circle_category.*
import org.jetbrains.anko.startActivity

/**
 * 圈子分类
 */
class JoinCircleAct : IBaseAct() {

    companion object {
        const val JOIN_BEAN = "join_bean"
        const val BEAN = "bean"
        const val ISLOGIN = "isLogIn"
        const val POSITION = "position"
    }

    var tabs: MutableList<String> = ArrayList()
    private val mListFrag: MutableList<Fragment> by lazy { ArrayList<Fragment>() }
    var joinList = arrayListOf<Children>()
    override fun initView(savedInstanceState: Bundle?) {
        // Both casts throw if the extras are missing or of another type, and the joined list is
        // read even when the user is not logged in.
        joinList = intent.getSerializableExtra(JOIN_BEAN) as ArrayList<Children>
        val bean = intent.getSerializableExtra(BEAN) as List<CircleCategoryBean>
        addJoinedTab()
        bean.forEachIndexed { index, circleCategoryBean ->
            if (intent.getBooleanExtra(ISLOGIN, false)) {
                newFrag(circleCategoryBean.children, index + 1)
            } else {
                newFrag(circleCategoryBean.children, index)
            }
            tabs.add(circleCategoryBean.name)
        }


        //设置缓存页面
        mViewPager.offscreenPageLimit = tabs.size
        //设置viewpager适配器
        mViewPager.adapter = TabViewPager(tabs, mListFrag, supportFragmentManager)
        //tablayout绑定ViewPager
        mTabLayout.setupWithViewPager(mViewPager)
        // POSITION defaults to 0, which is the joined tab when logged in and the first category
        // otherwise.
        mViewPager.currentItem = intent.getIntExtra(POSITION, 0)
    }

    // 添加已加入tab页
    private fun addJoinedTab() {
        if (intent.getBooleanExtra(ISLOGIN, false)) {
            newFrag(joinList, 0)
            tabs.add(resources.getString(R.string.has_joined))
        }
    }

    private fun newFrag(childrenBean: List<Children>?, index: Int): ChildJoinCircleFrag {
        val frag = ChildJoinCircleFrag()
        val bundle = Bundle()
        bundle.putInt("join_circle", index)
        bundle.putBoolean("isLogIn", intent.getBooleanExtra(ISLOGIN, false))
        // A null or empty list is stored as a new empty ArrayList, so the fragment always receives
        // a list.
        if (childrenBean == null || childrenBean.isEmpty()) {
            bundle.putSerializable("childrenBean", arrayListOf<Children>())
        } else {
            // This cast needs the list to be an ArrayList at runtime; any other List
            // implementation throws here.
            bundle.putSerializable("childrenBean", childrenBean as ArrayList<Children>)
        }
        frag.arguments = bundle
        mListFrag.add(frag)
        return frag
    }

    override fun setEventListeners() {
        mIvBack.setOnClickListener { finish() }
        mIvSearch.setOnClickListener {
            it.checkSingleClick { startActivity<SearchInputAct>("index" to 0) }
        }
    }



    override fun getMLayoutRes(): Int? = R.layout.act_circle_category
    //数据
    override fun dataObserver() {

    }
    //初始化数据
    override fun initLogic() {

    }

}
