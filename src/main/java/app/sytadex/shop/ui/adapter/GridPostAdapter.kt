/*
 * Shows picked media in a square grid for composing a post, with a trailing add tile while fewer
 * than selectMax items are held. getItemCount and getItemViewType together decide whether the last
 * slot is the add tile. convert then binds either that tile, with its hint and add callback, or a
 * media tile, with its thumbnail, duration and open and delete callbacks. Deleting edits data in
 * place and refreshes the add tile's counter through the cached hint view.
 */
package app.sytadex.shop.ui.adapter

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.sytadex.shop.R
import app.sytadex.shop.ext.loadRectangle
import app.sytadex.shop.ui.base.MyBaseAdapter

import com.chad.library.adapter.base.BaseViewHolder
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.tools.DateUtils

/**
 * mWidth is the side length in pixels given to every tile. onClickItem receives the tile's adapter
 * position at click time together with its LocalMedia.
 */
class GridPostAdapter(private val mWidth: Int,private val selectMax:Int=9,private val onAddPicClick: () -> Unit,private val onClickItem: (Int,LocalMedia) -> Unit) :
    MyBaseAdapter<LocalMedia>(R.layout.item_grid_pic) {
    /**
     * The add tile's hint view is kept so that a deletion can update its counter without rebinding
     * that tile. It stays null until the add tile has been bound.
     */
    private var mTvHint: TextView? = null

    val TYPE_CAMERA = 1
    val TYPE_PICTURE = 2

    override fun convert(helper: BaseViewHolder, item: LocalMedia?) {
        val mRlItem = helper.getView<RelativeLayout>(R.id.mRlItem)
        val params = mRlItem.layoutParams
        params.height = mWidth
        params.width = mWidth
        if (getItemViewType(helper.adapterPosition) == TYPE_CAMERA) {
            mTvHint = helper.getView(R.id.mTvPicHint)
            helper.setText(R.id.mTvPicHint,mContext.getString(R.string.add_pic)+"\n${data.size}/$selectMax")
            helper.setGone(R.id.mLlDelete, false)
            helper.getView<ImageView>(R.id.mIvPic).setOnClickListener {
                onAddPicClick.invoke()
            }
        } else {
            helper.setGone(R.id.mLlDelete, true)
            item?.run {
                // Picks the edited file: an item that is cut but not compressed uses cutPath, any
                // compressed item uses compressPath, and all others use the original path.
                val path = when {
                    isCut && !isCompressed -> cutPath
                    isCompressed || isCut && isCompressed -> compressPath
                    else -> path
                }
                //列表时长显示
                var duration = duration
                // The duration label is visible only when chooseModel is 2 or the audio model. The
                // audio case forces the label visible and swaps its icon.
                helper.setGone(R.id.mTvDuration, item.chooseModel == 2)
                if (item.chooseModel == PictureMimeType.ofAudio()) {
                    helper.setGone(R.id.mTvDuration,true)
                    helper.getView<TextView>(R.id.mTvDuration)
                            .setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.picture_icon_audio, 0, 0, 0)
                } else {
                    helper.getView<TextView>(R.id.mTvDuration)
                            .setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.picture_icon_video, 0, 0, 0)
                }
                helper.setText(R.id.mTvDuration, DateUtils.formatDurationTime(duration))
                //图片加载
                if (item.chooseModel == PictureMimeType.ofAudio()) {
                    helper.getView<ImageView>(R.id.mIvPic).setImageResource(R.drawable.picture_audio_placeholder)
                } else {
                    helper.getView<ImageView>(R.id.mIvPic).loadRectangle(path)
                }
            }
            helper.getView<ImageView>(R.id.mIvPic).setOnClickListener {
                onClickItem.invoke(helper.adapterPosition,item!!)
            }
            helper.getView<LinearLayout>(R.id.mLlDelete).setOnClickListener {
                val position = helper.adapterPosition
                // 这里有时会返回-1的情况，所以这里进行一下判断
                if (position != RecyclerView.NO_POSITION) {
                    data.removeAt(position)
                    notifyItemRemoved(position)
                    // Every tile from the removed position onward is rebound, and the hint is
                    // rewritten directly. For example, deleting one of five items with selectMax 9
                    // shows 4/9.
                    notifyItemRangeChanged(position, data.size)
                    mTvHint?.text = mContext.getString(R.string.add_pic)+"\n${data.size}/$selectMax"
                }
            }

        }
    }

    private fun isShowAddItem(position: Int): Boolean {
        return position == data.size
    }

    override fun getItemViewType(position: Int): Int {
        return if (isShowAddItem(position)) {
            TYPE_CAMERA
        } else {
            TYPE_PICTURE
        }
    }

    override fun getItemCount(): Int {
        // With selectMax 9, three items give four slots, and the fourth is the add tile. Nine
        // items give nine slots and no add tile.
        return if (data.size < selectMax) {
            data.size + 1
        } else {
            data.size
        }
    }
}
