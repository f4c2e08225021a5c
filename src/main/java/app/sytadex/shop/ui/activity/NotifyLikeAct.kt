/*
 * Shows a paged list of notices for the "like" category by overriding ListAct hooks: initLogic
 * requests a page, dataObserver wraps each returned Notice in a NotifyMultipleItem keyed by its
 * notice_type and passes the list to loadListData, and NotifyAdapter renders it. Tapping an item
 * opens an article or post detail screen. Leaving by either back path posts UpdateMessageEvent
 * before finishing, so subscribers can refresh message state.
 */
package app.sytadex.shop.ui.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.sytadex.shop.R
import app.sytadex.shop.bean.Notice
import app.sytadex.shop.bean.NotifyMultipleItem
import app.sytadex.shop.event.UpdateMessageEvent
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.adapter.NotifyAdapter
import app.sytadex.shop.ui.base.ListAct
import app.sytadex.shop.vm.NotifyViewModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

class NotifyLikeAct : ListAct<NotifyViewModel, NotifyMultipleItem>() {

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setNavTitle(R.string.like)
    }

    override fun getAdapter(): BaseQuickAdapter<NotifyMultipleItem, BaseViewHolder>? {
        return NotifyAdapter(null)
    }

    override fun dataObserver() {
        mViewModel.mMessageLiveData.observe(this, Observer {
            // A null response or null data gives a null list and loadListData is skipped, while an
            // empty data list is still passed through.
            val list = it?.data?.map { notice -> NotifyMultipleItem(notice.notice_type, notice) }
            if (list != null) {
                loadListData(list)
            }
        })
    }

    override fun setEventListeners() {

        onClickIvBackEvent { onBackPressed() }

        mAdapter?.setOnItemClickListener { adapter, view, position ->
            checkSingleClick(view) {
                // The cast holds because getAdapter installs a NotifyAdapter of
                // NotifyMultipleItem.
                val data = adapter.getItem(position) as NotifyMultipleItem
                val item: Notice = data.bean
                // An article_type of 1 opens ArticleDetailAct and 2 opens PostDetailAct, both with
                // the article id; any other value does nothing.
                when (item.article.article_type) {
                    1 -> startActivity<ArticleDetailAct>("article_id" to item.article.id)
                    2 -> startActivity<PostDetailAct>("article_id" to item.article.id)
                }
            }

        }

    }

    /**
     * The toolbar back arrow and the system back both land here, so the event is posted on every
     * exit.
     */
    override fun onBackPressed() {
        EventBus.getDefault().post(UpdateMessageEvent())
        finish()
    }

    override fun initLogic() {
        // The second argument 2 sets this screen's request apart from the logistics screen, which
        // passes 3.
        mViewModel.getMessages(mPage, 2)
    }

    override fun initEmptyData() {
        mEmptyView?.apply {
            // Inside apply, a plain findViewById would search mEmptyView, so the qualified this is
            // needed to reach the activity's refresh layout.
            this@NotifyLikeAct.findViewById<SwipeRefreshLayout>(R.id.mRefreshLayout)
                .setBackgroundColor(ContextCompat.getColor(this@NotifyLikeAct, android.R.color.white))
            findViewById<ImageView>(R.id.mEmptyImg).setImageResource(R.mipmap.ic_no_msg)
            findViewById<TextView>(R.id.mEmptyHintTv).setText(R.string.hint_no_msg)
        }
    }

}
