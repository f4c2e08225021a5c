/*
 * Supplies RewardLayout's gift banners with views, animations and bean copies for SendGiftBean
 * items. onInit fills a banner the first time a gift appears. onUpdate runs when checkUnique
 * matches a new bean to a shown one. The running combo total lives in the bean's theGiftCount:
 * onInit seeds it from theSendGiftSize, and each update adds to it. addAnim and outAnim play the
 * enter and exit effects, and the count reveal waits for the gift icon's animation to finish.
 */
package app.sytadex.shop.lvb.adapter;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.TextView;

import app.sytadex.shop.R;
import app.sytadex.shop.lvb.anim.AnimUtils;
import app.sytadex.shop.lvb.anim.NumAnim;
import app.sytadex.shop.lvb.bean.SendGiftBean;
import app.sytadex.shop.utils.GlideUtils;

import com.bumptech.glide.Glide;
import com.vondear.rxtool.RxTool;
import com.zhangyf.gift.RewardLayout;

/**
 * 送礼物动画的适配器并添加头像的动画
 */
public class SendGiftAdapter implements RewardLayout.GiftAdapter<SendGiftBean> {
    /**
     * 当第一次出现的时候，动画加载的样式
     *
     * @param convertView item view
     * @param model       layout.xml to item model bind
     */
    @Override
    public View onInit(View convertView, SendGiftBean model) {
        ImageView head_icon = convertView.findViewById(R.id.anchor_iv_head_icon);
        TextView nickname = convertView.findViewById(R.id.anchor_tv_name); //用户名
        ImageView mIvGift = convertView.findViewById(R.id.mIvGift);
        TextView mTvGiftCount = convertView.findViewById(R.id.mTvGiftCount);

        mTvGiftCount.setText("x" + model.getTheSendGiftSize());
        // Seeds the combo total with this send's size, so a first send of 3 stores 3 for later
        // updates to add to.
        model.setTheGiftCount(model.getTheSendGiftSize()); //记录剩余连击数。

        //专门制作一个类进行加载图片
        GlideUtils.initCircleWithFileCache(model.getUserAvatar(), head_icon, R.mipmap.ic_default_photo,R.mipmap.ic_default_photo);
        GlideUtils.initImageWithFileCache(model.getGiftImg(), mIvGift, R.mipmap.ic_default_avatar,R.mipmap.ic_default_avatar);

        nickname.setText(model.getUserName());

        return convertView;
    }

    /**
     * 显示连击效果的布局
     *
     * @param convertView item view
     * @param oldModel    previous model
     * @param newModel    new but the same item issued
     * @return 新布局
     */
    @Override
    public View onUpdate(View convertView, SendGiftBean oldModel, SendGiftBean newModel) {

        ImageView iv_gift = convertView.findViewById(R.id.mIvGift);
        TextView prop_num_tv = convertView.findViewById(R.id.mTvGiftCount);

        //得到点击的礼物的个数,并显示
        int combo = oldModel.getTheGiftCount() + oldModel.getTheSendGiftSize();
        // The total is old count plus oldModel's send size, so a banner seeded with 3 from a send
        // of 3 shows x6, then x9; newModel's size is not used.
        prop_num_tv.setText("x" + combo);
        //得到设置图片
        Glide.with(RxTool.getContext()).load(oldModel.getGiftImg()).into(iv_gift);

        //数字动画
        NumAnim mNumAnim = new NumAnim();
        // A fresh NumAnim pulses the count text each time the total changes.
        mNumAnim.start(prop_num_tv);
        // Writing the total back onto oldModel is what lets each later update build on it.
        oldModel.setTheGiftCount(combo);
        return convertView;
    }

    /**
     * 进入动画
     *
     * @param convertView item view
     */
    @Override
    public void addAnim(View convertView) {
        final TextView mTvGiftCount = convertView.findViewById(R.id.mTvGiftCount);
        ImageView iv_gift = convertView.findViewById(R.id.mIvGift);

        // Two separate in-animation instances are needed because the gift icon's animation gets
        // its own start time and listener, which must not affect the banner's animation.
        Animation inGift = AnimUtils.getInAnimation(RxTool.getContext());

        Animation giftAnim = AnimUtils.getInAnimation(RxTool.getContext());


        final NumAnim comboAnim = new NumAnim();
        giftAnim.setStartTime(500);
        // The count stays hidden while the gift icon animates in, then shows and pulses with
        // comboAnim when that animation ends.
        giftAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mTvGiftCount.setVisibility(View.GONE);

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mTvGiftCount.setVisibility(View.VISIBLE);
                comboAnim.start(mTvGiftCount);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


        // The whole banner and the gift icon start animating together; giftAnim's listener above
        // drives when the count appears.
        convertView.startAnimation(inGift);
        iv_gift.startAnimation(giftAnim);
    }

    /**
     * 连击消失效果
     * @return AnimationSet
     */
    @Override
    public AnimationSet outAnim() {
        // Builds a new exit animation set from AnimUtils on each call.
        return AnimUtils.getOutAnimation(RxTool.getContext());
    }

    //保证唯一性
    @Override
    public boolean checkUnique(SendGiftBean oldModel, SendGiftBean newModel) {

        // Two beans belong to the same combo only when both the gift id and the user id match.
        return oldModel.getTheGiftId() == newModel.getTheGiftId() && oldModel.getTheUserId() == newModel.getTheUserId();
    }

    //复制一份
    @Override
    public SendGiftBean generateBean(SendGiftBean oldModel) {
        // Copies the bean with clone(); if cloning is not supported, the stack trace is printed
        // and null is returned to RewardLayout.
        try {
            return oldModel.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * No action is taken when a combo finishes or when a banner is kicked out.
     */
    @Override
    public void onComboEnd(SendGiftBean endModel) {

    }

    @Override
    public void onKickEnd(SendGiftBean kickModel) {

    }
}
