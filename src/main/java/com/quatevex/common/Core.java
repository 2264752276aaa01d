/*
 * Application subclass that keeps process-wide services in one static CoreData holder: the
 * Application, a Handler on the main looper, a stay-time counter and lazily built parameter
 * caches. The holder is created in attachBaseContext, replaced in onCreate, or created or updated
 * by init. Static getters other than getContext dereference the holder directly, so one of these
 * must have run first.
 */
package com.quatevex.common;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.quatevex.common.utils.StayTimeCounter;
import com.quatevex.common.utils.params.ParamsCacheManager;

public class Core extends Application {

    protected static volatile Core instance = null;
    /**
     * Replaced wholesale in onCreate, which discards any caches and counter built before that
     * point.
     */
    private static CoreData coreData = null;

    @SuppressWarnings("unused")
    public static Application getContext() {
        // Returns null instead of throwing while no holder exists yet.
        return coreData == null ? null : coreData.getApplication();
    }

    @SuppressWarnings("unused")
    @Deprecated
    public static Core getInstance() {
        return instance;
    }

    public static Handler getMessageHandler() {
        return coreData.getMessageHandler2();
    }

    public static ParamsCacheManager getParamsCacheManager() {
        return coreData.getParamsCacheManager2();
    }

    @SuppressWarnings("unused")
    public static long getStayTime() {
        return coreData.getStayTime2();
    }

    @SuppressWarnings("unused")
    public static StayTimeCounter getStayTimeCount() {
        return coreData.getStayTimeCount2();
    }


    /**
     * 设置 application
     */
    public static void init(Application applicationParam) {
        // An existing holder is kept and only its Application swapped, so its caches and counter
        // survive.
        if (coreData == null) {
            coreData = new CoreData(applicationParam);
        } else {
            coreData.setApplication(applicationParam);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Fills each static only when still empty, so a holder made earlier by init is kept here.
        if (instance == null) {
            instance = this;
        }
        if (coreData == null) {
            coreData = new CoreData(this);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Overwrites both statics unconditionally, replacing any holder from attachBaseContext or
        // init.
        instance = this;
        coreData = new CoreData(this);
    }

    public static ParamsCacheManager getParamsCacheManager(String namedCacheName) {
        return coreData.getNamedParamsCacheManager(namedCacheName);
    }

    private static class CoreData {
        private ParamsCacheManager defaultCacheManager;
        private ParamsCacheManager namedCacheManager;
        protected StayTimeCounter stayTimeCount;
        private Application application;
        private Handler messageHandler;

        public CoreData(Application applicationParam) {
            this.application = applicationParam;
            stayTimeCount = new StayTimeCounter();
            messageHandler = new Handler(Looper.getMainLooper());
        }

        public Application getApplication() {
            return application;
        }

        public Handler getMessageHandler2() {
            return messageHandler;
        }

        /**
         * 获取参数缓存管理
         */
        public synchronized ParamsCacheManager getParamsCacheManager2() {
            // Built once under the lock on the first call and seeded with maxTexture = 0 in
            // memory; later calls return the same manager.
            if (defaultCacheManager == null) {
                defaultCacheManager = new ParamsCacheManager.Builder()
                        .setSpName("sp_common")
                        .build();
                defaultCacheManager.putInMemory("maxTexture", 0);
            }
            return defaultCacheManager;
        }

        public synchronized ParamsCacheManager getNamedParamsCacheManager(String namedCacheName) {
            // Only one named manager is kept: the first call's name is used, and later calls with
            // any other name get that same manager.
            if (namedCacheManager == null) {
                namedCacheManager = new ParamsCacheManager.Builder()
                        .setSpName(namedCacheName)
                        .build();
            }
            return namedCacheManager;
        }

        @SuppressWarnings("unused")
        public long getStayTime2() {
            return getStayTimeCount2().getStayTime();
        }

        @SuppressWarnings("unused")
        public synchronized StayTimeCounter getStayTimeCount2() {
            if (stayTimeCount == null) {
                stayTimeCount = new StayTimeCounter();
            }
            return stayTimeCount;
        }

        public void setApplication(Application applicationParam) {
            this.application = applicationParam;
        }
    }


}
