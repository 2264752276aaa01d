/*
 * Builds a WeChat mini program path from the "guide" GetCourseConfig in AppParamsCache. It appends
 * the caller's query parameters plus from=and, then launches through MiniProgramLauncher with the
 * config's origin id and version type. Nothing launches if the config or activity is missing.
 */
package com.calmetia.readstudy.utils;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.StringUtils;
import com.calmetia.readstudy.data.bean.GetCourseConfig;
import com.calmetia.readstudy.readstudybase.params.AppParamsCache;

import java.util.Map;

import wechat.mini.program.MiniProgramLauncher;

public class MiniProgramUtils {
    private static final String TAG = MiniProgramUtils.class.getSimpleName();

    /**
     * 拉起小程序
     */
    public static void jumpMiniProgram(Activity activity, Map<String, String> paramMap){
        // A null config ends the call silently, before the activity is even checked.
        GetCourseConfig getCourseConfig = AppParamsCache.getInstance().getParamsCacheManager()
                .getParam("guide", GetCourseConfig.class, null);
        LogUtil.logDebug(TAG, "jumpMiniprogram configValue = " + getCourseConfig);
        if(getCourseConfig != null){
            if (activity == null) {
                return;
            }
            String path = getCourseConfig.getPath();
            Uri uri = Uri.parse(path);
            Uri.Builder builder = uri.buildUpon();
            // Caller parameters are added only when the path is non-empty, but from=and is always
            // added. Path "pages/index" with {id=5} gives "pages/index?id=5&from=and"; parameter
            // order follows the map's iteration order.
            if(!TextUtils.isEmpty(path) && paramMap != null && !paramMap.isEmpty()){
              for(Map.Entry<String, String> entry : paramMap.entrySet()){
                  String key = entry.getKey();
                  String value = entry.getValue();
                  LogUtil.logDebug(TAG, "jumpMiniprogram key = " + key + ";value = " + value);
                  builder.appendQueryParameter(key, value);
              }
            }
            builder.appendQueryParameter("from", "and");
            Uri newUri = builder.build();
            String resultPath = newUri.toString();
            LogUtil.logDebug(TAG, "jumpMiniprogram resultPath = " + resultPath);
            // The boolean from launchMiniProgram is ignored here, so an empty origin id fails
            // silently.
            launchMiniProgram(activity,getCourseConfig.getOriginId(), resultPath, getCourseConfig.getVersionType());
        }
    }

    /**
     * 功能: 唤起微信小程序，展示页面
     */
    public static boolean launchMiniProgram(Activity activity,String sourceId,String path,int type){
        // Returns false without launching when sourceId is empty; otherwise true once launch is
        // called, whatever launch itself does.
        if (StringUtils.isEmpty(sourceId)) {
            return false;
        }

        MiniProgramLauncher.launch(activity, sourceId, path, type);
        return true;
    }
}
