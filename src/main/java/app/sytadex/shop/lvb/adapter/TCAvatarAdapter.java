/*
 * Shows a capped, gift-ranked row of audience avatars. addItem admits a user only if canAddItem
 * passes, meaning the user is not the pusher and not already listed. It then re-sorts the backing
 * list by total_gift, highest first, and trims it to MAX_COUNT. setNewData applies the same cap to
 * bulk loads but does not sort. convert gives the first three positions a rank badge and a pink
 * border when that user has sent gifts, and removeItem deletes by user id.
 */
package app.sytadex.shop.lvb.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.sytadex.shop.R;
import app.sytadex.shop.lvb.bean.TCSimpleUserInfo;
import app.sytadex.shop.utils.GlideUtils;
import app.sytadex.shop.widget.CircleImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.vondear.rxtool.RxTool;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 直播互动后的头像
 */
public class TCAvatarAdapter extends BaseQuickAdapter<TCSimpleUserInfo, BaseViewHolder> {
    /**
     * Upper bound on listed users, enforced in both setNewData and addItem.
     */
    private int MAX_COUNT = 50;
    private Context context;
    /**
     * Set only by the three-argument constructor; otherwise it stays null, so the pusher check in
     * canAddItem never matches.
     */
    private String mPusherId;

    public TCAvatarAdapter(Context context, int layoutResId) {
        super(layoutResId);
        this.context = context;
    }


    public TCAvatarAdapter(Context context, int layoutResId, String pusherId) {
        super(layoutResId);
        this.context = context;
        mPusherId = pusherId;
    }

    @Override
    public void setNewData(@Nullable List<TCSimpleUserInfo> data) {
        // subList keeps positions 0 to MAX_COUNT-1, so 60 users become the first 50 as a view over
        // the caller's list.
        if (data != null && data.size() > MAX_COUNT) data = data.subList(0, MAX_COUNT);
        super.setNewData(data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, TCSimpleUserInfo item) {
        CircleImageView iv_avatar = holder.getView(R.id.iv_avatar);
        TextView   mTvContribution = holder.getView(R.id.mTvContribution);

        GlideUtils.initImageWithFileCache(item.avatar,iv_avatar,R.mipmap.ic_default_photo,R.mipmap.ic_default_photo);

        // Ranking relies on the data already being sorted; position 0 with total_gift 5 shows
        // badge "1" and a pink border, while a top-three user with 0 gifts gets no badge.
        if (holder.getLayoutPosition() < 3) {
            if (item.total_gift > 0) {
                mTvContribution.setVisibility(View.VISIBLE);
                mTvContribution.setBackgroundResource(R.drawable.shape_fans_gold_contributes);
                mTvContribution.setText(String.valueOf(holder.getLayoutPosition()+1));
                iv_avatar.setBorderColor(ContextCompat.getColor(RxTool.getContext(), R.color.aud_pink));
            } else {
                mTvContribution.setVisibility(View.GONE);
                iv_avatar.setBorderColor(ContextCompat.getColor(RxTool.getContext(), R.color.transparent));
            }
        } else {
            mTvContribution.setVisibility(View.GONE);
            iv_avatar.setBorderColor(ContextCompat.getColor(RxTool.getContext(), R.color.transparent));
        }
    }

    public boolean canAddItem(TCSimpleUserInfo item) {
        // item.userid must be non-null, since equals is called on it.
        if (item.userid.equals(mPusherId)) {
            return false;
        }
        List<TCSimpleUserInfo> userInfoList = getData();
        for (TCSimpleUserInfo userInfo : userInfoList) {
            if (userInfo.userid.equals(item.userid)) {
                return false;
            }
        }
        return true;
    }

    public void addItem(TCSimpleUserInfo item) {
        if (!canAddItem(item)) {
            return;
        }
        List<TCSimpleUserInfo> userInfoList = getData();
        // Changes the adapter's own data list in place, so the sort and trim below change what is
        // displayed.
        userInfoList.add(item);

        // 按送礼总额从高到低排序
        Collections.sort(userInfoList, new Comparator<TCSimpleUserInfo>() {
            @Override
            public int compare(TCSimpleUserInfo r1, TCSimpleUserInfo r2) {
                // Larger total_gift sorts first; Collections.sort is stable, so users with equal
                // totals keep their relative order.
                if (r1.total_gift < r2.total_gift) {
                    return 1;
                } else if (r1.total_gift == r2.total_gift) {
                    return 0;
                } else {
                    return -1;
                }
            }

        });
        // A single add can exceed the cap by at most one, so removing index MAX_COUNT drops the
        // lowest-ranked user, which may be the one just added.
        if (userInfoList.size() > MAX_COUNT) {
            userInfoList.remove(MAX_COUNT);
            notifyItemRemoved(MAX_COUNT);
        }
        // A full refresh follows because sorting can move any row.
        notifyDataSetChanged();
    }

    public boolean removeItem(String userid) {
        List<TCSimpleUserInfo> userInfoList = getData();
        TCSimpleUserInfo remove = null;
        // The scan keeps the last match if several entries share the id.
        for (TCSimpleUserInfo item : userInfoList) {
            if (item.userid.equals(userid)) {
                remove = item;
            }
        }
        // Returns true only when a matching user was found and removed.
        if (remove != null) {
            userInfoList.remove(remove);
            notifyDataSetChanged();
            return true;
        }
        return false;
    }

}
