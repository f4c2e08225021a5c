/*
 * Binds post tags into item_select_lab rows, driving the check icon, the background view and the
 * tag text colour from one selected flag.
 */
package app.sytadex.shop.ui.adapter

import android.widget.ImageView
import androidx.core.content.ContextCompat
import app.sytadex.shop.R
import app.sytadex.shop.bean.PostTag
import app.sytadex.shop.ext.loadSqure
import app.sytadex.shop.ui.base.MyBaseAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 *
 * 描述：发圈内标签选择
 *
 */
class SelectLabSelect : MyBaseAdapter<PostTag>(R.layout.item_select_lab) {


    override fun convert(helper: BaseViewHolder, item: PostTag?) {
        item?.let {
            val check = helper.getView<ImageView>(R.id.mIvCheck)
            // The check icon's selected state follows the tag's flag; the next lines read it back
            // instead of reading the bean again.
            check.isSelected = it.selected
            // In this BaseViewHolder, setGone shows mLinBg when the flag is true and hides it with
            // GONE otherwise, so the background appears only on selected tags.
            helper.setGone(R.id.mLinBg, check.isSelected)

            //商品图片
            val tagIcon = helper.getView<ImageView>(R.id.mIv)
            tagIcon.loadSqure(it.image)

            // The text turns the division colour when selected and col_1d otherwise, so colour and
            // background always switch together.
            helper.setTextColor(
                    R.id.mTvTag,
                    if (check.isSelected){
                        ContextCompat.getColor(
                                mContext,
                                R.color.division)
                    }else{
                        ContextCompat.getColor(
                                mContext,
                                R.color.col_1d)
                    })
            helper.setText(R.id.mTvTag, it.tag)
        }
    }
}
