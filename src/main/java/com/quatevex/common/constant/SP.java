/*
 * String key names grouped by area: a version key, a push token key, and layout width and height
 * keys.
 */
package com.quatevex.common.constant;

public interface SP {

    interface Common {
        String VERSION = "version";
    }

    interface Push {
        String UMENG_TOKEN = "umeng_token";
    }

    interface SPKeys {
        String KEY_QINIU_IP = "qiniu_ip";
        String AD_ROOT_LAYOUT_WIDTH = "root_layout_width";
        String AD_ROOT_LAYOUT_HEIGHT = "root_layout_height";
    }
}
