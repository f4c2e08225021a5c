package app.sytadex.shop.lvb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import app.sytadex.shop.R;
import app.sytadex.shop.lvb.bean.TCSimpleUserInfo;
import app.sytadex.shop.utils.GlideUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Round avatars of a user's top fans in the profile dialog (TCUserSelfDialog). The picture goes
 * into the row's iv_avatar view, or the row's first ImageView when it has no such id.
 */
public class TCDialogAvatarAdapter extends BaseQuickAdapter<TCSimpleUserInfo, BaseViewHolder> {
    public TCDialogAvatarAdapter(Context context, int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, TCSimpleUserInfo item) {
        ImageView avatar = holder.getView(R.id.iv_avatar);
        if (avatar == null) avatar = firstImageView(holder.itemView);
        if (avatar == null || item == null) return;
        GlideUtils.initCircleWithFileCache(item.avatar, avatar, R.mipmap.ic_default_photo, R.mipmap.ic_default_photo);
    }

    private static ImageView firstImageView(View view) {
        if (view instanceof ImageView) return (ImageView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ImageView found = firstImageView(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
