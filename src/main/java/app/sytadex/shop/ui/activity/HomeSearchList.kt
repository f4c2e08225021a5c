/*
 * Shows a post search screen: a text box above a two-column staggered grid of results, where each
 * result can be opened or liked. The IME search action calls initLogic, which asks HomeViewModel
 * for posts and saves the keyword to the search history; observers then feed the results into the
 * list. A like tap stores the row position in likeBeanIndex before calling the view model, and the
 * collect and cancel observers later update that same row. So a response always applies to the row
 * tapped most recently. Back and cancel clear any non-blank text first and only close the screen
 * when the box is blank.
 */
package app.sytadex.shop.ui.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import app.sytadex.shop.R
import app.sytadex.shop.application.MyApp
import app.sytadex.shop.bean.Recommend
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.adapter.RecommendStaggerAdapter
import app.sytadex.shop.ui.base.ListAct
import app.sytadex.shop.utils.cache.CacheUtil
import app.sytadex.shop.vm.HomeViewModel
import app.sytadex.shop.widget.GridSpaceItemDecoration

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.vondear.rxtool.RxKeyboardTool

import kotlinx.android.synthetic.main.act_home_search_list.*

import org.jetbrains.anko.startActivity

class HomeSearchList : ListAct<HomeViewModel, Recommend>() {
    /**
     * Stays -1 until a like button is tapped.
     */
    var likeBeanIndex = -1

    var keyWord = ""

    private var layoutManager: StaggeredGridLayoutManager? = null

    companion object {
        const val KEY_WORD = "key_word"
    }

    override fun getMLayoutRes() = R.layout.act_home_search_list

