/*
 * Log tag strings, grouped by feature area in nested interfaces so that a log filter can pick out
 * one area. Each value is only a tag. Some are camel case and some are snake case, so a filter
 * must match the exact string.
 */
package com.calmetia.readstudy.constant;

public class LogConstant {

    public interface StudyLog{
        /**
         * Study logging uses a single tag for the whole area.
         */
        String TAG="AiStudyLog";
    }

    public interface User{
        String DATA="UserDataLog";
    }

    public interface Login{
        String APP_LAUNCHER = "AppLauncher";
        String APP_LOGIN="app_login"; //App登录的logTag
    }

    public interface  AppUpdate{
        String APP_UPDATE= "app_update";//应用升级的log过滤Tag
    }

    public interface DsDridge{
        String DS_BUSINESS="ds_business";
    }


    public interface  ChangeHost{
        String CHANGE_HOST_INFO="change_host_info";//切换域名log过滤Tag
    }

    public interface Net{
        String HTTP_REQUEST="http_request";//http请求Tag
    }

    public interface App{
        String BASELIFE="BaseLifeCycle";//基础生命周期
        String FRAGMENT_VISIABLE="FragmentVisiable";//Fragment可视相关接口
        String ADD_BABY="add_baby";//添加宝宝
        String PERMISSION_LOG="permission_log";
        String SELECT_CITY="select_city";
        String MAIN_TAG="main_tag";// 主页
    }

    public interface Push{
        String APP_PUSH="AppPush";//推送 相关 相关tag
    }

    public interface Video{
        String TAG = "video_tag";
    }

    public interface Audio{
        /**
         * The audio area has three separate tags, so a filter on one of them does not catch output
         * logged under the other two.
         */
        String TAG_AUDIO="tag_audio";
        String AUDIO_FLOAT="audio_float";//播放器插件
        String AUDIO_SERVER = "audio_server";
    }

    /**
     * 支付
     */
    public interface PayLog{
        String PAY_COURSE="pay_course";
        String PAY_MANAGER="pay_manager";
    }

}
