/*
 * Shows one comment with all of its replies and lets the user post a new reply. The comment
 * arrives through the intent and fills the header row and the title; initLogic then asks the view
 * model for the reply list. Posting goes through publishReplay, and the view model sends the
 * result back through mAddCommentLiveData. The observer on that data then updates the count in the
 * title, clears the input, reloads the list and marks the result for the previous screen.
 */
package app.sytadex.shop.ui.activity

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer

import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.CommentBean
import app.sytadex.shop.bean.ReplyBean
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ext.loadCircle
import app.sytadex.shop.ui.adapter.AllReplyAdapter
import app.sytadex.shop.ui.base.ListAct
import app.sytadex.shop.vm.ArticleViewModel

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import kotlinx.android.synthetic.main.act_all_reply.*

import org.jetbrains.anko.toast

/**
 *@description：所有回复
 */
class AllReplyAct : ListAct<ArticleViewModel, ReplyBean>() {

    /**
     * Comment passed in under COMMENT_INFO; its id keys both the reply query and each new reply.
     */
    private var mCommentInfo: CommentBean? = null

    /**
     * Replies posted on this screen, added to the count from the intent because that count is
     * never fetched again.
     */
    private var mAddedReplies = 0

    /*头部itemView*/
    private lateinit var mIvAvatar: ImageView//头像
    /**
     * These lateinit header views are set in initHeaderView and must be set before initView reads
     * them.
     */
    private lateinit var mTvNickname: TextView//昵称
    private lateinit var mTvTime: TextView//发布时间
    private lateinit var mTvContent: TextView//内容


    override fun getMLayoutRes(): Int? {
        return R.layout.act_all_reply
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        mCommentInfo = intent.getSerializableExtra(COMMENT_INFO) as CommentBean
        mCommentInfo?.let {
            mTvNavTitle?.text = "${it.replies} Replies"
            mIvAvatar.loadCircle(it.photo)
            mTvNickname.text = it.nickname
            mTvContent.text = it.content
        }
    }

    override fun getAdapter(): BaseQuickAdapter<ReplyBean, BaseViewHolder>? = AllReplyAdapter()

    override fun dataObserver() {
        //所有回复
        mViewModel.mGetReplayListLiveData.observe(this, Observer {
            it?.data?.let { data ->
                loadListData(data)
            }
        })
        //添加评论或回复
        mViewModel.mAddCommentLiveData.observe(this, Observer {
            //修改回复总数
            mAddedReplies++
            mTvNavTitle?.text = "${(mCommentInfo?.replies ?: 0) + mAddedReplies} Replies"
            //清空评论
            mEtComment.setText("")
            // Turning focusability off drops the field's focus, and turning it back on lets the
            // user tap it again.
            mEtComment.isFocusable = false
            mEtComment.isFocusableInTouchMode = false
            mEtComment.isFocusable = true
            mEtComment.isFocusableInTouchMode = true
            //刷新列表
            onRefresh()
            //通知上一页评论数据已更新
            setResult(1061)
        })
    }


    override fun setEventListeners() {
        onClickIvBackEvent {
            finish()
        }
        //发送评论或回复 【键盘监听】
        mEtComment.setOnEditorActionListener { pTextView, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER)) {
                // checkSingleClick guards against a key event and the send action both firing one
                // post.
                pTextView.checkSingleClick {
                    publishReplay()
                }
            }
            // Returns true for every editor action, so the field consumes them all, not only send
            // and Enter.
            return@setOnEditorActionListener true
        }
        mIvSend.setOnClickListener {
            it.checkSingleClick {
                publishReplay()
            }
        }
    }


    override fun initLogic() {
        mViewModel.getReplyList(mCommentInfo?.id, mPage)
    }


    /**发送回复*/
    private fun publishReplay() {
        // Empty text shows a toast and sends nothing; a failed checkLogin also sends nothing.
        if (mEtComment.text.toString().isEmpty()) {
            toast(R.string.say_something)
        } else {
            if (checkLogin()) {
                mViewModel.addReply(
                    MyApp.mToken,
                    "Article",
                    mCommentInfo?.id ?: 0,
                    mEtComment.text.toString()
                )
            }
        }
    }


    //初始化头部itemView
    override fun initHeaderView(pHeaderView: View) {
        with(pHeaderView) {
            mIvAvatar = findViewById(R.id.mIvAvatar)
            mTvNickname = findViewById(R.id.mTvNickname)
            mTvTime = findViewById(R.id.mTvTime)
            mTvContent = findViewById(R.id.mTvContent)
        }

    }

    override fun getHeaderView() = R.layout.header_view_comment

    override fun hasHeader() = true


    companion object {
        const val COMMENT_INFO = "comment_info"
    }

}
