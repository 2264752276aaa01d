/*
 * Tracks how many times each popup was shown today for the current user, in the params cache under
 * the key userId + "_popup_" + popupId. recordShow bumps the count, starting over when the stored
 * entry is from another day, and marks the entry finished once the count reaches popupNum.
 * isTaskFinish reads the same key and treats only entries dated today as possibly finished.
 */
package com.calmetia.readstudy.popup;

import com.quatevex.common.Core;
import com.quatevex.common.utils.DateUtils;
import com.quatevex.common.utils.LogUtil;
import com.calmetia.readstudy.session.UserSession;
import com.calmetia.readstudy.popup.bean.PopupBean;
import com.calmetia.readstudy.popup.bean.PopupData;

public class PopupTaskUtils {

    private static final String TAG = "PopupUtils";

    public static boolean isTaskFinish(String popupId) {

        // This key must match the one built in recordShow, or shows are never seen as finished.
        final String cacheKey = UserSession.getInstance().getUserInfo().getUserId() + "_popup_" + popupId;

        PopupData popupData = Core.getParamsCacheManager().getParam(cacheKey, PopupData.class, null);

        logTask("isTaskFinish", "popupData=" + popupData);

        if (popupData == null) {
            return false;
        }

        // 判断是否当天
        boolean today = DateUtils.isSameDay(System.currentTimeMillis(), popupData.getTime());
        // An entry from an earlier day counts as unfinished, so every quota resets daily.
        if (!today) {
            return false;
        }

        // Example: with popupNum 2, showTimes 2 today gives true, while showTimes 1 gives false
        // unless the finish flag is set.
        boolean taskFinish = popupData.isFinish() || (popupData.getShowTimes() >= popupData.getPopupNum());

        return taskFinish;
    }

    public static void logTask(String method, String content) {
        LogUtil.logBusinessDebug(TAG, "ScoreTask", method + "()", content);
    }

    public static String positionName(int showPosition) {

        return "main";
    }

    /**
     * Synchronized so concurrent callers don't interleave the read, increment and write on the
     * same cache entry.
     */
    public static synchronized void recordShow(PopupBean popupBean) {

        // 用户id +"_popup_"+ 弹窗id
        final String cacheKey = UserSession.getInstance().getUserInfo().getUserId() + "_popup_" + popupBean.getPopupId();

        PopupData popupData = Core.getParamsCacheManager().getParam(cacheKey, PopupData.class, null);

        // Starts fresh when there is no entry or it is from another day, so showTimes restarts
        // from 0.
        if (popupData == null || !DateUtils.isSameDay(System.currentTimeMillis(), popupData.getTime())) {
            popupData = new PopupData();
        }

        popupData.setPopupId(popupBean.getPopupId());
        // popupNum is copied from the current bean on every show, so a changed server limit
        // applies from the next show.
        popupData.setPopupNum(popupBean.getPopupNum());

        // 展示次数 加1
        popupData.setShowTimes(popupData.getShowTimes() + 1);
        popupData.setTime(System.currentTimeMillis());

        // 判断是否结束
        if (popupData.getShowTimes() >= popupData.getPopupNum()) {
            popupData.setFinish(true);
        } else {
            popupData.setFinish(false);
        }

        logTask("taskFinish", "popupData=" + popupData);

        Core.getParamsCacheManager().putParam(cacheKey, popupData);

    }

}
