/*
 * Holds string constants: two SharedPreferences file names, and key names grouped by where their
 * values are meant to be kept.
 */
package com.quatevex.common.utils.params;

public class CommonParamsCacheKeys {
    public static final String SP_COMMON_NAME = "sp_common";
    public static final String SP_HTTPDNS_NAME = "sp_httpdns";

    /**
     * 需要存在SP和内存中的key
     */
    public interface SPAndMemoryKeys {
        String DEVICEID = "deviceid";
        String USER_AGENT = "user_agent";
        String USE_HTTPS = "use_https_host";
        String SERVER_TIME_DIFF = "server_time_diff";//本地时间跟服务器间的差值
        String MANUFACTURER = "MANUFACTURER";
    }

    //仅存在SP中的key
    public interface SPKeys {
        String APK_INSTALL_NEW = "apk_install_new";
        String FIRST_INSTALL = "first_install";
        String UPDATE_DEVKEY_RET = "update_devkey_ret";
        String APP_START_TIMES = "app_start_times";
        String LOAD_FIRST_VERSION = "ztjy_p_guide_first_version";//用于存储用户安装的版本
        String HAS_SHOW_FIRST_START = "HAS_SHOW_FIRST_START";
    }

    //仅存在内存中的key
    public interface MemoryKeys {
        String USE_BGP = "use_bgp";
        String APPICON_IN_QINIU = "appIcon_in_qiniu";
        String MAXTEXTURE = "maxTexture";
        String APP_NAME_EN = "app_name_en";
    }

    /**
     * These are memory-only keys kept apart from MemoryKeys. No group here is enforced, because
     * where a value is stored depends only on which ParamsCacheManager method the caller uses.
     */
    public interface TemporaryMemoryKeys {
        String USER_ID = "user_id";
    }
}
