/*
 * A bottom-sheet dialog that shows a paged list of comments for one item, lets the user post a
 * top-level comment or a reply, and expands nested reply lists. initLogic reads the "num" and "id"
 * arguments, shows the count and requests page 0. The mMsgList observer then passes each page to
 * loadListData, which either replaces or appends rows depending on isLoadState. Click handlers set
 * type, commmentId, parentId and childAdapter before opening the keyboard dialog, and send reads
 * those fields to choose the request. On destroy, the current list and count go back through
 * finishClick.
 */
package app.sytadex.shop.widget

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.Reply
import app.sytadex.shop.bean.ReplyNew
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.adapter.MsgAdapter
import app.sytadex.shop.ui.base.BaseBottomSheetDialogFrag
import app.sytadex.shop.vm.ArticleViewModel

import com.chad.library.adapter.base.BaseQuickAdapter

class MessageFragDialog(val finishClick: (ArrayList<ReplyNew>, String) -> Unit) :
    BaseBottomSheetDialogFrag<ArticleViewModel>(), BaseQuickAdapter.RequestLoadMoreListener,
    SwipeRefreshLayout.OnRefreshListener {
    /**
     * Assigned by the "more replies" click before getReplyPostList runs; the mReplyList observer
     * reads it, so that click must come first.
     */
    lateinit var moreTxt: TextView
    var msgAdapter: MsgAdapter? = null
    /**
     * Nested reply list chosen by the most recent click; posted replies and loaded reply pages are
     * added here.
     */
    var childAdapter: MsgAdapter.ChildAdapter? = null
    /**
     * Read in send: 0 calls setMsg, 1 calls addReplyPost.
     */
    var type = 0//0 父布局 ，1是子布局
    /**
     * Top-level comment targeted by a reply; it is also stamped as parentId on loaded and newly
     * added replies.
     */
    var commmentId = 0
    var mPage = 0//页码
    /**
     * Read by loadListData to decide between replacing and appending; loadListData resets it to 1
     * after an append.
     */
    var isLoadState = 1//1-刷新  2-加载更多
    /**
     * True only when the last page returned 10 or more items; onLoadMoreRequested requests another
     * page only while it is set.
     */
    private var isLoadData = false//是否有数据

    /**
     * Comment count as text from the "num" argument; changeSum parses it, so it must be numeric.
     */
    var comments = ""
    var videoId = ""
    /**
     * On a top-level click this is the comment's own id; on a nested click it is the clicked
     * reply's id.
     */
    var parentId = ""
    override val mLayout = R.layout.frag_msg_dialog

    override fun setStyles() {
    }

    /**
     * Lazy, so it is built on first use, when requireActivity can return an attached activity.
     */
    val msgDialog: KeyBordDialog by lazy { KeyBordDialog(requireActivity()) }

    override fun initView(view: View) {
        msgAdapter = MsgAdapter()
        requireView().findViewById<RecyclerView>(R.id.mRecycleMsg).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.mRecycleMsg).adapter = msgAdapter
        //下拉刷新
        setRefresh()

        view.findViewById<LinearLayout>(R.id.mLin).setOnClickListener {
            dialog?.dismiss()
        }
        view.findViewById<TextView>(R.id.mEdit).setOnClickListener {
            type = 0
            view.findViewById<TextView>(R.id.mEdit).hint = resources.getString(R.string.say_something_now)
            msgDialog.showDialog(view.findViewById<TextView>(R.id.mEdit), resources.getString(R.string.say_something_now))
        }
        // Replying to a top-level comment: the target's reply list is the RecyclerView inside this
        // row.
        msgAdapter?.setOnItemClickListener { adapter, itemView, position ->

            val rn = adapter.getItem(position) as ReplyNew
            type = 1
            commmentId = rn.id
            parentId=rn.id.toString()
            val thisRecycle = itemView.findViewById<RecyclerView>(R.id.mRecycleReply)
            this@MessageFragDialog.childAdapter = thisRecycle?.adapter as MsgAdapter.ChildAdapter

            view.findViewById<TextView>(R.id.mEdit).hint = resources.getString(R.string.reply_to) + rn.nickname

            msgDialog.showDialog(
                view.findViewById<TextView>(R.id.mEdit),
                resources.getString(R.string.reply_to) + rn.nickname
            )
        }
        msgAdapter?.setClickChild(object : MsgAdapter.ClickChild {
            override fun click(bean: Reply, recycle: RecyclerView) {
                type = 1
                // The top-level id comes from the reply's parentId, which this dialog stamps when
                // it loads or inserts replies.
                commmentId = bean.parentId.toInt()
                this@MessageFragDialog.childAdapter = recycle.adapter as MsgAdapter.ChildAdapter
                this@MessageFragDialog.parentId = bean.id.toString()
                view.findViewById<TextView>(R.id.mEdit)?.hint =
                    resources.getString(R.string.reply_to) + bean.nickname
                msgDialog.showDialog(
                    view.findViewById<TextView>(R.id.mEdit),
                    resources.getString(R.string.reply_to) + bean.nickname
                )
            }
        })

        msgDialog.setSendMsg(object : KeyBordDialog.SendMsg {
            override fun send(msg: String) {

                if (type == 0) {
                    mViewModel.setMsg(videoId.toInt(), msg)
                } else {
                    mViewModel.addReplyPost(MyApp.mToken, "Post", commmentId, msg, parentId)
                }

            }
        })

        // The "more" TextView's tag counts reply pages already fetched. Tag 0 asks for page 0 with
        // 6 items, and later tags ask for 10, e.g. (id, 0, 6) then (id, 1, 10).
        msgAdapter?.setOnItemChildClickListener { adapter, v, position ->
            var bean = adapter.getItem(position) as ReplyNew
            v.checkSingleClick {
                var anchorView = v.parent as View
                val recycle = anchorView.findViewById<RecyclerView>(R.id.mRecycleReply)
                commmentId = bean.id
                this@MessageFragDialog.childAdapter = recycle?.adapter as MsgAdapter.ChildAdapter
                moreTxt = v as TextView
                mViewModel.getReplyPostList(commmentId, moreTxt.tag as Int, if (moreTxt.tag as Int == 0) 6 else 10)

            }
        }

    }

    override fun initLogic() {
        // Both arguments are required; a missing one throws at the !! operator.
        comments = arguments?.getString("num")!!
        videoId = arguments?.getString("id")!!


        requireView().findViewById<TextView>(R.id.title)
            .text = String.format(resources.getString(R.string.comment_title), comments)
        //加载评论
        loadComments()
    }

    override fun initObserver() {
        //加载评论
        mViewModel.mMsgList.observe(this, Observer {
            // A null response or null data is ignored.
            it?.data?.apply {
                loadListData(this)
            }
        })
        //发表评论
        mViewModel.mMegComment.observe(this, Observer {
            // After a top-level post, the count goes up by one and the list reloads from page 0.
            it.data.apply {
                changeSum()
                onRefresh()
            }
        })
        mViewModel.mAddRelpy.observe(this, Observer {


            // A new reply is inserted at position 0 of the stored child list; a null or empty
            // reply_to becomes "".
            it.data?.apply {
                changeSum()
                childAdapter?.data?.add(
                    0,
                    Reply(
                        content, created_at, id,
                        is_author, nickname, photo, if (reply_to.isNullOrEmpty()) "" else reply_to, user_id,
                        commmentId.toString()
                    )
                )
                childAdapter?.notifyDataSetChanged()
            }

        })
        mViewModel.mReplyList.observe(this, Observer {
            it.data?.apply {
                // A full page (6 on the first fetch, 10 later) keeps the "open more" label; a
                // shorter page hides it, e.g. a first fetch returning 4.
                if (moreTxt.tag as Int == 0&&this.size==6) {
                    moreTxt.text = this@MessageFragDialog.getString(R.string.open_more_reply)
                } else {
                    if (this.size == 10) {
                        moreTxt.text = this@MessageFragDialog.getString(R.string.open_more_reply)
                    } else {
                        moreTxt.visibility=View.GONE
                    }
                }

                // The tag advances after each result so the next click requests the following
                // page.
                moreTxt.tag = moreTxt.tag as Int + 1
                this.forEach {
                    it.parentId = commmentId.toString()
                }
                childAdapter?.data?.addAll(this)
                childAdapter?.notifyDataSetChanged()
            }
        })
    }

    private fun loadComments() {
        mViewModel.getMsgList(videoId, mPage)
    }

    /**
     * Adds one to the stored count and re-renders the title, e.g. "12" becomes "13".
     */
    private fun changeSum() {
        val num = comments.toInt()
        comments = (num + 1).toString()
        requireView().findViewById<TextView>(R.id.title)
            .text = String.format(resources.getString(R.string.comment_title), comments)
    }

    /**
     * Wires pull-to-refresh to onRefresh and the adapter's load-more to onLoadMoreRequested.
     */
    fun setRefresh() {//设置下拉刷新和上拉加载
        val mRefreshLayout =
            requireView().findViewById<SwipeRefreshLayout>(R.id.mRefreshLayout)
        mRefreshLayout?.setOnRefreshListener(this)
        requireView().findViewById<SwipeRefreshLayout>(R.id.mRefreshLayout)
            ?.setColorSchemeResources(R.color.text_pink, R.color.text_yellow, R.color.text_orange)
        msgAdapter?.setOnLoadMoreListener(
            this,
            requireView().findViewById<RecyclerView>(R.id.mRecyclerView)
        )
    }

    /**
     * Posted to the view's message queue with no delay. It resets to page 0 in refresh mode and
     * turns off load-more until the page arrives.
     */
    override fun onRefresh() {
        requireView().findViewById<RecyclerView>(R.id.mRecycleMsg).postDelayed(
            {
                isLoadState = 1
                msgAdapter?.setEnableLoadMore(false)
                mPage = 0
                mIsLoading = false
                loadComments()
            }, 0
        )

    }

    /**
     * Advances the page in append mode only while isLoadData is set; otherwise it marks the
     * adapter's load-more as finished.
     */
    override fun onLoadMoreRequested() {
        requireView().findViewById<RecyclerView>(R.id.mRecycleMsg).postDelayed({
            if (isLoadData) {
                isLoadState = 2
                mIsLoading = false
                // Disabled until loadListData re-enables it when the page arrives.
                requireView().findViewById<RecyclerView>(R.id.mRecycleMsg).isEnabled = false
                mPage++
                loadComments()
            } else {//没有更多数据，设置不能加载更多
                msgAdapter?.loadMoreComplete()
                msgAdapter?.loadMoreEnd()
                msgAdapter?.setEnableLoadMore(false)
            }
        }, 0)

    }

    /**
     * Uses a page size of 10. For example, a refresh returning 10 items calls setNewData and keeps
     * load-more on. An append returning 3 calls addData and loadMoreEnd, and sets isLoadData to
     * false.
     */
    fun loadListData(list: List<ReplyNew>) {
        //加载完毕
        requireView().findViewById<RecyclerView>(R.id.mRecycleMsg)?.isEnabled = true
        mIsLoading = true
        // An empty response in refresh mode clears the list and shows the empty view instead.
        if (list.isEmpty() && isLoadState != 2) {//第一页没有数据
            msgAdapter?.setNewData(null)
            requireView().findViewById<SwipeRefreshLayout>(R.id.mRefreshLayout)?.isRefreshing =
                false
            msgAdapter?.loadMoreEnd()
            isLoadState = 1
            msgAdapter?.setEmptyView(this.getEmptyView())
            return
        }

        if (isLoadState == 1) {
            //加载第一页时
            requireView().findViewById<SwipeRefreshLayout?>(R.id.mRefreshLayout)?.isRefreshing =
                false
            if (list.size >= 10) {//数据满一页，可能还有更多数据
                msgAdapter?.setEnableLoadMore(true)
                msgAdapter?.loadMoreComplete()
                isLoadData = true
            } else {
                if (list.isEmpty()) {
                    msgAdapter?.setEmptyView(getEmptyView())
                }
                msgAdapter?.loadMoreEnd()
                msgAdapter?.setEnableLoadMore(false)
                isLoadData = false
            }
            msgAdapter?.setNewData(list) //放入数据
        } else {
            msgAdapter?.addData(list)
            if (list.size >= 10) {
                msgAdapter?.setEnableLoadMore(true)
                msgAdapter?.loadMoreComplete()
                isLoadData = true
            } else {//请求数据不足一页，即默认加载完毕
                msgAdapter?.loadMoreEnd()
                msgAdapter?.setEnableLoadMore(false)
                isLoadData = false
            }
            // Restores refresh mode so the next response replaces the list unless load-more sets
            // state 2 again.
            isLoadState = 1
        }

    }

    fun getEmptyView(): View {
        return View.inflate(context, R.layout.dialog_empty, null)
    }

    override fun onDestroy() {
        // Returns the adapter's current rows, cast to ArrayList, together with the updated count
        // string.
        finishClick.invoke(this.msgAdapter?.data as ArrayList<ReplyNew>, comments)
        super.onDestroy()
    }

}
