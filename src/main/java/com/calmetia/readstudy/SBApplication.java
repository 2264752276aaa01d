/*
 * Application subclass that sets up process-wide services at startup. attachBaseContext runs
 * context setup before onCreate. onCreate then starts downloads, analytics and the network
 * interceptor, configures display and toasts, registers popup callbacks, loads the audio
 * converter, starts foreground/background tracking and switches off the hidden-API warning dialog.
 * initSDK sets up logging and the playback service; it is public and not called in this class. The
 * memory callbacks forward to the image loader, and onTerminate releases the background player.
 */
package com.calmetia.readstudy;

import android.content.Context;
import android.view.Gravity;

import cafe.adriel.androidaudioconverter.AndroidAudioConverter;
import cafe.adriel.androidaudioconverter.callback.ILoadCallback;

import com.quatevex.common.Core;
import com.quatevex.common.net.http.OkHttpLoader;
import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.LocalDisplay;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.image.ImageLoader2;
import com.quatevex.downloadlibrary.manager.DownloadManager;
import com.quatevex.ui.uibase.utils.ToastUtils;
import com.calmetia.readstudy.base.UmengManager;
import com.calmetia.readstudy.http.interceptor.TokenInterceptor;
import com.calmetia.readstudy.log.XLogManager;
import com.calmetia.readstudy.main.bean.AppStateEvent;
import com.calmetia.readstudy.player.AudioFileManager;
import com.calmetia.readstudy.player.background.AudioBackPlayerHelper;
import com.calmetia.readstudy.popup.PopupManager;
import com.calmetia.readstudy.utils.AppStateTracker;
import com.calmetia.readstudy.utils.EventBusUtils;
import com.calmetia.readstudy.utils.startup.ContextInitializer;
import com.umeng.commonsdk.UMConfigure;
import com.xs.utils.LocalLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class SBApplication extends Core {
    private static final String TAG = "SBApplication";

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs right after the base context is attached and before onCreate, so whatever it
        // prepares is ready by the time onCreate starts.
        ContextInitializer.init();
    }

    /**
     * Debug output is switched off in two places here, and the audio file manager is initialized
     * before the playback service is bound.
     */
    public void initSDK() {
        //初始化日志
        XLogManager.getInstance(this).init();
        //初始化调试信息
        LogUtil.setDebugEnabled(false);
        LocalLog.switchLog(false, false);
        //初始化播放服务
        AudioFileManager.getInstance().init(this);
        AudioBackPlayerHelper.getInstance().bindPlaybackService();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        DownloadManager.getInstance().init(this);
        // Umeng pre-init and init run before the network interceptor is added; full init only
        // happens once the user notice has been checked (see UmengManager).
        initUmengSdk();
        initAppNetWork();
        LocalDisplay.init(this);
        // Toasts are centered, with a vertical offset of 150 dp converted to pixels by
        // DeviceUtil.dpToPx.
        ToastUtils.setGravity(Gravity.CENTER, 0, DeviceUtil.dpToPx(this, 150));
        PopupManager.getInstance().registerCallbacks(this);
        initAudioConverter();
        appStateTracker();
        disableAPIDialog();
    }


    /**
     * Turns tracker callbacks into AppStateEvent posts on the event bus, so any subscriber can
     * react to foreground/background switches without registering its own listener; subscribers
     * must match the numeric codes used below.
     */
    private void appStateTracker() {
        AppStateTracker.track(this, new AppStateTracker.AppStateChangeListener() {
            @Override
            public void appTurnIntoForeground() {
                LogUtil.logDebug(TAG, "appTurnIntoForeground ...");
                // 1: 前台
                EventBusUtils.post(new AppStateEvent(1));
            }

            @Override
            public void appTurnIntoBackGround() {
                LogUtil.logDebug(TAG, "appTurnIntoBackGround ...");
                // 2: 后台
                EventBusUtils.post(new AppStateEvent(2));
            }
        });
    }

    /**
     * Starts loading the audio converter; both callbacks are empty, so success or failure has no
     * effect in this class.
     */
    private void initAudioConverter() {
        AndroidAudioConverter.load(this, new ILoadCallback() {
            @Override
            public void onSuccess() {
                // 当成功的时候回调的方法
            }

            @Override
            public void onFailure(Exception error) {
                // 当失败的时候回调的方法
            }
        });
    }

    //友盟SDK初始化
    private void initUmengSdk() {
        // preInit must come before initUmeng. preInitUmeng also resets the initialized flag, so
        // the initUmeng call below initializes again whenever the user notice is already checked.
        UmengManager.preInitUmeng(this);
        //友盟初始化log开关
        UMConfigure.setLogEnabled(false);
        UmengManager.initUmeng(this);
    }

    private void initAppNetWork() {
        // Registers a TokenInterceptor on the loader instance obtained for the application
        // context, once per onCreate.
        OkHttpLoader.getInstance(getApplicationContext()).addInterceptor(getApplicationContext(), new TokenInterceptor(getApplicationContext()));
    }

    @Override
    public void onLowMemory() {
        // Clears the image loader's memory cache before the base class handles the low-memory
        // signal.
        ImageLoader2.clearMemoryCache(this);
        super.onLowMemory();

    }

    @Override
    public void onTrimMemory(int level) {
        // Forwards the platform's trim level unchanged to the image loader, then lets the base
        // class handle it.
        ImageLoader2.trimMemory(this, level);
        super.onTrimMemory(level);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // On Android, onTerminate is called only in emulated processes and not on real devices, so
        // this release does not run when a device kills the process.
        AudioBackPlayerHelper.getInstance().release();
    }

    /**
     * Uses reflection to get the current ActivityThread and set its mHiddenApiWarningShown field
     * to true, so the platform treats the hidden-API warning dialog as already shown. Any
     * reflection failure, such as the class or field being absent on some platform version, is
     * printed and ignored, so startup continues.
     */
    private void disableAPIDialog() {
        try {
            Class clazz = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = clazz.getDeclaredMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);
            // currentActivityThread is static, so invoke takes null as its receiver.
            Object activityThread = currentActivityThread.invoke(null);
            Field mHiddenApiWarningShown = clazz.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
