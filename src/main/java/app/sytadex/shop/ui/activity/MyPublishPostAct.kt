/*
 * Shows the user's own published posts, filtered by an article type picked from a popup anchored
 * to tvType. initLogic runs first: when no types are held, it requests them. The types observer
 * stores them, marks the first as selected, shows its name in tvType and keeps its value in the
 * tag, then asks for the post list with that value and mPage. Post results arrive grouped by year
 * and are flattened by loadList. oldYear carries the last year seen across pages, and picking
 * another type or returning from a detail screen with code 1061 reloads the list.
 */
package app.sytadex.shop.ui.activity

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import app.sytadex.shop.R
import app.sytadex.shop.bean.ArticlePublishBean
import app.sytadex.shop.bean.ArticleType
import app.sytadex.shop.event.MyPublishPostEvent
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.adapter.MyPublishAdapter
import app.sytadex.shop.ui.base.ListAct
import app.sytadex.shop.vm.ArticleViewModel
import app.sytadex.shop.widget.PopMyPublishPostDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import kotlinx.android.synthetic.main.act_mypublishpost.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.find
import org.jetbrains.anko.startActivityForResult

class MyPublishPostAct : ListAct<ArticleViewModel, ArticlePublishBean.Item>() {

    /**
     * Built on the first tap of tvType and reused after that, so its click callbacks are attached
     * only once.
     */
    var popWindow: PopMyPublishPostDialog.Builder? = null
    /**
     * Filled from the types response; the popup gets this same list, so popup positions index
     * straight into it in popItemClick.
     */
    var listType: MutableList<ArticleType> = mutableListOf()
    /**
     * Year of the last group put into the list, so a later page that continues that year adds no
     * second header; cleared when the type changes.
     */
    var oldYear = ""

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setNavTitle(R.string.my_publish)
    }

    override fun getMLayoutRes(): Int? {
        return R.layout.act_mypublishpost
    }

    override fun getAdapter(): BaseQuickAdapter<ArticlePublishBean.Item, BaseViewHolder>? {
        return MyPublishAdapter()
    }

    override fun dataObserver() {
        mViewModel.mGetMyPostListLiveData.observe(this, Observer {
            it?.data?.let { data -> loadList(data) }
        })
        mViewModel.mArticlesTypes.observe(this, Observer {
            it?.data?.let { data ->
                if (data.isNotEmpty()) {
                    listType.addAll(data)
                    // The first type becomes both the shown selection and the filter value for the
                    // first list request.
                    listType[0].isSelect = true
                    tvType.text = data[0].name
                    tvType.tag = data[0].value
                    mViewModel.getMyPostList(data[0].value,mPage)
                }
            }
        })
    }

    private fun loadList(list: List<ArticlePublishBean>) {
        val listItem = mutableListOf<ArticlePublishBean.Item>()
        list?.forEach {
            // When loading more, items of the same year as the previous page are appended without a new year header
            if (it.year == oldYear && isLoadState() == 2) {
                listItem.addAll(it.items)
            } else {
                // Each group's first item must exist, since it carries the year label. Example:
                // the previous page ended in year X and the next page holds groups X then Y. The X
                // items are appended bare, then oldYear becomes Y and Y's first item gets year Y.
                oldYear = it.year
                it.items[0].year = it.year
                listItem.addAll(it.items)
            }
        }
        loadListData(listItem)
    }

    override fun setEventListeners() {
        onClickIvBackEvent {
            finish()
        }
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            view.checkSingleClick {
                val articlePublishBean = adapter.getItem(position) as ArticlePublishBean.Item
                // Request code 1061 is the one onActivityResult checks before refreshing.
                startActivityForResult<PostDetailAct>(
                    1061,
                    "article_id" to articlePublishBean.id,
                    "serial" to articlePublishBean.serial,
                    "is_serial" to true,
                )
            }
        }
        tvType.setOnClickListener {
            if (listType.isNotEmpty()) {
                showPopWindow()
            }
        }
    }

    private fun showPopWindow() {
        if (popWindow == null) {
            // The popup is given tvType as its anchor and shares listType.
            popWindow = PopMyPublishPostDialog.Builder().init(this, tvType, listType).setCancelAble(false)
            popWindow?.setMoneyClick(object : PopMyPublishPostDialog.Builder.Click {
                override fun popDismiss() {
                    mLineTans.visibility = View.GONE
                    changeState(false)
                }

                override fun popItemClick(position: Int) {
                    // Cleared so the first group of the new type's list gets its year label again.
                    oldYear = ""
                    // The tag keeps the chosen value, which initLogic reads back when it reloads.
                    tvType.text = listType[position].name
                    tvType.tag = listType[position].value
                    onRefresh()
                }
            })
        }
        // A tap while the popup is open closes it instead, so tvType toggles the popup.
        if (closePop()) {
            return
        }
        popWindow?.show()
        // Arrow points up while the popup is open, and closePop or dismiss sets it back down;
        // mLineTans shows only while it is open.
        changeState(true)
        mLineTans.visibility = View.VISIBLE

    }


    private fun closePop(): Boolean {
        if (popWindow != null && popWindow?.isShow()!!) {
            popWindow?.closePop()
            changeState(false)
            mLineTans.visibility = View.GONE
            return true
        } else {
            return false
        }
    }

    /**
     * 更改筛选状态
     */
    private fun changeState(isShow: Boolean) {
        if (isShow) {
            val drawable: Drawable = ContextCompat.getDrawable(this, R.drawable.ic_select_top)!!
            // setCompoundDrawables draws with the drawable's own bounds, so they must be set first
            // or the icon has no size.
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            tvType.setCompoundDrawables(null, null, drawable, null)
        } else {
            val drawable: Drawable = ContextCompat.getDrawable(this, R.drawable.ic_select_down)!!
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            tvType.setCompoundDrawables(null, null, drawable, null)
        }
    }

    override fun initEmptyData() {
        mEmptyView?.run {
            mRefreshLayout.setBackgroundColor(ContextCompat.getColor(this@MyPublishPostAct, android.R.color.white))
            find<ImageView>(R.id.iv_tip).setImageResource(R.mipmap.ic_no_publish)
            find<TextView>(R.id.tv_tip).setText(R.string.hint_no_publish)
        }
    }

    override fun initLogic() {
        // When types are already loaded, the type in tvType's tag is reused instead of fetching
        // types again.
        if (listType.isEmpty())
            mViewModel.getArticlesType()
        else
            mViewModel.getMyPostList(tvType.tag.toString(),mPage)

    }

    /**登录成功刷新数据*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginSuccess(pEvent: MyPublishPostEvent) {
        // Reloads through the same path as startup when this event arrives on the main thread.
        this.initLogic()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1061 && resultCode == 1061) {
            onRefresh()
        }
    }
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first closes an open popup and is consumed; only when none is open does the
            // activity handle it.
            if (closePop()) {
                closePop()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }
}
