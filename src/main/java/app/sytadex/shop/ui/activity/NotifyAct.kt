package app.sytadex.shop.ui.activity

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import app.sytadex.shop.R
import app.sytadex.shop.event.UpdateMessageEvent
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.base.BaseAct
import app.sytadex.shop.ui.fragment.MsgFrag
import app.sytadex.shop.vm.NotifyViewModel
import kotlinx.android.synthetic.main.act_notify.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

/**
 * The message centre the bells open: the notice groups (likes, logistics, activity and system
 * notices), each with its unread dot from notices/stat, above the IM conversation list (MsgFrag).
 */
class NotifyAct : BaseAct<NotifyViewModel>() {

    override fun getMLayoutRes(): Int? = R.layout.act_notify

    override fun initView(savedInstanceState: Bundle?) {
        setNavTitle(R.string.message_centre)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.mFlConversation, MsgFrag()).commit()
        }
    }

    override fun dataObserver() {
        mViewModel.mUnReadMessageCountLiveData.observe(this, Observer {
            it?.data?.let { count ->
                mViewLikePoint.visibility = if (count.like > 0) View.VISIBLE else View.GONE
                mViewLogisticsPoint.visibility = if (count.logistics > 0) View.VISIBLE else View.GONE
                mViewNoticePoint.visibility = if (count.activity + count.system > 0) View.VISIBLE else View.GONE
            }
        })
    }

    override fun setEventListeners() {
        onClickIvBackEvent { onBackPressed() }
        mLlLike.setOnClickListener { it.checkSingleClick { startActivity<NotifyLikeAct>() } }
        mLlLogistics.setOnClickListener { it.checkSingleClick { startActivity<NotifyLogisticsAct>() } }
        mLlNotice.setOnClickListener { it.checkSingleClick { startActivity<NotifyMsgAct>() } }
    }

    override fun initLogic() {
        mViewModel.getUnReadMessageCount()
    }

    /**
     * The notice lists post this on exit (and the push receiver when a notice shows): the dots
     * are fetched again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateMessage(pEvent: UpdateMessageEvent) {
        mViewModel.getUnReadMessageCount()
    }

    /**
     * Posts UpdateMessageEvent on exit, as the notice lists do, so the pages below refetch their
     * unread state.
     */
    override fun onBackPressed() {
        EventBus.getDefault().post(UpdateMessageEvent())
        finish()
    }
}
