package com.quatevex.common.utils.glidecache;

import android.util.Log;

import com.bumptech.glide.e;
import com.bumptech.glide.load.engine.cache.h;
import com.quatevex.common.Core;

import java.io.File;
import java.io.IOException;

/**
 * 从Glide的磁盘缓存中查找图片文件
 */
public class GlideCacheHelper {
    private static final String TAG = "GlideCache";

    public static File getCacheFile(String urlStr) {
        DataCacheKey originalKey = new DataCacheKey(new com.bumptech.glide.load.model.c_2(urlStr), com.bumptech.glide.m.b_2.a());

        //计算磁盘缓存中使用的key
        final String safeKey = new h().b(originalKey);
        try {
            com.bumptech.glide.k.a_2.e result = com.bumptech.glide.k.a_2.v(e.k(Core.getInstance().getApplicationContext()),
                    1, 1, 100000000)
                    .q(safeKey);

            if (result != null) {
                File resultFile = result.b(0);
                Log.d(TAG, "getCacheFile: resultFile = " + resultFile.length() + ";path = " + resultFile.getAbsolutePath());
                return resultFile;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
