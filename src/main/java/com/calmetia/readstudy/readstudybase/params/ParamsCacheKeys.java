/*
 * Collects the string keys used for app caching, grouped by where a value is kept: in memory only,
 * in preferences and memory together, in preferences only, plus an empty group for short-lived
 * state. The constants are only names; reading and writing happen elsewhere, for example through
 * the manager that AppParamsCache builds with SP_APP as its store name. Spelling and case vary
 * between keys, such as is_Close_Elective against LOGIN_OUT, so new code must copy the exact
 * string. A key stored in preferences must keep its string unchanged, or values saved under the
 * old string are no longer found.
 */
package com.calmetia.readstudy.readstudybase.params;

/**
 * 描述：app中有关缓存key的值的存放处
 *
 */

public class ParamsCacheKeys {
    /**
     * Store name passed to ParamsCacheManager.Builder.setSpName in AppParamsCache. Renaming it
     * moves every preference read and write made through that manager to a different store, so
     * values saved under the old name are left behind.
     */
    public static final String SP_APP = "sp_app";

    /**
     * 用于短时间狀態使用值
     */
    public interface TemporaryMemoryKeys {

    }

    /**
     * 用于一直保存在内存的信息
     */
    public interface MemoryKeys {

        /**
         * 抽题后进入的页面类型
         */
        String LOAD_RESULT_PAGE_TYPE = "load_result_page_type";

        /**
         *  是否检查宝宝信息
         */
        String IS_CHECK_BABY_INFO = "is_check_baby_info";

        /**
         *  用户选择的提问答案
         */
        String USER_SELECT_ASK_ANSWER = "USER_SELECT_ASK_ANSWER";

        /**
         * 注销登录
         */
        String LOGIN_OUT = "LOGIN_OUT";

        /**
         * 所有游戏的正确率
         */
        String ALL_GAME_RIGHT_RATE_DATA = "all_game_right_rate_data";


    }


    /**
     * 同时保存在SP与内存中的记录
     */
    public interface SPAndMemoryKeys {

        /**
         * 登录信息
         */
        String SPKEY_LOGIN_INFO = "login_info";
        /**
         * 用户信息
         */
        String SPKEY_USER_INFO = "user_info";

        /**
         * cocos信息
         */
        String SPKEY_COCOS_INFO = "cocos_info";

        /**
         * 扩展参数信息
         */
        String SPKEY_COCOS_INFO_PARAM = "cocos_info_param";

        /**
         * cdn地址列表
         */
        String SPKEY_CDN_LIST = "cdn_list";

        /**
         * 最近课程信息
         */
        String LATEST_COURSE_INFO = "latest_course_info";
    }

    /**
     * SharePreference的key值
     */
    public interface SPKeys {
        /**
         * 版本控制功能
         */
        String SPKEY_SOFT_UPDATE = "app_update";
        /**
         * 保存模块开关信息
         */
        String KEY_MODULE_CONFIG = "module_config";
        /**
         * 首页气球引导次数
         */
        String BALLOON_GUIDE_COUNT = "balloon_guide_count";
        /**
         * 是否关闭选修课
         */
        String IS_CLOSE_ELECTIVE = "is_Close_Elective";
        /**
         * 是否加老师微信
         */
        String IS_ADD_TEACHER = "is_add_teacher";

        /**
         * 首页检查用户通知
         */
        String IS_CHECK_USERNOTICE = "is_check_userNotice";

        /**
         * 自动播放音乐
         */
        String IS_AUTO_MUSIC = "is_auto_music";

        /**
         * 系统按键音开关
         */
        String IS_OPEN_KEYTONE = "is_open_keytone";
        /**
         * 首页鼠标提示引导次数
         */
        String MOUSE_GUIDE_COUNT = "mouse_guide_count";
        /**
         *  ppt是否自动翻页
         */
        String IS_AUTO_TURN_PAGE = "is_auto_turn_page";
        /**
         * 版本新的标识
         */
        String NEW_VERSION = "new_version";
        /**
         * 协议版本更新
         */
        String IS_PROTOCOL_VERSION = "is_protocol_version";
        /**
         * 协议是否同意
         */
        String IS_AGREE_PROTOCOL = "is_agree_protocol";

        /**
         * 4G网路自动播放
         */
        String ALLOW_4G_PLAY_VIDEO = "allow_4g_play_video";

        /**
         * 用户协议
         */
        String userProtocol = "userProtocol";
        /**
         * 隐私协议
         */
        String privacyProtocol = "privacyProtocol";




    }

}
