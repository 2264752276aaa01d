/*
 * Reads the active network from the system connectivity service and reduces it to three answers:
 * whether a network is available, whether one is connected, and a three-way state. A null context,
 * a missing service and no active network all count as no network.
 */
package com.quatevex.videoplayerlib.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils {

    /** No network. */
    public static final int NET_NONE = -1;
    /** Connected, but not through wifi (mobile data and others). */
    public static final int NET_MOBILE = 0;
    /**
     * Connected through wifi.
     */
    public static final int NET_WIFI = 1;

    private NetworkUtils() {
    }

    /**
     * Looks the service up on the application context and returns null for a null context or a
     * missing service, so every public method treats those cases as no network.
     */
    private static NetworkInfo getActiveNetworkInfo(Context context) {
        if (context == null) return null;
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isAvailable();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * @return NET_NONE, NET_MOBILE or NET_WIFI
     */
    public static int getNetState(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return NET_NONE;
        }
        // Any connected type other than wifi, such as mobile data, reports NET_MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NET_WIFI : NET_MOBILE;
    }
}
