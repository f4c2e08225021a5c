/*
 * Static helpers that load a File or String source into an ImageView through the generated
 * GlideApp. Each fixes a placeholder and an error image and turns off Glide's transition
 * animation. The variants differ in whether the memory cache is skipped or the result is
 * circle-cropped. Two more methods empty Glide's memory cache or disk cache. All of them get their
 * context from RxTool.getContext(), so callers never pass one.
 */
package app.sytadex.shop.utils;

import android.widget.ImageView;

import com.vondear.rxtool.RxTool;

import io.reactivex.annotations.Nullable;

import java.io.File;

public class GlideUtils {


    //默认使用文件缓存加载图片
    public static void initImageWithFileCache(File file, ImageView view, @Nullable int placeholderId, @Nullable int errorId) {
        // placeholderId shows while the request runs and errorId replaces it if loading fails;
        // dontAnimate makes the result appear at once.
        GlideApp.with(RxTool.getContext())
                .load(file)
                .dontAnimate()
                .placeholder(placeholderId)
                .error(errorId)
                .into(view);
    }

    //默认使用文件缓存加载图片
    public static void initImageWithFileCache(String file, ImageView view, @Nullable int placeholderId, @Nullable int errorId) {
        GlideApp.with(RxTool.getContext())
                .load(file)
                .dontAnimate()
                .placeholder(placeholderId)
                .error(errorId)
                .into(view);
    }

    //不使用内存缓存加载图片
    public static void initImageNoCache(File file, ImageView view, int placeholderId, int errorId) {
        // skipMemoryCache(true) only bypasses the in-memory cache; the disk cache is still read
        // and written as normal.
        GlideApp.with(RxTool.getContext())
                .load(file)
                .skipMemoryCache(true)
                .dontAnimate()         //不使用动画渐入
                .placeholder(placeholderId)    //占位图片
                .error(errorId)   //出错图片
                .into(view);
    }

    //不使用内存缓存加载图片
    public static void initImageNoCache(String file, ImageView view, int placeholderId, int errorId) {
        GlideApp.with(RxTool.getContext())
                .load(file)
                .skipMemoryCache(true)
                .dontAnimate()         //不使用动画渐入
                .placeholder(placeholderId)    //占位图片
                .error(errorId)   //出错图片
                .into(view);
    }

    //默认使用文件缓存加载图片 方圆形
    public static void initCircleWithFileCache(String file, ImageView view, @Nullable int placeholderId, @Nullable int errorId) {
        // circleCrop changes only the loaded image; the placeholder and error drawables are drawn
        // uncropped.
        GlideApp.with(RxTool.getContext())
                .load(file)
                .dontAnimate()
                .placeholder(placeholderId)
                .error(errorId)
                .circleCrop()
                .into(view);
    }

    /**
     * Empties the in-memory LRU cache sized in CacheGlideModule; files in the disk cache stay.
     */
    public static void clearMemoryCache() {
        // This method must be called on the main thread.
        GlideApp.get(RxTool.getContext()).clearMemory();
    }

    /**
     * Deletes the cached files in the glide_cache folder set up by CacheGlideModule; bitmaps
     * already in memory stay.
     */
    public static void clearFileCache() {
        // This method must be called on a background thread.
        GlideApp.get(RxTool.getContext()).clearDiskCache();
    }
}
