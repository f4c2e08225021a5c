/*
 * Shows a dialog with two horizontal icon rows: a fixed row of five share targets and a row of
 * actions chosen on each call to showWindow. Each row is a RecyclerView fed by its own ImgAdapter.
 * Tapping an item passes it to the ShareClick given to setShareClick, through clickShare or
 * clickFun depending on the row, and then dismisses the dialog. initShareFun reads listData, so
 * listData must be assigned before the widgets are built. setShareClick must be called before any
 * item is tapped.
 */
package app.sytadex.shop.widget

import android.content.Context
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.sytadex.shop.R
import app.sytadex.shop.bean.ShareItem
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.ui.base.MyBaseAdapter
import app.sytadex.shop.utils.SpaceItemDecoration
import com.chad.library.adapter.base.BaseViewHolder
import com.vondear.rxtool.RxTool

class MoreFunDialog(context: Context) : BaseDialog(context) {

    /**
     * Both adapters stay null until initShareRecycle and initShareFun create them.
     * setEventListeners attaches its click handlers through ?., so it skips any adapter that has
     * not been built yet.
     */
    var shareAdapter: ImgAdapter? = null
    var imgAdapter: ImgAdapter? = null

    /**
     * Holds the current action items. It is lateinit, so reading it in initShareFun before
     * anything has assigned it throws.
     */
    lateinit var listData: ArrayList<ShareItem>

    lateinit var shareClick: ShareClick

    override fun initWidget() {
        window?.setWindowAnimations(R.style.ActionGeneralDialog)
        initShareRecycle()
        initShareFun()
    }

    override fun setEventListeners() {
        findViewById<CardView>(R.id.mCancel).setOnClickListener {
            dismiss()
        }

        // Share-row taps go to clickShare and action-row taps go to clickFun. In both cases the
        // callback runs before dismiss, inside the block handed to checkSingleClick.
        shareAdapter?.setOnItemClickListener { adapter, it, position ->
            val bean = adapter.getItem(position) as ShareItem
            it.checkSingleClick {
                shareClick.clickShare(bean)
                dismiss()
            }
        }

        imgAdapter?.setOnItemClickListener { adapter, it, position ->
            val item = adapter.getItem(position) as ShareItem
            it.checkSingleClick {
                shareClick.clickFun(item)
                dismiss()
            }
        }
    }

    /**
     * 分享操作
     */
    fun initShareRecycle() {
        shareAdapter = ImgAdapter()
        // The list runs horizontally and is not reversed. The spacing below turns dp_10 into whole
        // pixels, and toInt drops the fraction.
        findViewById<RecyclerView>(R.id.mRecycleShare).layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL,false)
        findViewById<RecyclerView>(R.id.mRecycleShare).adapter = shareAdapter

        findViewById<RecyclerView>(R.id.mRecycleShare).addItemDecoration(
            SpaceItemDecoration(
                mContext.resources.getDimension(R.dimen.dp_10).toInt(),
                3
            )
        )
        // The share row is loaded only here, so it always holds the five entries from
        // getShareData.
        shareAdapter?.setNewData(getShareData())
    }

    fun initShareFun(){
        imgAdapter = ImgAdapter()
        findViewById<RecyclerView>(R.id.mRecycleFun).layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL,false)

        findViewById<RecyclerView>(R.id.mRecycleFun).addItemDecoration(
            SpaceItemDecoration(
                mContext.resources.getDimension(R.dimen.dp_7).toInt(),
                3
            )
        )

        findViewById<RecyclerView>(R.id.mRecycleFun).adapter = imgAdapter
        // Shows whatever listData holds when the widgets are built. showWindow later replaces it
        // through setNewData.
        imgAdapter?.setNewData(listData)
    }

    /**
     * Returns five entries in a fixed order. Their labels come from RxTool's context resources
     * rather than from the dialog's own context.
     */
    fun getShareData(): List<ShareItem> {
        val list: MutableList<ShareItem> = ArrayList()
        list.add(ShareItem(R.mipmap.icon_share_friend, RxTool.getContext().resources.getString(R.string.friend_share)))
        list.add(ShareItem(R.mipmap.icon_share_pyq, RxTool.getContext().resources.getString(R.string.wx_cir_share)))
        list.add(ShareItem(R.mipmap.icon_share_wechat, RxTool.getContext().resources.getString(R.string.wx_share)))
        list.add(ShareItem(R.mipmap.icon_share_qq, RxTool.getContext().resources.getString(R.string.qq_share)))
        list.add(ShareItem(R.mipmap.icon_share_webo, RxTool.getContext().resources.getString(R.string.xl_share)))
        return list
    }

    /**
     * Rebuilds the action row from the flags and then shows the dialog. Items always appear in the
     * order unfollow, shield, block, delete, report, whatever order the arguments are written in.
     * For example, showWindow(isReport = true, isDelete = true) gives delete then report. With
     * every flag false the action row is empty. The third ShareItem argument is a string that
     * clickFun receives as part of the item.
     */
    fun showWindow(
        isCopy: Boolean = false,
        isUnfollow: Boolean = false,
        isShiel: Boolean = false,
        isBlock: Boolean = false,
        isDelete: Boolean = false,
        isReport: Boolean = false
    ) {
        val funData = ArrayList<ShareItem>()

        if (isUnfollow) {
            funData.add(ShareItem(R.mipmap.icon_action_unfollow, RxTool.getContext().resources.getString(R.string.cancel_action),"Unfollow"))
        }

        if (isShiel) {
            funData.add(ShareItem(R.mipmap.icon_action_invisible, RxTool.getContext().resources.getString(R.string.shield),"dislike"))
        }

        if (isBlock) {
            funData.add(ShareItem(R.mipmap.icon_action_block, RxTool.getContext().resources.getString(R.string.block),"block"))
        }

        if (isDelete) {
            funData.add(ShareItem(R.mipmap.icon_action_delete, RxTool.getContext().resources.getString(R.string.delete),"delete"))
        }

        if (isReport) {
            funData.add(ShareItem(R.mipmap.icon_action_report, RxTool.getContext().resources.getString(R.string.report),"report"))
        }

        // listData is assigned before show(), so initShareFun finds it set if the widgets are
        // built during show.
        listData = funData
        // imgAdapter is still null before the widgets are built, so ?. skips this call and
        // initShareFun loads listData instead.
        imgAdapter?.setNewData(listData)
        show()
    }

    /**
     * 分享item点击事件
     */
    interface ShareClick {
        fun clickShare(bean: ShareItem)

        fun clickFun(bean: ShareItem)
    }

    /**
     * Returns this so the call can be chained, for example with showWindow.
     */
    fun setShareClick(shareClick: ShareClick):MoreFunDialog{
        this.shareClick = shareClick
        return this
    }

    override fun getDialogLayoutId(): Int {
        return R.layout.more_dialog
    }

    class ImgAdapter : MyBaseAdapter<ShareItem>(R.layout.share_item_new) {

        /**
         * A null item leaves the recycled row's views unchanged.
         */
        override fun convert(helper: BaseViewHolder, item: ShareItem?) {
            item?.let {
                helper.setText(R.id.text, item.text)
                helper.getView<ImageView>(R.id.mImage).setImageResource(item.image)
            }
        }
    }

}
