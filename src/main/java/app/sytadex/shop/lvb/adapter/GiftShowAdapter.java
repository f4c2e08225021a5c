/*
 * Renders each GiftBean as a cell with its image and price, and marks the cell selected from the
 * bean's own flag, so the owner changes the selection by updating beans and then rebinding.
 */
package app.sytadex.shop.lvb.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import app.sytadex.shop.R;
import app.sytadex.shop.lvb.bean.GiftBean;
import app.sytadex.shop.utils.GlideUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 显示礼物适配器
 *
 */
public class GiftShowAdapter extends BaseQuickAdapter<GiftBean, BaseViewHolder> {

    public GiftShowAdapter(Context context,int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, GiftBean item) {
        ImageView mIvGift = helper.getView(R.id.mIvGift);
        GlideUtils.initImageWithFileCache(item.getImage(),mIvGift,R.mipmap.ic_default_cate,R.mipmap.ic_default_cate);

        helper.setText(R.id.mTvGiftPrice,item.getPrice());

        // The flag is written on every bind, so a recycled cell never keeps the previous gift's
        // selected look, and state-based drawables in the layout can reflect the choice.
        helper.itemView.setSelected(item.isSelect());
    }
}
