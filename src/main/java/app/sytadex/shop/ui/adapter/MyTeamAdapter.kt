/*
 * Binds team member records to item_my_team rows showing avatar, nickname, join date and a contact
 * line that uses the mobile number, or the email when the mobile is null or empty. The isHost flag
 * is fixed when the adapter is built and picks one of two bindings for every row. Host rows add
 * per-role counts and a role badge next to the nickname, looked up in roleBadgeIcons. Other rows
 * show only the total member count as fans.
 */
package app.sytadex.shop.ui.adapter

import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import app.sytadex.shop.R
import app.sytadex.shop.bean.MyTeamBean
import app.sytadex.shop.ext.loadCircle
import app.sytadex.shop.ui.base.MyBaseAdapter

import com.chad.library.adapter.base.BaseViewHolder

/**
 * Maps a member's role to its badge icon. The host view looks up every member's role here, and a
 * role outside these three keys gets no badge.
 */
var roleBadgeIcons = mapOf(
        Pair("vip", R.mipmap.ic_silver_vip),
        Pair("quality", R.mipmap.ic_gold_vip),
        Pair("strategy", R.mipmap.ic_diamond_vip)
)

class MyTeamAdapter(private val isHost: Boolean) : MyBaseAdapter<MyTeamBean>(R.layout.item_my_team) {

    override fun convert(helper: BaseViewHolder, item: MyTeamBean?) {
        // A null item leaves the recycled row showing whatever it last displayed.
        item?.let {
            helper.getView<ImageView>(R.id.mIvAvatar).loadCircle(item.photo)
            helper.setText(R.id.mTvNick, item.nickname)
                    .setText(R.id.mTvCreatedAt, String.format(mContext.getString(R.string.team_created_at), item.created_at))

            if (isHost) {
                if (item.mobile.isNullOrEmpty()) {
                    helper.setText(R.id.mTvTeamInfo, String.format(mContext.getString(R.string.team_email), item.email))
                } else {
                    helper.setText(R.id.mTvTeamInfo, String.format(mContext.getString(R.string.team_mobile), item.mobile))
                }
                // In this view holder setGone with true makes a view visible, so host rows show
                // the dividers and the role counts; for example 10 members with 2 vip, 1 quality
                // and 1 strategy give 6 fans.
                helper.setGone(R.id.v1, true)
                        .setGone(R.id.v2, true)
                        .setGone(R.id.v3, true)

                // fans are the team members that are neither vip, quality nor strategy
                helper.setText(R.id.mTvFans, String.format(mContext.getString(R.string.fans_no), (item.team_user_count - item.team_vip_count - item.team_quality_count - item.team_strategy_count)))
                        .setText(R.id.mTvHost, String.format(mContext.getString(R.string.hosts_no), item.team_vip_count))
                        .setGone(R.id.mTvHost, true)
                        .setText(R.id.mTvAgree, String.format(mContext.getString(R.string.Agent_no), item.team_quality_count))
                        .setGone(R.id.mTvAgree, true)
                        .setText(R.id.mTvTeacher, String.format(mContext.getString(R.string.teacher_no), item.team_strategy_count))
                        .setGone(R.id.mTvTeacher, true)

                // No badge is shown if the role has no entry in roleBadgeIcons or the drawable cannot be
                // loaded.
                val drawable = roleBadgeIcons[item.role]?.let { ContextCompat.getDrawable(mContext, it) }
                drawable?.let { it.setBounds(0, 0, it.minimumWidth, it.minimumHeight) }//必须设置图片大小，否则不显示
                // Passing a null drawable here also clears a badge that an earlier member left on
                // this recycled row.
                helper.getView<TextView>(R.id.mTvNick).setCompoundDrawables(null, null, drawable, null)
            } else {

                if (item.mobile.isNullOrEmpty()) {
                    helper.setText(R.id.mTvTeamInfo, String.format(mContext.getString(R.string.team_email), item.email))
                } else {
                    helper.setText(R.id.mTvTeamInfo, String.format(mContext.getString(R.string.team_mobile), item.mobile))
                }
                // Non-host rows show the whole team_user_count as fans, without subtracting any
                // role count.
                helper.setText(R.id.mTvFans, String.format(mContext.getString(R.string.fans_no), item.team_user_count))

            }

        }
    }


}
