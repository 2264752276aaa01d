/*
 * Static wrappers around the Umeng MobclickAgent analytics API for events, page and session
 * tracking, process kill and error reports. Each call sits in a try block that prints and swallows
 * exceptions, so an analytics failure does not propagate into app code; several calls log a debug
 * line first.
 */
package com.quatevex.common.statistics;

import android.content.Context;

import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class UmengAnalytics {

    public static void onEvent(Context context, String eventId) {
        try {
            // Drops the event silently when the context is null or the id empty, and passes the
            // application context rather than the given one.
            if (context == null || StringUtils.isEmpty(eventId)) {
                return;
            }
            LogUtil.logDebug("UmengStatistics", "onEventValue() eventId = " + eventId);
            MobclickAgent.onEvent(context.getApplicationContext(), eventId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onEventWithParam(Context context, String eventId, String eventParam) {
        try {
            // An empty parameter falls back to the plain event, so the null-context and empty-id
            // checks apply only on that path.
            if (StringUtils.isEmpty(eventParam)) {
                onEvent(context, eventId);
                return;
            }
            LogUtil.logDebug("UmengStatistics", "onEventValue() eventId = " + eventId + ", param : " + eventParam);
            MobclickAgent.onEvent(context, eventId, eventParam);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onEventWithMap(Context context, String eventId, HashMap map) {
        try {
            // map.toString() runs before the SDK call, so a null map lands in the catch and no
            // event is sent.
            LogUtil.logDebug("UmengStatistics", "onEventValue() eventId = " + eventId + ", param : " + map.toString());
            MobclickAgent.onEvent(context, eventId, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onEventValue(Context context, String eventId, HashMap keyMap, int themeId) {
        try {
            // Passes context and map through with no checks; the int is forwarded as the event's
            // numeric value.
            MobclickAgent.onEventValue(context, eventId, keyMap, themeId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onKillProcess(Context context) {
        try {
            MobclickAgent.onKillProcess(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onPageEnd(String pageId) {
        try {
            LogUtil.logDebug("UmengStatistics", "onPageEnd() id = " + pageId);
            // Pair this with onPageStart using the same pageId.
            MobclickAgent.onPageEnd(pageId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onPageStart(String pageId) {
        try {
            LogUtil.logDebug("UmengStatistics", "onPageStart() id = " + pageId);
            MobclickAgent.onPageStart(pageId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onPause(Context context) {
        try {
            MobclickAgent.onPause(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onResume(Context context) {
        try {
            MobclickAgent.onResume(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportError(Context context, Throwable error) {
        try {
            // Catches Throwable rather than Exception, so errors raised while reporting are
            // swallowed too; a null context fails inside the try.
            MobclickAgent.reportError(context.getApplicationContext(), error);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
