/*
 * Reports share results to the user with toasts: a success message on completion, a message chosen
 * by error code on failure, and nothing on cancel. Every callback returns early when context is
 * null.
 */
package onekeyshare;

import android.content.Context;
import android.widget.Toast;

import com.quatevex.common.utils.ToastUtils;
import com.quatevex.sharesdk.OnShareListener;
import com.quatevex.sharesdk.ShareData;
import com.quatevex.sharesdk.ShareError;
import com.quatevex.sharesdk.SharePlatform;

public class ToastShareListener extends OnShareListener.ShareListenerAdapter {
    private static final String TAG = "d";
    /**
     * Receives the page or image link that ShareTools keeps in its imageUrl field.
     */
    private String appKey;
    private int shareType;
    private Context context;

    public ToastShareListener(Context context, String appKey, int shareType) {
        this.context = context;
        this.appKey = appKey;
        this.shareType = shareType;
    }

    /**
     * Shows nothing; ShareTools overrides it to also forward the cancel to its caller.
     */
    @Override
    public void onCancel(SharePlatform platform, ShareData shareData) {

    }

    @Override
    public void onComplete(SharePlatform platform, ShareData shareData) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(SharePlatform platform, ShareData shareData, ShareError reason) {
        if (context == null) {
            return;
        }
        // APP_NOT_READY names the missing app from platform.getApp(), and VERSION_NOT_SUPPORT
        // shows the error's extra text. Every other code shows "分享失败-" followed by the code's
        // ordinal, for example "分享失败-3" for the fourth constant.
        switch (reason.getCode()) {
            case APP_NOT_READY:
                Toast.makeText(context, "没有安装" + platform.getApp(), Toast.LENGTH_SHORT).show();
                break;
            case VERSION_NOT_SUPPORT:
                ToastUtils.showToast(context, reason.getExtra());
                break;
            default:
                // The ordinal follows declaration order in ShareError's code enum, so reordering
                // those constants changes the number users see.
                Toast.makeText(context, "分享失败" + "-" + reason.getCode().ordinal(), Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
