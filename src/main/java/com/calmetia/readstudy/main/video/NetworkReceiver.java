/*
 * Turns system connectivity-change broadcasts into NetWorkStateEvent posts on the event bus: 0 for
 * a connected Wi-Fi network, 1 for connected mobile data and 2 when the active network is missing
 * or not connected. Other connected network types post nothing. Each broadcast with a network is
 * also logged in detail, and any throwable is caught and printed.
 */
package com.calmetia.readstudy.main.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.quatevex.common.utils.LogUtil;
import com.calmetia.readstudy.utils.EventBusUtils;

public class NetworkReceiver extends BroadcastReceiver {

    public static final String TAG = "NetworkReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String action = intent.getAction();
            // Other actions are ignored, so the receiver does nothing for any broadcast but the
            // connectivity change.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                LogUtil.logError(TAG, "onReceive() wifi状态" + ConnectivityManager.CONNECTIVITY_ACTION);
                NetworkInfo info = manager.getActiveNetworkInfo();
                // A null active network is reported the same way as a disconnected one, with state
                // 2.
                if (info != null) {
                    if (info.isConnected()) {
                        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                            LogUtil.logError(TAG, "当前WiFi连接可用 ");
                            EventBusUtils.post(new NetWorkStateEvent(0));
                        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                            LogUtil.logError(TAG, "当前移动网络连接可用 ");
                            EventBusUtils.post(new NetWorkStateEvent(1));
                        }
                    } else {
                        LogUtil.logError(TAG, "当前没有网络连接，请确保你已经打开网络 ");
                        EventBusUtils.post(new NetWorkStateEvent(2));
                    }

                    // These diagnostics run only when a network object exists, whether or not it
                    // is connected.
                    LogUtil.logError(TAG, "info.getTypeName()" + info.getTypeName());
                    LogUtil.logError(TAG, "getSubtypeName()" + info.getSubtypeName());
                    LogUtil.logError(TAG, "getState()" + info.getState());
                    LogUtil.logError(TAG, "getDetailedState()"
                            + info.getDetailedState().name());
                    LogUtil.logError(TAG, "getDetailedState()" + info.getExtraInfo());
                    LogUtil.logError(TAG, "getType()" + info.getType());
                } else {
                    LogUtil.logError(TAG, "当前没有网络连接，请确保你已经打开网络 ");
                    EventBusUtils.post(new NetWorkStateEvent(2));
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
