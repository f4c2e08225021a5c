/*
 * Sets up Glide for the whole app through the generated GlideApp. It sets a 100 MB memory LRU
 * cache and a 100 MB disk cache in a folder named glide_cache. The disk cache goes in external
 * storage when RxFileTool reports it available, otherwise in internal storage.
 */
package app.sytadex.shop.utils;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.cache.ExternalPreferredCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.module.AppGlideModule;
import com.vondear.rxtool.RxFileTool;

@GlideModule
public class CacheGlideModule extends AppGlideModule {

    @Override //修改缓存
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        // 1024 * 1024 * 100 = 104,857,600 bytes, the LRU limit before Glide evicts the least
        // recently used bitmaps.
        int memoryCacheSizeBytes = 1024 * 1024 * 100; // 100mb 内存缓存大小
        builder.setMemoryCache(new LruResourceCache(memoryCacheSizeBytes));
        int diskCacheSizeBytes = 1024 * 1024 * 100; //磁盘大小 100 mb 修改外部缓存文件夹
        String filePath = "glide_cache";  //指定文件夹
        // Without external storage, the internal factory keeps the same folder name and size
        // limit, so only where the files live changes.
        if (RxFileTool.sdCardIsAvailable()) {//判断系统是否有外部缓存
            builder.setDiskCache(new ExternalPreferredCacheDiskCacheFactory(
                    context, //上下文
                    filePath,  //指定文件夹
                    diskCacheSizeBytes)); //磁盘大小
        } else {
            builder.setDiskCache(new InternalCacheDiskCacheFactory(
                    context,//上下文
                    filePath,//指定文件夹
                    diskCacheSizeBytes));//磁盘大小
        }
    }

    //是否支持 Manifest 文件中的 GlideModule
    @Override
    public boolean isManifestParsingEnabled() {
        // With false, Glide does not scan AndroidManifest.xml for older GlideModule entries and
        // relies only on this annotated module.
        return false;
    }
}
