/*
 * Binds a list of VideoBean entries by item type: only type 0 rows are filled, each hosting a
 * nested vertical list with its own ImgTxtDetailAdapter that shows that single bean. Child-view
 * clicks and product clicks from the nested adapter are forwarded to the FunClick callback.
 * funClick is lateinit, so setFunClick must be called before any row can be clicked.
 */
package app.sytadex.shop.ui.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import app.sytadex.shop.R
import app.sytadex.shop.bean.VideoBean
import app.sytadex.shop.ext.checkSingleClick
import app.sytadex.shop.widget.VerticalRecycleView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 图文详情的Adapter
 * **/
class ImgTxtFortAdapter(data: MutableList<VideoBean>?) : BaseMultiItemQuickAdapter<VideoBean, BaseViewHolder>(data) {

    /**
     * Each item's type chooses its layout; type 1 rows inflate item_img_load but convert binds
     * nothing into them.
     */
    init {
        addItemType(0, R.layout.imgtest_view)
        addItemType(1, R.layout.item_img_load)
    }

    /**
     * Reading this before setFunClick has run throws, which would happen on the first forwarded
     * click.
     */
    lateinit var funClick: FunClick

    interface FunClick {
        fun close()
        fun userPage(bean: VideoBean)
        fun collect(bean: VideoBean)
        fun showMsgDialog(bean: VideoBean)
        fun clickProdut(mId: Int)
    }

    override fun convert(helper: BaseViewHolder, item: VideoBean) {
        when (helper.itemViewType) {
            0 -> {
                val mRvContent = helper.getView<VerticalRecycleView>(R.id.mRvContent)
                // A new nested adapter and layout manager are created on every bind, so a recycled
                // row never keeps the previous item's nested state.
                val adapter = ImgTxtDetailAdapter()
                val layoutManager = LinearLayoutManager(mContext)
                mRvContent.layoutManager = layoutManager
                mRvContent.adapter = adapter
                val list = ArrayList<VideoBean>()
                list.add(item)
                adapter.setNewData(list)
                // Position here indexes the nested one-item list, so it is always 0 and resolves
                // to the same bean as item.
                adapter.setOnItemChildClickListener { adapter, view, position ->
                    val videoItem = adapter.getItem(position) as VideoBean
                    view.checkSingleClick {
                        // Ids not matched below are ignored.
                        when (view.id) {
                            // mBtFollow calls collect, while mBtFollowed and mIvAvatar both open
                            // the user page.
                            R.id.mBtFollow -> {
                                funClick.collect(videoItem)
                            }
                            R.id.mBtFollowed -> {
                                funClick.userPage(videoItem)
                            }
                            R.id.mIvClose -> {
                                funClick.close()
                            }
                            R.id.mIvAvatar -> {
                                funClick.userPage(videoItem)
                            }
                            R.id.mTvAllComment -> {
                                funClick.showMsgDialog(videoItem)
                            }
                        }
                    }
                }
                // Product ids are passed through unchanged to clickProdut.
                adapter.setProductClick(object : ImgTxtDetailAdapter.ProductClick {
                    override fun product(mId: Int) {
                        funClick.clickProdut(mId)
                    }
                })
            }
        }
    }

    /**
     * Returns this so the call can be chained right after construction.
     */
    fun setFunClick(funClick: FunClick): ImgTxtFortAdapter {
        this.funClick = funClick
        return this
    }

}
