/*
 * Shows a grid of picked media with a trailing add tile while fewer than selectMax items are held.
 * getItemCount and getItemViewType together place that tile at position data.size. convert binds
 * the add tile with a running count hint, and binds media tiles with a thumbnail, a duration badge
 * and a delete button. Tapping the add tile calls onAddPicClick, tapping a media tile calls
 * onClickItem with its position, and delete removes the entry from data in place.
 */
package app.sytadex.shop.ui.adapter

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.sytadex.shop.R
import app.sytadex.shop.ext.loadSqure
import app.sytadex.shop.ui.base.MyBaseAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.tools.DateUtils

class GridPicAdapter(
    private val selectMax: Int = 9, private val onAddPicClick: () -> Unit,
    private val onClickItem: (position: Int, media: LocalMedia) -> Unit
) : MyBaseAdapter<LocalMedia>(R.layout.item_grid_pic) {
    val TYPE_CAMERA = 1
    val TYPE_PICTURE = 2
    /**
     * Kept from the last bound add tile so that a delete can refresh its count text without
     * rebinding it.
     */
    private var mTvHint: TextView? = null
    override fun convert(helper: BaseViewHolder, item: LocalMedia?) {
        val viewType = getItemViewType(helper.adapterPosition)
        if (viewType == TYPE_CAMERA) {
            mTvHint = helper.getView(R.id.mTvPicHint)
            // The hint shows the count against the limit; for example, two pictures with selectMax
            // 3 give 2/3.
            helper.setText(
                R.id.mTvPicHint,
                "${mContext.getString(R.string.add_pic)}\n${data.size}/$selectMax"
            )
            // The delete button is hidden on the add tile and shown on media tiles.
            helper.setGone(R.id.mLlDelete, false)
            helper.getView<ImageView>(R.id.mIvPic).setOnClickListener {
                onAddPicClick()
            }

        } else {
            helper.setGone(R.id.mLlDelete, true)
            item?.let {
                // Compressed output wins over the cut one. A cut but uncompressed item uses
                // cutPath, and an untouched item uses its original path.
                val path = when {
                    it.isCut && !it.isCompressed -> {// 裁剪过
                        it.cutPath
                    }
                    it.isCompressed || (it.isCut && it.isCompressed) -> {
                        // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                        it.compressPath
                    }
                    else -> {
                        // 原图
                        it.path
                    }
                }
                val duration = it.duration
                // The duration badge is visible for video, and audio turns it on as well with an
                // audio icon; other media hide it.
                helper.setGone(R.id.mTvDuration, it.chooseModel == PictureMimeType.ofVideo())
                if (it.chooseModel == PictureMimeType.ofAudio()) {
                    helper.setGone(R.id.mTvDuration, true)
                    helper.getView<TextView>(R.id.mTvDuration)
                        .setCompoundDrawablesRelativeWithIntrinsicBounds(
                            R.drawable.picture_icon_audio,
                            0,
                            0,
                            0
                        )
                } else {
                    helper.getView<TextView>(R.id.mTvDuration)
                        .setCompoundDrawablesRelativeWithIntrinsicBounds(
                            R.drawable.picture_icon_video,
                            0,
                            0,
                            0
                        )
                }
                helper.setText(R.id.mTvDuration, DateUtils.formatDurationTime(duration))
                if (it.chooseModel == PictureMimeType.ofAudio()) {
                    helper.getView<ImageView>(R.id.mIvPic)
                        .setImageResource(R.drawable.picture_audio_placeholder)
                } else {
                    helper.getView<ImageView>(R.id.mIvPic)
                        .loadSqure(path)
                }
            }
            helper.getView<ImageView>(R.id.mIvPic)
                .setOnClickListener {
                    onClickItem(helper.adapterPosition, item!!)
                }
            helper.getView<LinearLayout>(R.id.mLlDelete)
                .setOnClickListener {
                    val index = helper.adapterPosition
                    // A holder that is being removed reports NO_POSITION, so the click is ignored
                    // rather than removing a wrong entry.
                    if (index != RecyclerView.NO_POSITION) {
                        data.removeAt(index)
                        notifyItemRemoved(index)
                        // Rebinds the shifted rows so their stored positions and the add tile's
                        // count stay current.
                        notifyItemRangeChanged(index, data.size)
                        mTvHint?.text = "${mContext.getString(R.string.add_pic)}\n${data.size}/$selectMax"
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

    /**
     * With selectMax 3, two pictures give three rows, the last being the add tile, while three
     * pictures give three rows and no add tile.
     */
    override fun getItemCount(): Int {
        // 如果已经达到最大值则隐藏添加按钮
        return if (data.size < selectMax) {
            data.size + 1
        } else {
            data.size
        }
    }
}
