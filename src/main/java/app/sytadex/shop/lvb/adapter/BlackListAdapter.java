/*
 * Binds each BlackList entry into a row through BaseQuickAdapter, showing the nickname and a
 * circular avatar loaded through GlideUtils, and forwarding taps on the remove button to whoever
 * owns the adapter.
 */
package app.sytadex.shop.lvb.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import app.sytadex.shop.R;
import app.sytadex.shop.lvb.bean.BlackList;
import app.sytadex.shop.utils.GlideUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 直播-黑名单适配器
 */
public class BlackListAdapter extends BaseQuickAdapter<BlackList, BaseViewHolder> {

    public BlackListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, BlackList item) {
        helper.setText(R.id.mTvUserName,item.getNickname());
        ImageView imageView = helper.getView(R.id.mIvLogo);

        GlideUtils.initCircleWithFileCache(item.getPhoto(),imageView, R.mipmap.ic_default_photo,R.mipmap.ic_default_photo);

        // Registering the child click sends taps on mTvRemove, with the row position, to the
        // owner's item-child-click listener.
        helper.addOnClickListener(R.id.mTvRemove);
    }
}
