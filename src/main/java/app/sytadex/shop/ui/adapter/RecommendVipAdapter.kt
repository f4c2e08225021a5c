/*
 * Binds each team member row. Joining time and phone number are filled into localized format
 * strings, alongside the nickname and an oval avatar. A level icon is chosen by the adapter's
 * type.
 */
package app.sytadex.shop.ui.adapter

import android.widget.ImageView

import androidx.core.content.ContextCompat

import app.sytadex.shop.R
import app.sytadex.shop.bean.VipType
import app.sytadex.shop.ext.loadOval
import app.sytadex.shop.ui.base.MyBaseAdapter

import com.chad.library.adapter.base.BaseViewHolder

/**
 * 推荐vip
 */
class RecommendVipAdapter(var type: String) : MyBaseAdapter<VipType>(R.layout.item_recommend_vip) {

    override fun convert(helper: BaseViewHolder, item: VipType?) {
        if (null != item) {
            helper.setText(R.id.mTvTime, String.format(mContext.getString(R.string.team_created_at), item.created_at))
                    .setText(R.id.mTvName, item.nickname)
                    .setText(R.id.mTvPhone, String.format(mContext.getString(R.string.team_mobile), item.mobile))
            val ivHead = helper.getView<ImageView>(R.id.mIvAvatar)
            ivHead.loadOval(item.photo)
            // Only the exact string "vip" shows the vip icon, and every other value shows the svip
            // icon. Since type is a public var, a change affects only rows bound afterwards.
            if (type == "vip"){
                val ivLv = helper.getView<ImageView>(R.id.mIvLv)
                ivLv.setImageDrawable(ContextCompat.getDrawable(mContext,R.mipmap.icon_vip))
            }else{
                val ivLv = helper.getView<ImageView>(R.id.mIvLv)
                ivLv.setImageDrawable(ContextCompat.getDrawable(mContext,R.mipmap.icon_svip))
            }
        }
    }

}
