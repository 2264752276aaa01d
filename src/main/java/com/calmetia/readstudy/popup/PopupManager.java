/*
 * Singleton that loads the popup list from the server and shows the popups one at a time as
 * activities resume. registerCallbacks hooks the application lifecycle, and each resume turns the
 * activity's simple class name into a show position through PopupConfig. showPopupByPosition then
 * picks the first popup for that position whose daily quota is still open, takes it out of the
 * list and shows it on the current activity. The popup reports back through OnPopupListener:
 * onPopupShow marks a popup as showing and records the show, and onPopupDissmis clears the mark
 * and retries the same position, so popups chain until none remain. Nothing appears until
 * requestPopups has succeeded.
 */
package com.calmetia.readstudy.popup;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.ui.uibase.utils.UIBaseUtils;
import com.calmetia.readstudy.popup.bean.PopupBean;
import com.calmetia.readstudy.popup.bean.PopupListBean;
import com.calmetia.readstudy.popup.remote.PopupLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页弹框管理
 */
public class PopupManager implements Application.ActivityLifecycleCallbacks, DataCallBack<PopupListBean>,
        UnitePopup.OnPopupListener {

    private final String TAG = "PopupUtils";

    /**
     * Holds the pending popups from the last successful response; each popup is removed when
     * chosen, so it is offered at most once per load.
     */
    private List<PopupBean> popupList;

    private Activity activity;

    /**
     * Holds the last position requested, kept even when nothing could be shown, so onSuccess and
     * onPopupDissmis can retry it.
     */
    private int currentPosition;

    /**
     * Holds the popup chosen by the latest showPopupByPosition, or null when none qualified.
     */
    private PopupBean currentPopup;

    private static PopupManager instance;

    private PopupManager() {
    }

    public static PopupManager getInstance() {
        if (instance == null) {
            synchronized (PopupManager.class) {
                if (instance == null) {
                    instance = new PopupManager();
                }
            }
        }
        return instance;
    }

    public void release() {
    }

    private void showPopupOnActivity(Activity activity) {
        if (currentPopup == null || TextUtils.isEmpty(currentPopup.getPopupCode())) {
            return;
        }

        LogUtil.printInfo(TAG, "showPopup() popupId=" + currentPopup.getPopupId());

        UnitePopup unitePopup = null;
        // Only UpdatePopup.POPUP_CODE yields a popup; any other code leaves unitePopup null, so
        // nothing is shown and popupShowing stays false.
        switch (currentPopup.getPopupCode()) {
            case UpdatePopup.POPUP_CODE:
                unitePopup = new UpdatePopup();
                break;
            default:

        }
        if (unitePopup != null) {
            // The listener is set before show because show calls onPopupShow itself.
            unitePopup.setPopupListener(this);
            unitePopup.show(activity, currentPopup, null);
        }
    }

    /**
     * 请求弹窗
     */
    public void requestPopups() {
        PopupLoader loader = new PopupLoader();
        loader.requestPopups(this);
    }

    @Override
    public void onSuccess(PopupListBean data) {
        // A null or empty response leaves the previous popupList untouched.
        if (data == null || CollectionUtils.isListEmpty(data.getPopups())) {
            return;
        }
        LogUtil.printInfo(TAG, "onSuccess() " + data.getPopups().size());
        // The response is copied into a list this class owns, because showPopupByPosition removes
        // entries from it.
        popupList = new ArrayList<>();
        popupList.addAll(data.getPopups());

        // Replays the remembered position, so a page that resumed before the response arrived
        // still gets its popup; with position 0 nothing happens.
        showPopupByPosition(currentPosition);
    }

    @Override
    public void onError(int code, String msg) {

        LogUtil.printInfo(TAG, "onError() errorCode=" + code);

    }

    /**
     * 注册生命周期的监听
     *
     * @param application
     */
    public void registerCallbacks(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        LogUtil.logWarn(TAG, "onActivityResumed() activity=" + activity.getClass().getSimpleName());

        // 页面显示
        showPopupByClassName(activity.getClass().getSimpleName());
    }

    /**
     * Set by onPopupShow and cleared by onPopupDissmis; it keeps a second popup from opening while
     * one is up.
     */
    private boolean popupShowing = false;

    /**
     * 按显示位置展示下一个未完成的弹窗
     *
     * @param showPosition
     */
    public void showPopupByPosition(int showPosition) {

        LogUtil.printInfo(TAG, "showPopup() showPopup=" + popupShowing + " showPosition=" + showPosition);

        // Stored before the guard, so later retries use the latest page's position even when this
        // call returns early.
        currentPosition = showPosition;
        // 无显示位置或当前有弹窗正在显示
        if (popupShowing || showPosition == 0) {
            return;
        }

        if (CollectionUtils.isListEmpty(popupList)) {
            return;
        }
        // Reset so that when no popup qualifies, showPopupOnActivity sees null and returns.
        currentPopup = null;
        for (PopupBean popup : popupList) {
            if (popup == null) {
                continue;
            }
            if (popup.getShowPosition() != showPosition) {
                continue;
            }

            // Popups whose daily quota is used up stay in the list and are checked again on every
            // call.
            if (PopupTaskUtils.isTaskFinish(popup.getPopupId())) {
                LogUtil.printInfo(TAG, "showPopup() isTaskFinish popupId=" + popup.getPopupId());
                continue;
            }

            LogUtil.printInfo(TAG, "showPopup() show popupId=" + popup.getPopupId());
            // The break right after the remove keeps the for-each iterator from advancing over the
            // changed list.
            popupList.remove(popup);

            currentPopup = popup;
            break;
        }

        // The popup goes on whatever activity the UI manager reports as current; a null or
        // finishing activity ends the call, after the chosen popup has already left popupList.
        Activity activity = UIBaseUtils.getManager().getCurrentActivity();

        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }

        showPopupOnActivity(activity);

    }

    /**
     * 页面展示调用
     *
     * @param className
     */
    public void showPopupByClassName(String className) {
        int showPosition = PopupConfig.getShowPosition(className);

        LogUtil.printInfo(TAG, "showPopup() className=" + className + " showPosition=" + showPosition);

        showPopupByPosition(showPosition);

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void onPopupShow(PopupBean popup) {
        LogUtil.logDebug(TAG, "onPopupShow() popupCode=" + popup.getPopupCode());

        popupShowing = true;
        // Counts today's show for this user and popup, which feeds the isTaskFinish check on the
        // next pass.
        PopupTaskUtils.recordShow(popup);

    }

    @Override
    public void onPopupDissmis(PopupBean popup) {
        LogUtil.logDebug(TAG, "onPopupDissmis() popupCode=" + popup.getPopupCode());

        // Cleared before the retry so the showPopupByPosition call below gets past its guard and
        // can show the next popup.
        popupShowing = false;

        // 展示下一个
        showPopupByPosition(currentPosition);
    }

}