    override fun getAdapter(): BaseQuickAdapter<Recommend, BaseViewHolder>? {
        // Half the screen width after taking off one and a half times 10dp. For example, at 1080px
        // wide and density 3, 10dp is 30px, 30*3/2 = 45, and (1080-45)/2 = 517px per item.
        val itemWidth = (resources.displayMetrics.widthPixels -
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 10f, resources.displayMetrics
            ).toInt() * 3 / 2) / 2
        return RecommendStaggerAdapter(itemWidth)
    }

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        // Kept in a field so the scroll listener can ask which items are visible and reassign
        // spans. With GAP_HANDLING_NONE the grid does not move items to close gaps by itself.
        layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        layoutManager!!.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        return  layoutManager!!
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        mRecyclerView.setHasFixedSize(true)
        // With no item animator, the like updates below redraw rows without a change animation.
        mRecyclerView.itemAnimator = null
        mRecyclerView?.addItemDecoration(
            GridSpaceItemDecoration(
                2,
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    6f,
                    resources.displayMetrics
                ).toInt(), true
            )
        )
        mRecyclerView.setBackgroundColor(ContextCompat.getColor(this, R.color.col_f8))

        // Posted with a 100ms delay so the keyboard request runs after the edit box has been
        // posted to the layout, not during onCreate.
        mEdit.postDelayed({
            RxKeyboardTool.showSoftInput(this, mEdit)
        }, 100)

        // Prefilled text goes through the text watcher, so the clear icon shows, and the cursor is
        // put at the end.
        if (intent.hasExtra(KEY_WORD)) {
            mEdit.setText(intent.getStringExtra(KEY_WORD))
            mEdit.setSelection(intent.getStringExtra(KEY_WORD)!!.length)
        }
    }

    override fun dataObserver() {
        // Null responses or null data are ignored. Only a non-null page reaches loadListData.
        mViewModel.mSearchList.observe(this, Observer {
            it?.data?.run {
                loadListData(this)
            }
        })
        mViewModel.mCollectLiveData.observe(this, Observer {
            // The count is stored as a string, so it is parsed, changed and written back: "12"
            // becomes "13". This uses whatever likeBeanIndex the last like tap set.
            mAdapter!!.data[likeBeanIndex]?.collected = true
            val num = mAdapter!!.data[likeBeanIndex].collections.toInt()
            mAdapter!!.data[likeBeanIndex].collections = (num.plus(1)).toString()

            notifyItemChangedItem()
        })
        mViewModel.mCancelCollectLiveData.observe(this, Observer {
            mAdapter!!.data[likeBeanIndex].collected = false
            val num = mAdapter!!.data[likeBeanIndex].collections.toInt()
            mAdapter!!.data[likeBeanIndex].collections = (num.minus(1)).toString()

            notifyItemChangedItem()
        })
    }

    fun notifyItemChangedItem() {
        // Writes the new count straight into the row on screen. If that row is not laid out, for
        // example when it has been scrolled away, the row picks up the data when it is bound again.
        val lytView = mRecyclerView.layoutManager!!.findViewByPosition(likeBeanIndex) ?: return
        // Both the count text and the selected state are set, because the like tap below reads
        // isSelected to choose between adding and cancelling.
        val tvLike = lytView.findViewById<TextView>(R.id.mTvNum)
        tvLike.text = mAdapter!!.data[likeBeanIndex].collections
        tvLike.isSelected = mAdapter!!.data[likeBeanIndex].collected
    }

    override fun setEventListeners() {
        mTvCancel.setOnClickListener {
            it.checkSingleClick {
                cancel()
            }
        }

        mIvClear.setOnClickListener {
            it.checkSingleClick {
                mEdit.setText("")
                // The text watcher also hides this icon once the text is empty. Hiding it here
                // just makes it happen at once.
                it.visibility = View.GONE
            }
        }

        mEdit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val keyword = s.toString()

                // Keeps the cursor at the end after every change, including text set from code.
                mEdit.setSelection(keyword.length)

                if (keyword.isNotEmpty()) {
                    mIvClear.visibility = View.VISIBLE
                } else {
                    mIvClear.visibility = View.GONE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        // A search only runs for non-empty text. Returning true consumes the search action, and
        // other actions fall through.
        mEdit.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                RxKeyboardTool.hideSoftInput(this)
                if (mEdit.text.toString().isNotEmpty()) {
                    initLogic()
                }
                RxKeyboardTool.hideSoftInput(this)
                true
            } else {
                false
            }
        }

        mAdapter?.setOnItemClickListener { adapter, view, position ->
            view.checkSingleClick {
                val bean = adapter.getItem(position) as Recommend

                // A post_type of "video" opens the video detail screen. Any other type opens the
                // image and text screen, and both get the post id.
                if (bean.post_type == "video") {
                    startActivity<VideoDetailAct>("id" to bean.id)
                } else {
                    startActivity<ImgTxtDetailAct>("id" to bean.id)
                }
            }
        }

        mAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val bean = adapter.getItem(position) as Recommend
            view.checkSingleClick {
                when (view.id) {
                    R.id.iv_circle -> {
                        startActivity<UserPagerAct>("id" to bean.user_id)
                    }

                    R.id.mTvNum -> {
                        if (checkLogin()) {
                            // This is saved before the request so the observers know which row to
                            // update. A logged-out tap changes nothing.
                            likeBeanIndex = position
                            if (view.isSelected) {
                                mViewModel.cancelFollow(
                                        bean.id,
                                        "Post"
                                )
                            } else {
                                mViewModel.addCollect(MyApp.mToken, "Post", bean.id)
                            }
                        }
                    }
                }
            }
        }

        mRecyclerView.addOnScrollListener(object: RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Sized 2 to match the two spans, one first visible position per column.
                val arr = IntArray(2)
                layoutManager?.findFirstCompletelyVisibleItemPositions(arr)
                // Reassign spans once scrolling stops near the top so the staggered grid closes its gaps
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (arr[0] == 1 || arr[1] == 1)) {
                    layoutManager?.invalidateSpanAssignments()
                }
            }
        })
    }

    override fun initLogic() {
        // The search request is sent even when the text is blank. Only a non-blank keyword is
        // added to the history.
        mViewModel.searchPost(mEdit.text.toString().trim(), mPage)
        if (mEdit.text.toString().trim().isNotEmpty()) {
            updateKey(mEdit.text.toString().trim())
        }
    }

    /**
     * Keeps the history newest first with at most 10 entries. A keyword already in the list is
     * moved to the front, not added again. With 10 entries and a new keyword, the last entry is
     * dropped and the new one goes first. With isAdd false, the keyword is only removed. The list
     * is saved back as JSON either way.
     */
    fun updateKey(keyStr: String, isAdd: Boolean = true) {
        val list = CacheUtil.getPostHomeSearchHistory()

        when(isAdd) {
            true -> {
                when {
                    list.contains(keyStr) -> list.remove(keyStr)
                    list.size >= 10 -> list.removeAt(list.size.minus(1))
                }

                list.add(0, keyStr)
            }

            false -> {
                if (list.contains(keyStr)) {
                    list.remove(keyStr)
                }
            }
        }
        CacheUtil.setPostHomeSearchHistory(Gson().toJson(list))
    }

    /**
     * Sends back presses through cancel, so with text present the first back only clears it and
     * the second one closes the screen.
     */
    override fun onBackPressed() {
        cancel()
    }

    fun cancel() {
        if (mEdit.text.toString().trim().isNotEmpty()) {
            mEdit.setText("")
        } else {
            finish()
        }
    }
}
