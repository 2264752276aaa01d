/*
 * Each static method sends one fixed event name to UmengAnalytics, using the app context from
 * Core. There is no state, so the methods can be called from anywhere and in any order.
 */
package com.calmetia.readstudy.event.update;

import com.quatevex.common.Core;
import com.quatevex.common.statistics.UmengAnalytics;

/**
 * 升级弹窗事件统计
 */
public class UpdateEvents {
    /**
     * These strings are the keys under which the analytics service counts the events; changing a
     * value starts a new event instead of adding to the old counts.
     */
    private static final String UPDATE_DIALOG_SHOW = "update_dialog_show";//升级弹窗展示
    private static final String UPDATE_CLICK = "update_click";//立即升级
    private static final String UPDATE_LATER_CLICK = "update_later_click";//稍后升级
    private static final String UPDATE_CANCEL_CLICK = "update_cancel_click";//取消下载
    private static final String UPDATE_DOWNLOAD_FINISH = "update_download_finish";//下载完成

    public static void onDialogShown() {
        UmengAnalytics.onEvent(Core.getContext(), UPDATE_DIALOG_SHOW);
    }

    public static void onUpdateClicked() {
        UmengAnalytics.onEvent(Core.getContext(), UPDATE_CLICK);
    }

    public static void onLaterClicked() {
        UmengAnalytics.onEvent(Core.getContext(), UPDATE_LATER_CLICK);
    }

    public static void onCancelClicked() {
        UmengAnalytics.onEvent(Core.getContext(), UPDATE_CANCEL_CLICK);
    }

    public static void onDownloadFinished() {
        UmengAnalytics.onEvent(Core.getContext(), UPDATE_DOWNLOAD_FINISH);
    }
}
