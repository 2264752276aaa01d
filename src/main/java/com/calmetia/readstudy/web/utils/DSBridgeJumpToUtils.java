/*
 * Performs the screen-level actions a web page asks for: saving an image, opening this app's
 * settings page, finishing with a result, opening another bridge page and showing a toast. Work
 * that starts activities runs through runOnMainThread, and finishWithResult runs through the
 * activity's runOnUiThread. Values are read from JSONObject keys, with defaults when a key is
 * absent.
 */
package com.calmetia.readstudy.web.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quatevex.common.Core;
import com.quatevex.ui.uibase.utils.ToastUtils;
import com.calmetia.readstudy.web.activity.DSBridgeWebActivity;
import com.calmetia.readstudy.web.bean.DSParamBean;

import java.util.List;

public class DSBridgeJumpToUtils {

    private static String logTag = DSBridgeJumpToUtils.class.getSimpleName();

    /**
     * Saves the image at data's url through ImageSaver, passing an empty string when the key is
     * missing; a null context or null data does nothing.
     */
    public static void openUrl(Activity context, JSONObject data) {
        if (context == null || data == null) {
            return;
        }
        try {
            String url = data.containsKey("url") ? data.getString("url") : "";
            ImageSaver.saveImage(context, url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static boolean isQqInstalled(Context context) {
        List<PackageInfo> packageInfoList = context.getPackageManager().getInstalledPackages(0);
        if (packageInfoList != null && packageInfoList.size() > 0) {
            for (int i = 0; i < packageInfoList.size(); i++) {
                //获取已经安装的应用程序的包名
                if (packageInfoList.get(i).packageName.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Opens the system details screen for this app, addressed by a package: URI built from the
     * context's package name.
     */
    public static void openAppSettings(final JSONObject data, final Context context) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Uri packageURI = Uri.parse("package:" + context.getPackageName());
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        packageURI);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Always asks the listener to finish; a null listener is skipped.
     */
    public static void autoFinish(JumpToMoreUtil.OnJumpListener listener) {
        if (listener != null) {
            listener.onAutoFinish(true);
        }
    }

    /**
     * With null data the activity finishes at once, on the calling thread, without a result being
     * set. Otherwise needRefrush (false if absent) and param (null if absent) are put on the
     * activity's own launch intent, which is returned with result code 31230 before the activity
     * finishes.
     */
    public static void finishWithResult(final JSONObject data, final Activity activity) {
        if (data == null) {
            activity.finish();
            return;
        }
        boolean needRefresh = false;
        boolean isContain = data.containsKey("needRefrush");
        if (isContain) {
            needRefresh = data.getBoolean("needRefrush");
        }
        String param = null;
        boolean isContainParam = data.containsKey("param");
        if (isContainParam) {
            param = data.getString("param");
        }
        final boolean needRefreshFinal = needRefresh;
        final String paramValueFinal = param;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity != null) {
                    //设置回传值
                    Intent mIntent = activity.getIntent();
                    mIntent.putExtra("needRefrush", needRefreshFinal);
                    mIntent.putExtra("param", paramValueFinal);
                    activity.setResult(31230, mIntent);
                    activity.finish();
                }
            }
        });
    }

    /**
     * Reads url and title (empty when absent) and needResult (false when absent), then starts
     * DSBridgeWebActivity on the main thread. A result is requested only when needResult is true
     * and context is an Activity, so true with an application context still starts the page
     * without one.
     */
    public static void openDsBridgeWebPage(final JSONObject data, final Context context) {
        if (data == null) {
            return;
        }
        try {
            String url = "";
            boolean isContain = data.containsKey("url");
            if (isContain) {
                url = data.getString("url");
            }
            String title = "";
            isContain = data.containsKey("title");
            if (isContain) {
                title = data.getString("title");
            }
            boolean needResult = false;
            isContain = data.containsKey("needResult");
            if (isContain) {
                needResult = data.getBoolean("needResult");
            }
            final String urlFinal = url;
            final String titleFinal = title;
            final boolean needResultFinal = needResult;
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    DSParamBean dsParamBean = new DSParamBean(urlFinal, titleFinal);
                    dsParamBean.setNeedResult(needResultFinal);
                    if (needResultFinal && context instanceof Activity) {
                        DSBridgeWebActivity.startDSBridge((Activity) context, dsParamBean);
                    } else {
                        DSBridgeWebActivity.startDsBridgeNoResult(context, dsParamBean);
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows tips as a short toast, or an empty string when the key is absent; null data shows
     * nothing.
     */
    public static void showToast(final JSONObject data) {
        if (data == null) {
            return;
        }
        String tips = "";
        boolean isContain = data.containsKey("tips");
        if (isContain) {
            tips = data.getString("tips");
        }
        ToastUtils.showShortText(tips);
    }

    /**
     * Runs the task inline when already on the main looper, so it finishes before this method
     * returns; otherwise posts it to Core's message handler and returns at once.
     */
    public static void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            Core.getMessageHandler().post(runnable);
        }
    }
}
