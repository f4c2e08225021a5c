/*
 * Binds each LiveGood into a product row with its first image, name and a price prefixed by the
 * app's country coin string, and turns the buy-now button's taps into child clicks for the owner.
 */
package app.sytadex.shop.lvb.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.sytadex.shop.R;
import app.sytadex.shop.application.MyApp;
import app.sytadex.shop.bean.LiveGood;
import app.sytadex.shop.utils.GlideUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 直播详情适配器
 */
public class SelectGoodAdapter extends BaseQuickAdapter<LiveGood, BaseViewHolder> {

    public SelectGoodAdapter( int layoutResId) {
        super( layoutResId);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, LiveGood item) {

        // Only the first image is loaded, and only when the list is non-empty; getImages() must
        // not return null here.
        if(item.getImages().size()>0) {
            ImageView imageView = helper.getView(R.id.mIvGoodsPic);
            GlideUtils.initImageWithFileCache(item.getImages().get(0).getUrl(), imageView,R.mipmap.ic_default_square,R.mipmap.ic_default_square);
        }

        TextView mTvTakeDown = helper.getView(R.id.mTvTakeDown);
        mTvTakeDown.setText(R.string.buy_now);

        // The price is plain string concatenation, so coin prefix "X" and min price "9.90" give
        // "X9.90".
        helper.setText(R.id.mTvGoodName,item.getName())
                .setText(R.id.mTvPrice, MyApp.Companion.getMCountryCoin()+item.getMin_price())
                .addOnClickListener(R.id.mTvTakeDown)
        ;

    }
}
