/*
 * Builds URLs for course-related web pages and opens them in DSBridgeWebActivity. Each method
 * reads a base URL from AppParamsCache under its own key: "improvementplan" or "ycbRule". It then
 * appends the course, teacher, package, channel, course-package and label query parameters, logs
 * the URL and starts the activity. When the cached value is empty, no parameters are appended, but
 * the activity is still launched with the URL built from that empty value.
 */
package com.calmetia.readstudy.e.utils;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.quatevex.common.Core;
import com.quatevex.common.utils.ClickUtils;
import com.quatevex.common.utils.LogUtil;
import com.calmetia.readstudy.readstudybase.params.AppParamsCache;
import com.calmetia.readstudy.web.activity.DSBridgeWebActivity;
import com.calmetia.readstudy.web.bean.DSParamBean;

public class CourseLaunchHelper {

    private static final String JUMP_TAG = "JumpEnhanceUtils";


    /**
     * method desc 进阶计划跳转js
     *
     * @param fromalCourseId 课程ID
     * @param teacherId      教师ID
     * @param packageType    入读类型
     * @param channelId      渠道ID
     * @param coursePkgId    渠道课程包ID
     * @param courseLabelType 课程标签类型
     */
    public static void jumpEnhancePlan(Activity activity, String fromalCourseId, String teacherId, int packageType, int channelId, String coursePkgId,int courseLabelType) {

        if (activity == null) {
            return;
        }
        // An empty result here skips the parameter block below but does not stop the launch.
        String result = AppParamsCache.getInstance().getParamsCacheManager().getParam("improvementplan", String.class, "");

        Uri uri = Uri.parse(result);

        Uri.Builder builder = uri.buildUpon();
        if (!TextUtils.isEmpty(result)) {
            //拼接键值对参数
            builder.appendQueryParameter("courseId", fromalCourseId);
            builder.appendQueryParameter("teacherId", teacherId);
            // Integer arguments are turned into text with + ""; for example, packageType 2 becomes
            // packageType=2 after appendQueryParameter encodes it.
            builder.appendQueryParameter("packageType", packageType + "");
            builder.appendQueryParameter("channelId", channelId + "");
            builder.appendQueryParameter("channelCoursePkgId", coursePkgId);
            builder.appendQueryParameter("courseLabelType",courseLabelType+"");

            //主渠道号
            builder.appendQueryParameter("installChannelType", ClickUtils.getInstallChannel(Core.getContext()));
        }

        String resultUrl = builder.build().toString();

        LogUtil.printDebug(JUMP_TAG, "jumpEnhancelPlan  resultUrl = " + resultUrl);


        DSBridgeWebActivity.startDSBridge(activity, new DSParamBean(resultUrl, ""));

    }

    /**
     * method desc YCB规则跳转js
     */
    public static void jumpYcbRule(Activity activity, String fromalCourseId, String teacherId, String packageType, String channelId, String coursePkgId,String courseLabelType){
        if (activity == null) {
            return;
        }
        String result = AppParamsCache.getInstance().getParamsCacheManager().getParam("ycbRule", String.class, "");

        Uri uri = Uri.parse(result);

        Uri.Builder builder = uri.buildUpon();
        if (!TextUtils.isEmpty(result)) {
            //拼接键值对参数
            builder.appendQueryParameter("courseId", fromalCourseId);
            builder.appendQueryParameter("teacherId", teacherId);
            // These arguments are already Strings, so + "" changes only a null argument, which
            // becomes the literal text "null".
            builder.appendQueryParameter("packageType", packageType + "");
            builder.appendQueryParameter("channelId", channelId + "");
            builder.appendQueryParameter("channelCoursePkgId", coursePkgId);
            builder.appendQueryParameter("courseLabelType",courseLabelType+"");

        }

        // Unlike the plan jump, this URL has no installChannelType, so a page reached through both
        // routes sees different parameter sets.
        String resultUrl = builder.build().toString();

        LogUtil.printDebug(JUMP_TAG, "jumpYCBrule() resultUrl = " + resultUrl);

       DSBridgeWebActivity.startDSBridge(activity, new DSParamBean(resultUrl, ""));
    }
}
