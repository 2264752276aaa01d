/*
 * Looks up the file that Glide's disk cache holds for an image URL. It rebuilds the cache key from
 * the URL with an empty signature and hashes it into the safe key used as the entry name. It then
 * opens the disk cache in Glide's photo cache directory, reads that entry and closes the cache
 * again before returning.
 */
package com.quatevex.common.utils.glidecache;

import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.disklrucache.DiskLruCache;
import com.bumptech.glide.load.engine.cache.SafeKeyGenerator;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.signature.EmptySignature;
import com.quatevex.common.Core;

import java.io.File;
import java.io.IOException;

/**
 * 从Glide的磁盘缓存中查找图片文件
 */
public class GlideCacheHelper {
    private static final String TAG = "GlideCache";

    public static File getCacheFile(String urlStr) {
        DataCacheKey originalKey = new DataCacheKey(new GlideUrl(urlStr), EmptySignature.obtain());

        //计算磁盘缓存中使用的key
        final String safeKey = new SafeKeyGenerator().getSafeKey(originalKey);
        DiskLruCache diskLruCache = null;
        try {
            // Each entry has one value, so the image file is at index 0 below; the size limit is
            // 100,000,000 bytes.
            diskLruCache = DiskLruCache.open(Glide.getPhotoCacheDir(Core.getInstance().getApplicationContext()),
                    1, 1, 100000000);
            DiskLruCache.Value result = diskLruCache.get(safeKey);

            if (result != null) {
                File resultFile = result.getFile(0);
                Log.d(TAG, "getCacheFile: resultFile = " + resultFile.length() + ";path = " + resultFile.getAbsolutePath());
                return resultFile;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (diskLruCache != null) {
                try {
                    diskLruCache.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Null means the entry was missing or an IOException occurred.
        return null;
    }
}
