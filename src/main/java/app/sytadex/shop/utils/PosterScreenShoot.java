/*
 * Builds a share poster off screen and hands it back as a bitmap. creatShareBitmap inflates the
 * poster layout and passes the screen size to layoutView. layoutView fills in the code image and
 * nickname, then loads the poster background through Glide and, after it, the avatar. Whichever
 * callback ends that chain calls drawBg, which measures and lays out the detached view and passes
 * it to viewSaveToImage to render and deliver to the listener. The listener is read only at that
 * moment, so it must be set before the loads finish; saveImageToGallery is a separate static
 * helper.
 */
package app.sytadex.shop.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.sytadex.shop.R;
import app.sytadex.shop.bean.PosterParams;
import app.sytadex.shop.bean.UserInfoBean;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class PosterScreenShoot {
    private static final String TAG = "ScreenShoot";

    /**
     * 创建用于分享的界面，并截图回调给监听器
     */
    public void creatShareBitmap(final Activity activity,PosterParams params,Bitmap bitmap,UserInfoBean bean) {
        // Inflated with no parent, so the view is never attached to a window and has no size until
        // drawBg measures and lays it out.
        final View viewBitmap = LayoutInflater.from(activity).inflate(R.layout.include_poster, null);

        WindowManager manager = activity.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        // Only the width fixes the layout; the screen height becomes an upper bound in drawBg.
        manager.getDefaultDisplay().getMetrics(outMetrics);

        int width = outMetrics.widthPixels;
        int height = outMetrics.heightPixels;

        layoutView(viewBitmap, width, height,params,activity,bitmap,bean);
    }

    /**
     * 本质也是个重新绘制一次的过程，只要分享的布局是静态的就行
     */
    private void layoutView(final View viewBitmap, int width, final int height, PosterParams params, final Activity activity, Bitmap bitmap, final UserInfoBean userInfoBean) {
        ImageView mIvCode=viewBitmap.findViewById(R.id.mIvCode);
        mIvCode.setImageBitmap(bitmap);
        TextView mTvNickname=viewBitmap.findViewById(R.id.mTvNickname);
        mTvNickname.setText(userInfoBean.getNickname());
        final ImageView mIvAvatar=viewBitmap.findViewById(R.id.mIvAvatar);
        final ImageView mIvBg=viewBitmap.findViewById(R.id.mIvBg);
        ViewGroup.LayoutParams params1 = mIvBg.getLayoutParams();
        params1.width = width;
        // The background spans the full screen width, and its height is set once the poster
        // image's proportions are known.
        mIvBg.setLayoutParams(params1);
        // The two image loads are chained. Only a loaded poster leads on to the avatar load; a
        // failed poster is captured without the background image.
        GlideApp.with(activity).asBitmap().load(params.getPoster_url()).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // FIT_XY stretches the image to the view, and the height set below keeps the
                // poster's aspect ratio at screen width. For example, a width of 1080 and a
                // 750x1334 poster gives 1080*1334/750 = 1920 after integer division. The cast
                // assumes the background's parent is a FrameLayout.
                if (mIvBg.getScaleType() != ImageView.ScaleType.FIT_XY)
                    mIvBg.setScaleType(ImageView.ScaleType.FIT_XY);
                ((FrameLayout.LayoutParams) mIvBg.getLayoutParams()).height =
                        width * resource.getHeight() / resource.getWidth();
                mIvBg.setImageBitmap(resource);
                // The avatar loads only after the poster has arrived, and both its success and its
                // failure end in a capture, the failure case with the default photo.
                GlideApp.with(activity).asBitmap().load(userInfoBean.getPhoto()).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        mIvAvatar.setImageBitmap(resource);
                        drawBg(viewBitmap,width,height);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        mIvAvatar.setImageResource(R.mipmap.ic_default_photo);
                        drawBg(viewBitmap,width,height);
                    }
                });
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                // On poster failure the avatar load is skipped, so the avatar keeps whatever the
                // layout gives it.
                drawBg(viewBitmap,width,height);
            }
        });
    }

    private void drawBg(View viewBitmap, int width, int height) {
        viewBitmap.layout(0, 0, width, height);
        // Width is forced to the screen width, while AT_MOST lets the content pick its own height
        // up to the screen height; the layout call after measure applies that measured size.
        int measuredWidth = View.MeasureSpec.makeMeasureSpec(width,
                View.MeasureSpec.EXACTLY);
        int measuredHeight = View.MeasureSpec.makeMeasureSpec(height,
                View.MeasureSpec.AT_MOST);

        viewBitmap.measure(measuredWidth, measuredHeight);
        viewBitmap.layout(0, 0, viewBitmap.getMeasuredWidth(),
                viewBitmap.getMeasuredHeight());

        viewSaveToImage(viewBitmap);
    }

    private void viewSaveToImage(View viewBitmap) {
        // The capture itself is drawn onto a fresh canvas by loadBitmapFromView, not read from the
        // drawing cache.
        viewBitmap.setDrawingCacheEnabled(true);
        viewBitmap.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        viewBitmap.setDrawingCacheBackgroundColor(Color.WHITE);

        Bitmap b = loadBitmapFromView(viewBitmap);

        //回调该bitmap
        if (mBitmapDoneListener != null) {
            mBitmapDoneListener.bitmapDone(b);
        }

        viewBitmap.destroyDrawingCache();
    }

    /**
     * 将View转换成bitmap
     */
    public Bitmap loadBitmapFromView(View view) {
        // Relies on the view having been laid out first, since a zero width or height makes
        // Bitmap.createBitmap throw.
        int w = view.getWidth();
        int h = view.getHeight();
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        // The white fill makes transparent parts of the layout come out white rather than clear.
        c.drawColor(Color.WHITE);
        view.layout(0, 0, w, h);
        view.draw(c);

        return bmp;
    }

    /**
     * Holds a single listener, so a later setBitmapDone call replaces the earlier one.
     */
    private BitmapDoneListener mBitmapDoneListener;

    public void setBitmapDone(BitmapDoneListener bitmapDoneListener) {
        this.mBitmapDoneListener = bitmapDoneListener;
    }

    public interface BitmapDoneListener {
        void bitmapDone(Bitmap bitmap);
    }

    /**
     * 保存到系统相册
     * @param saveBmp 要保存图片的来源
     */
    public static void saveImageToGallery( Context context , Bitmap saveBmp ) {

        // Staged in the app cache dir under a millisecond timestamp name, so two saves in the same
        // millisecond share one file.
        File appDir = context.getCacheDir();
        String fileName = System.currentTimeMillis() + ".png";
        File file = new File(appDir, fileName);

        FileOutputStream fos;
        try {
            fos = new FileOutputStream(file);
            // Written as JPEG at full quality. A write failure is only printed, and the MediaStore
            // insert below still runs.
            saveBmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();

        } catch (IOException e) {
            e.printStackTrace();

        }

        try {
            // insertImage stores its own copy in the system gallery, which is why the staging file
            // can be deleted at the end. A missing file surfaces as FileNotFoundException and is
            // only printed.
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    file.getAbsolutePath(), fileName, null);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,Uri.fromFile(new File(file.getPath())));
        context.sendBroadcast(intent);

        file.delete();
    }

}
