/*
 * Binds each order item of a review form to a row showing its cover, name and joined specs, plus a
 * three-column photo grid for that item. The photos live in picList, one list per row, read by the
 * row's adapter position, so picList must hold an entry for every item in the same order. Tapping
 * the add tile or an image first reports the row position through clickItemEvent, then opens the
 * camera helper or the picture preview on that row's list.
 */
package app.sytadex.shop.ui.adapter

import android.app.Activity
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.sytadex.shop.R
import app.sytadex.shop.bean.OrderItem
import app.sytadex.shop.ext.loadRectangle
import app.sytadex.shop.ui.base.MyBaseAdapter
import app.sytadex.shop.utils.CameraUtils
import app.sytadex.shop.widget.FullyGridLayoutManager
import com.chad.library.adapter.base.BaseViewHolder
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia

class GoodsReviewAdapter(
    private val clickItemEvent: (Int) -> Unit
) :
    MyBaseAdapter<OrderItem>(R.layout.item_goods_review) {
    /**
     * The outer index matches the adapter position, so an item without a matching inner list makes
     * convert throw IndexOutOfBoundsException.
     */
    var picList: MutableList<MutableList<LocalMedia>> = arrayListOf()
    override fun convert(helper: BaseViewHolder, item: OrderItem?) {
        item?.let {
            helper.getView<ImageView>(R.id.mIvCover)
                .loadRectangle(it.images.firstOrNull())
            helper.setText(R.id.mTvGoodsName, it.name)
                .setText(R.id.mTvGoodsFeature, it.specs.joinToString(",") { s ->
                    "${s.name}：${s.value}"
                })
            // The lazy delegate is local to convert, so each bind builds a fresh GridPicAdapter
            // limited to three pictures.
            val picAdapter: GridPicAdapter by lazy {
                GridPicAdapter(3,
                    {
                        //点击加号
                        clickItemEvent(helper.adapterPosition)
                        CameraUtils().createPhoto(
                            mContext as Activity,
                            picList[helper.adapterPosition],
                            maxSelectNum = 3
                        )
                    },
                    { position, bean ->
                        if (bean.chooseModel == PictureMimeType.ofImage()) {
                            //预览图片
                            clickItemEvent(helper.adapterPosition)
                            PictureSelector.create(mContext as Activity)
                                .externalPicturePreview(
                                    position,
                                    picList[helper.adapterPosition],
                                    1
                                )
                        }
                    })
            }
            val mRvList = helper.getView<RecyclerView>(R.id.mRvPic)
            mRvList.layoutManager = FullyGridLayoutManager(
                mContext, 3, GridLayoutManager.VERTICAL, false
            )
            mRvList.adapter = picAdapter
            picAdapter.setNewData(picList[helper.adapterPosition])
        }
    }
}
