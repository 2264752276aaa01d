/*
 * Glide module that sets app-wide default request options and turns off module parsing from the
 * manifest.
 */
package com.quatevex.common.utils.image;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;

public final class MyAppGlideModule extends AppGlideModule {
    // 设置全局默认解码格式为RGB_565
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // RGB_565 uses 2 bytes per pixel instead of 4, and images needing alpha may still decode
        // with alpha.
        builder.setDefaultRequestOptions(new RequestOptions().format(DecodeFormat.PREFER_RGB_565));//使用RGB_565格式来加载图片可以节省内存。
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // 不解析清单文件中的模块，加快初始化速度
        return false;
    }

}
