/*
 * Loads a URL into a Bitmap with Glide on a new background thread and hands the result to an
 * optional callback; success and failure both arrive through onSuccess, and a failure arrives as
 * null.
 */
package com.calmetia.readstudy.web.utils;

import android.graphics.Bitmap;
import android.view.View;

import com.bumptech.glide.Glide;
import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.thread.SafeRunnable;

public class BitmapLoader {
    public static void loadBitmap(final String url, final View view, final DataCallBack<Bitmap> callback){
        new Thread(new SafeRunnable() {
            @Override
            public void execute() {
                try {
                    // submit().get() blocks until the load ends, which is why this runs off the
                    // calling thread; a failed load throws here.
                    Bitmap b = Glide.with(view).asBitmap().load(url).submit().get();
                    if (callback !=null){
                        callback.onSuccess(b);
                    }

                } catch (Throwable e) {
                    e.printStackTrace();
                    handleError(e);
                }
            }

            @Override
            public void handleError(Throwable e) {
                super.handleError(e);
                if (callback !=null){
                    callback.onSuccess(null);
                }
            }
        }).start();
    }
}
