package com.quatevex.sharesdk;

import android.app.Activity;

/**
 * One share platform: takes the data and listener, then shares.
 */
public interface ShareApi {
    void setOnShareListener(OnShareListener listener);

    void setShareData(ShareData shareData);

    void share();

    /**
     * Hands over the activity the share runs from, e.g. QQShareActivity.
     */
    void attachShareActivity(Activity activity);
}
