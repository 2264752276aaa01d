/*
 * Reports network connectivity changes to a single OnNetChangeListener as one of the TypeNetChange
 * codes. registerReceiver picks a mechanism by API level: a default-network callback from API 26,
 * a request-based network callback from API 21, and a CONNECTIVITY_ACTION broadcast receiver below
 * that. Both the callback and the receiver recompute the state with getNetState from the active
 * network and hand it to whatever listener is set at that moment. The registered flag keeps
 * registration from happening twice. unRegisterReceiver undoes whichever mechanism was used and
 * drops the listener, so setListener must be called again after a later registerReceiver.
 */
package com.quatevex.common.net.live;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;

import com.quatevex.common.utils.LogUtil2;

import java.lang.ref.WeakReference;

/**
 * 功能:网络状态改变监听
 */
public class NetChangeObserver {
    /**
     * Set only on the pre-21 path, so a non-null value tells unRegisterReceiver to remove a
     * broadcast receiver rather than the network callback.
     */
    private NetworkConnectChangedReceiver receiver;
    /**
     * Guards both registration and unregistration, and turns false only after an unregister that
     * did not throw.
     */
    private boolean registered = false;
    private Context context;
    private ConnectivityManager.NetworkCallback networkCallback;

    /**
     * Codes handed to onNetChange; getNetState yields exactly one of these three.
     */
    public interface TypeNetChange {
        int TYPE_MOBILE = 0;
        int TYPE_WIFI = 1;
        int TYPE_NO_NET = 3;
    }

    public NetChangeObserver(Context context) {
        this.context = context;
    }

    /**
     * Builds the callback once and caches it. unRegisterReceiver must pass the same instance that
     * was registered. Below API 21 this returns null.
     */
    private ConnectivityManager.NetworkCallback getNetworkCallback() {
        if (networkCallback != null) {
            return networkCallback;
        }
        if (Build.VERSION.SDK_INT >= 21) {
            networkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    super.onAvailable(network);
                    LogUtil2.debug("OkHttpLoader", "NetChangeObserver->onAvailable()");
                    // The state is recomputed here and passed to the listener, if one is set.
                    int netValue = getNetState(context);
                    // Copied to a local so that the listener checked for null is the same one that
                    // gets called, even if unRegisterReceiver clears the field between the two
                    // steps.
                    OnNetChangeListener changeListener = listener;
                    if (changeListener != null) {
                        changeListener.onNetChange(netValue);
                    }
                }

                @Override
                public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
                    super.onCapabilitiesChanged(network, networkCapabilities);
                }

                @Override
                public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
                    super.onLinkPropertiesChanged(network, linkProperties);
                }

                @Override
                public void onLosing(Network network, int maxMsToLive) {
                    super.onLosing(network, maxMsToLive);
                    LogUtil2.warn("OkHttpLoader", "NetChangeObserver->onLosing()");
                }

                @Override
                public void onLost(Network network) {
                    super.onLost(network);
                    LogUtil2.warn("OkHttpLoader", "NetChangeObserver->onLost()  netValue=" + TypeNetChange.TYPE_NO_NET);
                }

                @Override
                public void onUnavailable() {
                    super.onUnavailable();
                    LogUtil2.warn("OkHttpLoader", "NetChangeObserver->onUnavailable()");
                }
            };
        }
        return networkCallback;
    }

    /**
     * Every early exit falls back to TYPE_NO_NET: a null context, no ConnectivityManager, no
     * active network, or an active network that is not connected. A connected network of another
     * type, such as ConnectivityManager.TYPE_ETHERNET, also yields TYPE_NO_NET, because only
     * TYPE_WIFI and TYPE_MOBILE are mapped. The method is static so the static receiver class can
     * call it with the context it gets in onReceive.
     */
    private static int getNetState(Context context) {
        int netValue = TypeNetChange.TYPE_NO_NET;
        if (context == null) {
            return netValue;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return netValue;
        }
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                netValue = TypeNetChange.TYPE_WIFI;
            } else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                netValue = TypeNetChange.TYPE_MOBILE;
            }
        }
        LogUtil2.warn("OkHttpLoader", "NetChangeObserver->netState()  netValue=" + netValue);
        return netValue;
    }

    public OnNetChangeListener getListener() {
        return listener;
    }

    public void registerReceiver() {
        LogUtil2.debug("OkHttpLoader", "NetChangeObserver->registerReceiver() mRegistered=" + registered);
        // A second call while registered returns here, so the callback or receiver is never added
        // twice and each change is not reported twice.
        if (registered) {
            return;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            if (connectivityManager != null) {
                // The default-network callback follows only the network the system currently uses
                // by default, so onAvailable fires when that network becomes available.
                connectivityManager.registerDefaultNetworkCallback(getNetworkCallback());
            }
        } else if (Build.VERSION.SDK_INT >= 21) {
            if (connectivityManager != null) {
                // Here the callback follows every network matching a request built with default
                // settings, not just the default one, so onAvailable can fire once for each such
                // network.
                connectivityManager.registerNetworkCallback(new NetworkRequest.Builder().build(), getNetworkCallback());
            }
        } else {
            // The receiver gets only a weak reference to this observer, which it resolves in
            // onReceive.
            receiver = new NetworkConnectChangedReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(receiver, filter);
        }
        registered = true;
    }

    public void setListener(OnNetChangeListener listener) {
        this.listener = listener;
    }

    public void unRegisterReceiver() {
        LogUtil2.debug("OkHttpLoader", "NetChangeObserver->unRegisterReceiver() mRegistered=" + registered);
        // If an unregister call throws, the trace is printed and both the listener and the
        // registered flag keep their values, so a later call tries again.
        if (registered) {
            try {
                if (receiver != null) {
                    context.unregisterReceiver(receiver);
                } else if (networkCallback != null) {
                    // API 21+ registered a network callback instead of a receiver
                    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    if (connectivityManager != null) {
                        connectivityManager.unregisterNetworkCallback(networkCallback);
                    }
                }
                // Cleared so no stale listener is notified; a caller that registers again must
                // also call setListener again.
                listener = null;
                registered = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public interface OnNetChangeListener {
        void onNetChange(int type);
    }

    /**
     * Written by setListener and cleared by unRegisterReceiver. Both the network callback and the
     * broadcast receiver read it at notification time.
     */
    private OnNetChangeListener listener;

    /**
     * Static, so it holds no implicit reference to the enclosing observer; the observer is reached
     * only through observerRef.
     */
    private static class NetworkConnectChangedReceiver extends BroadcastReceiver {
        //解决内存泄漏
        private WeakReference<NetChangeObserver> observerRef;

        public NetworkConnectChangedReceiver(NetChangeObserver observer) {
            this.observerRef = new WeakReference<>(observer);
        }

        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                LogUtil2.debug("OkHttpLoader", "NetChangeObserver->onReceive()");
                // The state is computed from the context passed with the broadcast, not from the
                // observer's stored context.
                int netValue = getNetState(context);
                //这里变化网络类型传出去

                //获取WeakReference中存储的对象
                NetChangeObserver observer = observerRef.get();
                // If the observer has been garbage-collected, the broadcast is ignored.
                if (observer == null) {
                    return;
                }
                NetChangeObserver.OnNetChangeListener changeListener = observer.getListener();
                if (changeListener != null) {
                    changeListener.onNetChange(netValue);
                }
            }
        }
    }
}
