/*
 * Adapter for drag-reorderable lists of LocalMedia items: onItemDragMoving moves the dragged item
 * within mData, tells the RecyclerView of the move and then informs the drag listener.
 */
package app.sytadex.shop.utils

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.luck.picture.lib.entity.LocalMedia
import java.util.Collections

/**
 * 描述 ：自定义adpter
 *
 */
abstract class MyItemDraggableAdapter<K : BaseViewHolder>(layoutResId: Int) :
    BaseItemDraggableAdapter<LocalMedia, K>(layoutResId, null) {

    override fun onItemDragMoving(source: RecyclerView.ViewHolder?, target: RecyclerView.ViewHolder?) {
        val from = getViewHolderPosition(source)
        val to = getViewHolderPosition(target)
        val item = getItem(to)
        // 拖到最后一项且其没有图片（添加按钮）时不移动
        if(to == data.size -1){
            if(item?.compressPath.isNullOrEmpty()){
                return
            }
        }
        if (inRange(from) && inRange(to)) {
            // Moves by adjacent swaps so the items in between shift one step: from 1 to 3 on
            // [a,b,c,d] swaps (1,2), then (2,3), giving [a,c,d,b].
            if (from < to) {
                for (i in from until to) {
                    Collections.swap(mData, i, i + 1)
                }
            } else {
                for (i in from downTo to + 1) {
                    Collections.swap(mData, i, i - 1)
                }
            }
            val fromPosition = source!!.adapterPosition
            val toPosition = target!!.adapterPosition
            notifyItemMoved(fromPosition, toPosition)
        }

        // The listener is called even when a position was out of range and nothing moved.
        if (mOnItemDragListener != null && itemDragEnabled) {
            mOnItemDragListener.onItemDragMoving(source, from, target, to)
        }
    }

    private fun inRange(position: Int): Boolean {
        return position >= 0 && position < mData.size
    }

}
