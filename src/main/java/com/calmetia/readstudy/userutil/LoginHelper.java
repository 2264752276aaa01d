/*
 * Holds login and logout helpers plus small UI and device utilities. saveLogin builds a LoginBean,
 * stores it through UserSession, and then queues config and user-info loading. logout clears the
 * session and the file cache, and logoutAndExit adds an exit flag, finishes other screens and
 * clears the image disk cache. Tokens and the user-notice checkbox state are kept in
 * AppParamsCache under the keys login_info and is_check_userNotice.
 */
package com.calmetia.readstudy.userutil;

import android.widget.EditText;
import android.widget.ImageView;

import com.quatevex.common.Core;
import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.InputMethodUtils;
import com.quatevex.common.utils.cache.FileCache;
import com.quatevex.common.utils.image.ImageLoader2;
import com.quatevex.ui.uibase.utils.UIBaseUtils;
import com.calmetia.readstudy.preload.DataTaskLauncher;
import com.calmetia.readstudy.login.bean.LoginBean;
import com.calmetia.readstudy.session.UserSession;
import com.calmetia.readstudy.readstudybase.params.AppParamsCache;

/**
 * 登陆凭证工具类
 */
public class LoginHelper {

    public static void logout() {
        UserSession.getInstance().clear();
        FileCache.getDefault().clearCacheAsync();
    }

    public static void saveLogin(String accessToken,String refreshToken,long ttl ,String userId) {
        LoginBean loginBean = new LoginBean();
        loginBean.setAccessToken(accessToken);
        loginBean.setRefreshToken(refreshToken);
        loginBean.setTtl(ttl);
        loginBean.setUserId(userId);

        // The bean is saved before the two loads below are queued.
        BabyInfoUtils.saveLoginBean(loginBean);
        DataTaskLauncher.postLoadConfig();
        DataTaskLauncher.postLoadUserInfo();
    }

    /**
     * Sets the view to the opposite of the given flag, so passing true leaves it unselected, and
     * stores the resulting state for isUserNoticeChecked.
     */
    public static void toggleAgreeSelected(ImageView ivAgreeSelected, boolean selected) {
        if (selected) {
            ivAgreeSelected.setSelected(false);
        } else {
            ivAgreeSelected.setSelected(true);
        }
        AppParamsCache.getInstance().getParamsCacheManager().putParam("is_check_userNotice",
                ivAgreeSelected.isSelected());
    }

    public static boolean isUserNoticeChecked() {
        // Returns false until toggleAgreeSelected has stored a value.
        Boolean result = AppParamsCache.getInstance().getParamsCacheManager()
                .getValue("is_check_userNotice", Boolean.class, false);
        return result;
    }

    /**
     * 获取当前用户的accessToken
     */
    public static String getAccessToken() {
        // The bean is never null, but the token is null or empty when nobody has logged in.
        LoginBean loginBean = UserSession.getInstance().getLoginBean();
        return loginBean.getAccessToken();
    }

    public static LoginBean getLoginInfo() {
        return AppParamsCache.getInstance().getParamsCacheManager().getParam("login_info", LoginBean.class, null);
    }

    public static void saveLoginInfo(LoginBean loginBean) {
        AppParamsCache.getInstance().getParamsCacheManager().putParam("login_info", loginBean);
    }

    public static String getThreadName() {
        return Thread.currentThread().getName();
    }

    public static String getDeviceType() {
        // Tablets report "apad" and all other devices "android".
        boolean isPad = DeviceUtil.isTablet(Core.getContext());
        if (isPad) {
            return "apad";
        }
        return "android";
    }

    public static void focusInput(EditText editText) {
        editText.requestFocus();
        editText.setFocusable(true);
        InputMethodUtils.toggleSoftInput(editText);
    }

    /**
     * Logs out first; with exit set it also stores the LOGIN_OUT flag and closes every screen
     * except the current one. The image disk cache is cleared in both cases.
     */
    public static void logoutAndExit(boolean exit) {
        try {

            logout();

            if (exit) {
                AppParamsCache.getInstance().getParamsCacheManager().putParam("LOGIN_OUT", true);
                //退出时候把除了当前页面的所有页面关闭
                UIBaseUtils.getManager().finishAllExceptCurrent();
            }
            ImageLoader2.clearAppDiskCache(Core.getContext());

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
