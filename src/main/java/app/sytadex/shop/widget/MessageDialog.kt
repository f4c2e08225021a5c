/*
 * Shows a bottom-anchored dialog that lists the comments for one video id, pages them from the API
 * and lets the user post top-level comments or nested replies. Item and child clicks set type,
 * commmentId, parentId and childAdapter, which select where the next send goes. The SendMsg
 * callback does the sending and the reply fetching, and the host then calls refreshFirst,
 * refreshSec or refreshMroSec to insert the results. Paging goes onRefresh or onLoadMoreRequested,
 * then loadComments, then loadListData, with isLoadState choosing between replacing and appending.
 * setSendMsg must be called before any send, reply-fetch or dismiss, and comments must hold an
 * integer string.
 */
package app.sytadex.shop.widget

import android.content.Context
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.sytadex.shop.R
import app.sytadex.shop.bean.Reply
import app.sytadex.shop.bean.ReplyNew
import app.sytadex.shop.net.ApiService
import app.sytadex.shop.net.BaseResponse
import app.sytadex.shop.net.NetState
import app.sytadex.shop.net.RetrofitFactory
import app.sytadex.shop.ui.adapter.MsgAdapter
import app.sytadex.shop.ext.checkSingleClick

import com.chad.library.adapter.base.BaseQuickAdapter
import com.vondear.rxtool.RxDeviceTool
import com.vondear.rxtool.RxKeyboardTool

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class MessageDialog(context: Context) : BaseDialog(context), BaseQuickAdapter.RequestLoadMoreListener,
    View.OnLayoutChangeListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Zero-based page index passed to getMsgList; reset to 0 by onRefresh, raised by load-more,
     * and lowered again if that load fails.
     */
    var mPage = 0
    var msgAdapter: MsgAdapter? = null
    var childAdapter: MsgAdapter.ChildAdapter? = null
    /**
     * Lateinit, so sending, fetching replies or dismissing before setSendMsg throws
     * UninitializedPropertyAccessException.
     */
    lateinit var sendMsg: SendMsg
    /**
     * Comment count kept as text; changeSum and the dismiss listener call toInt on it, so a
     * non-numeric value throws NumberFormatException.
     */
    var comments = ""
    var videoId = ""
    /**
     * Passed to send as the reply level: set to 1 by item and child clicks, and reset to 0 by
     * tapping the input or calling showDialog.
     */
    var type = 0
    /**
     * Id of the top-level comment that a reply belongs to; parentId holds the id of the item being
     * answered.
     */
    var commmentId = 0
    var parentId = ""
    /**
     * True only while the last page had at least 10 items; onLoadMoreRequested fetches another
     * page only when this is set.
     */
    private var isLoadData = false
    val dialog by lazy { KeyBordDialog(mContext) }
    override fun getDialogLayoutId(): Int = R.layout.dialog_video_msg

    override fun initWidget() {
        // Sizes the window once after its first layout; onLayoutChange removes this listener.
        window?.decorView?.addOnLayoutChangeListener(this)
        window!!.setWindowAnimations(R.style.popwindow_anim_style)
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        msgAdapter = MsgAdapter()
        findViewById<RecyclerView>(R.id.mRecycleMsg).layoutManager =
            LinearLayoutManager(mContext)
        findViewById<RecyclerView>(R.id.mRecycleMsg).adapter = msgAdapter
        // Requests page mPage for whatever videoId holds at this point.
        loadComments()
        val tvTitle: TextView = findViewById(R.id.title)
        val sum = String.format(mContext.resources.getString(R.string.comment_title), comments)
        tvTitle.text = sum
        // Blank or whitespace-only input sends nothing; returning false leaves the IME's default
        // handling of the action in place.
        findViewById<EditText>(R.id.mIvEdit).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    val s = v.text.toString().trim()
                    if (s.isNotEmpty()) {
                        sendMsg.send(parentId, s, type, commmentId)
                        RxKeyboardTool.hideSoftInput(context, findViewById<EditText>(R.id.mIvEdit))
                        findViewById<EditText>(R.id.mIvEdit).setText("")
                    }
                }
                return false
            }
        })
        // Tapping the input switches back to a top-level comment but leaves commmentId and
        // parentId as they were.
        findViewById<EditText>(R.id.mIvEdit).setOnClickListener {
            type = 0
            findViewById<EditText>(R.id.mIvEdit).hint = context.getString(R.string.say_something_now)
        }
        this.findViewById<View>(R.id.viewTop).setOnClickListener {
            dismiss()
        }
        setRefresh()
        // Hands the final count back to the host, parsed from comments.
        setOnDismissListener {
            sendMsg.dismiss(comments.toInt())
        }
    }

    fun setRefresh() {
        findViewById<SwipeRefreshLayout>(R.id.mRefreshLayout)?.run {
            setOnRefreshListener(this@MessageDialog)
            setColorSchemeResources(R.color.text_pink, R.color.text_yellow, R.color.text_orange)
        }
        msgAdapter?.setOnLoadMoreListener(this, findViewById<RecyclerView>(R.id.mRecyclerView))
    }

    override fun setEventListeners() {
        // Captures the nested list beside the clicked view so that replies delivered later through
        // refreshMroSec are appended to that thread.
        msgAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val replyNew = adapter.getItem(position) as ReplyNew
            view.checkSingleClick {
                childAdapter = (view.parent as View).findViewById<RecyclerView>(R.id.mRecycleReply).adapter as MsgAdapter.ChildAdapter
                sendMsg.loadMore(replyNew.id, view as TextView)
            }
        }
        // Prepares a reply to a top-level comment: commmentId and parentId both become that
        // comment's id.
        msgAdapter?.onItemClickListener =
            BaseQuickAdapter.OnItemClickListener { adapter, view, position: Int ->
                var replyNew = adapter.getItem(position) as ReplyNew
                this@MessageDialog.commmentId = replyNew!!.id
                parentId = replyNew.id!!.toString()
                Log.e("测试","一级"+commmentId)
                type = 1
                childAdapter = view.findViewById<RecyclerView>(R.id.mRecycleReply).adapter as MsgAdapter.ChildAdapter
                RxKeyboardTool.showSoftInput(context, this@MessageDialog.findViewById<EditText>(R.id.mIvEdit))
                findViewById<EditText>(R.id.mIvEdit).hint =
                    mContext.resources.getString(R.string.reply_to) + replyNew.nickname
            }
        // Prepares a reply to a nested reply. For example, replying to reply 57 under comment 12
        // sets parentId "57" and commmentId 12, so the send passes ("57", text, 1, 12).
        msgAdapter?.setClickChild(object : MsgAdapter.ClickChild {
            override fun click(bean: Reply, recycle: RecyclerView) {
                type = 1
                commmentId = bean.parentId.toInt()
                childAdapter = recycle.adapter as MsgAdapter.ChildAdapter
                parentId = bean.id.toString()
                Log.e("测试","二级级"+commmentId+"+"+parentId)
                RxKeyboardTool.showSoftInput(context, this@MessageDialog.findViewById<EditText>(R.id.mIvEdit))
                this@MessageDialog.findViewById<EditText>(R.id.mIvEdit).hint =
                    mContext.resources.getString(R.string.reply_to) + bean.nickname
            }

        })
    }

    /**
     * Stores the count and video id before show(); the title update and reload run only once the
     * adapter exists.
     */
    fun showDialog(comments: String, videoId: String) {
        this.comments = comments
        this.videoId = videoId
        type = 0
        show()
        if (msgAdapter != null) {
            val tvTitle: TextView = findViewById(R.id.title)
            val sum = String.format(mContext.resources.getString(R.string.comment_title), comments)
            tvTitle.text = sum
            onRefresh()
        }
    }

    /**
     * Bumps the count, then reloads from the server if the list is empty, otherwise prepends the
     * new comment at position 0.
     */
    fun refreshFirst(bean: ReplyNew) {
        changeSum()
        val data = msgAdapter?.data
        if (data.isNullOrEmpty()) loadComments() else {
            data!!.add(0, bean)
            msgAdapter?.notifyDataSetChanged()
        }

    }

    /**
     * Inserts into the thread last picked by a click; if none was picked, only the count changes.
     */
    fun refreshSec(bean: Reply) {
        changeSum()
        childAdapter?.data?.add(0, bean)
        childAdapter?.notifyDataSetChanged()
    }

    /**
     * Stamps parent onto every reply so that a later child click reads the correct top-level id
     * from bean.parentId.
     */
    fun refreshMroSec(bean: List<Reply>, isMore: Boolean, parent: String) {
        val data = childAdapter?.data
        bean.forEach { it?.parentId = parent }
        data?.addAll(bean)
        childAdapter?.notifyDataSetChanged()
    }

    fun changeSum() {
        // For example "9" becomes "10", and the title is reformatted with the new text.
        comments = (comments.toInt() + 1).toString()
        val tvTitle: TextView = findViewById(R.id.title)
        val sum = String.format(mContext.resources.getString(R.string.comment_title), comments)
        tvTitle.text = sum
    }

    val isShow
        get() = isShowing

    fun loadComments() {
        // Runs the request on a new thread and delivers the result on the main thread, where the
        // views are touched.
        apiService.getMsgList(videoId, mPage)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<BaseResponse<List<ReplyNew>>> {
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                }

                // Only SUCCESS codes reach loadListData; other codes leave the list and the
                // refresh spinner as they are.
                override fun onNext(t: BaseResponse<List<ReplyNew>>) {
                    if (t.rt_code == NetState.SUCCESS) {
                        loadListData(t.data)
                    }
                }

                // Stops the spinner and re-enables the list; for a failed load-more it rolls mPage
                // back so the next attempt asks for the same page.
                override fun onError(e: Throwable) {
                    findViewById<SwipeRefreshLayout>(R.id.mRefreshLayout)?.isRefreshing = false
                    findViewById<RecyclerView>(R.id.mRecycleMsg).isEnabled = true
                    mIsLoading = true
                    if (isLoadState == 2) {
                        mPage -= 1
                        msgAdapter?.loadMoreComplete()
                        isLoadState = 1
                    }
                }

            })
    }

    override fun onLayoutChange(
        v: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // Removed first, because setting the new layout params below would otherwise fire this
        // callback again.
        window!!.decorView.removeOnLayoutChangeListener(this)
        val height = v!!.height
        // Caps the height at three quarters of the screen. On a 2000 px screen the cap is 1500, so
        // content 1800 tall gets 1500 and content 1200 tall keeps 1200.
        val maxHeight = RxDeviceTool.getScreenHeight(context) * 3 / 4
        val relLp = RelativeLayout.LayoutParams(
            RxDeviceTool.getScreenWidth(context), if (height >= maxHeight)
                //高度最多取屏幕高度的3/4
                maxHeight
            else
                height
        )
        v.layoutParams = relLp
        val window = window
        val lp = window!!.attributes
        // Anchors the window to the bottom at full screen width, with the decor padding cleared.
        lp.gravity = Gravity.BOTTOM
        lp.width = RxDeviceTool.getScreenWidth(context)
        lp.height =
            if (height >= maxHeight) //高度最多取屏幕高度的3/4
                maxHeight
            else
                height
        window.decorView.setPadding(0, 0, 0, 0)
        window.attributes = lp
    }

    /**
     * 1 means a first-page or refresh load, 2 means a load-more request is in flight; loadListData
     * reads it to replace or append.
     */
    var isLoadState = 1
    var mIsLoading = true
    val apiService by lazy {
        RetrofitFactory.instance.create(ApiService::class.java)
    }

    override fun onRefresh() {
        // Disables load-more and resets to page 0 before fetching, so that an incoming first page
        // replaces the list.
        findViewById<RecyclerView>(R.id.mRecycleMsg).postDelayed({
            isLoadState = 1
            msgAdapter?.setEnableLoadMore(false)
            mPage = 0
            mIsLoading = false
            loadComments()
        }, 0)
    }


    override fun onLoadMoreRequested() {
        findViewById<RecyclerView>(R.id.mRecycleMsg).postDelayed({
            // Disables the list while the next page loads; loadListData or onError enables it
            // again.
            if (isLoadData) {
                isLoadState = 2
                mIsLoading = false
                findViewById<RecyclerView>(R.id.mRecycleMsg).isEnabled = false
                mPage += 1
                loadComments()
            } else {
                msgAdapter?.loadMoreComplete()
                msgAdapter?.loadMoreEnd()
                msgAdapter?.setEnableLoadMore(false)
            }
        }, 0)
    }

    fun loadListData(list: List<ReplyNew>) {
        findViewById<RecyclerView>(R.id.mRecycleMsg)?.isEnabled = true
        mIsLoading = true
        // An empty first page clears the list and shows the empty view. An empty load-more page
        // falls through to the append branch, which adds nothing and ends loading.
        if (list.isEmpty() && isLoadState != 2) {
            msgAdapter?.setNewData(null)
            findViewById<SwipeRefreshLayout>(R.id.mRefreshLayout)?.isRefreshing = false
            msgAdapter?.loadMoreEnd()
            isLoadState = 1
            msgAdapter?.emptyView = emptyView
            return
        }
        if (isLoadState == 1) {
            findViewById<SwipeRefreshLayout>(R.id.mRefreshLayout)?.isRefreshing = false
            // A full page of 10 or more may have a successor. For example, 10 items keep load-more
            // enabled, while 7 items end it.
            isLoadData = if (list.size >= 10) { //拉取的数据不少于10条时，可能还有更多数据
                msgAdapter?.setEnableLoadMore(true)
                msgAdapter?.loadMoreComplete()
                true
            } else {
                if (list.isEmpty()) {
                    msgAdapter?.emptyView = emptyView
                }
                msgAdapter?.loadMoreEnd()
                msgAdapter?.setEnableLoadMore(false)
                false
            }
            msgAdapter?.setNewData(list)

        } else {
            msgAdapter?.addData(list)
            isLoadData = if (list.size >= 10) { //拉取的数据不少于10条时，可能还有更多数据
                msgAdapter?.setEnableLoadMore(true)
                msgAdapter?.loadMoreComplete()
                true
            } else {
                msgAdapter?.loadMoreEnd()
                msgAdapter?.setEnableLoadMore(false)
                false
            }

            // Returns to first-page mode so that the next refresh replaces the list.
            isLoadState = 1
        }
    }

    /**
     * Inflates a new view on each access.
     */
    val emptyView: View
        get() = View.inflate(context, R.layout.dialog_empty, null)


    /**
     * Returns this, so the call can be chained after construction.
     */
    fun setSendMsg(sendMsg: SendMsg): MessageDialog {
        this.sendMsg = sendMsg
        return this
    }

    /**
     * Callbacks to the host: send posts text, loadMore fetches replies for a comment id, and
     * dismiss receives the final comment count.
     */
    interface SendMsg {
        fun send(parentId: String, msg: String, type: Int, commmentId: Int)
        fun loadMore(id: Int, view: TextView)
        fun dismiss(position: Int?)
    }
}
