/*
 * Reads and updates the baby profile and login tokens held by the UserSession singleton. Getters
 * format or map its fields, for example a birthday string through DateUtils or the sex code to a
 * drawable. isBabyInfoPerfect decides whether the profile is complete enough. updateToken and
 * saveLoginBean write through UserSession, which persists the login bean.
 */
package com.calmetia.readstudy.userutil;

import android.support.annotation.DrawableRes;
import android.text.TextUtils;

import com.quatevex.common.utils.DateUtils;
import com.quatevex.common.utils.LogUtil;
import com.calmetia.readstudy.R;
import com.calmetia.readstudy.http.interceptor.bean.UpdateTokenBean;
import com.calmetia.readstudy.login.bean.LoginBean;
import com.calmetia.readstudy.session.UserSession;

/**
 * 宝贝信息相关的辅助类
 */
public class BabyInfoUtils {
    private static final String TAG = "UserInfoUtils";

    /**
     * Unlike formatBirthday, this passes the birthday to DateUtils.formatDate even when it is
     * empty or null.
     */
    public static String getBirthdayText() {
        return DateUtils.formatDate(UserSession.getInstance().getUserInfo().getBirthday());
    }

    public static String formatBirthday(String birthday) {
        return TextUtils.isEmpty(birthday) ? "" : DateUtils.formatDate(birthday);
    }

    @DrawableRes
    public static int getCurrentSexIcon() {
        return BabyInfoUtils.getSexIcon(UserSession.getInstance().getUserInfo().getSex());
    }

    /**
     * Nickname, birthday and a non-zero sex are required; grade is computed and logged only and
     * does not affect the result, so a grade of "0" still passes.
     */
    public static boolean isBabyInfoPerfect() {
        boolean isNickName = !TextUtils.isEmpty(UserSession.getInstance().getUserInfo().getNickName());
        boolean isBrithday = !TextUtils.isEmpty(UserSession.getInstance().getUserInfo().getBirthday());
        boolean isSex = UserSession.getInstance().getUserInfo().getSex() != 0;
        String grade = UserSession.getInstance().getUserInfo().getGrade();
        boolean isGrade = !TextUtils.isEmpty(grade) && !"0".equals(grade);

        LogUtil.logDebug(TAG, "isBabyInfoPerfect isNickName = " + isNickName + ";isBrithday = " + isBrithday + ";isSex = " + isSex + ";isGrade = "+isGrade);

        return isNickName && isBrithday && isSex;
    }

    public static void saveLoginBean(LoginBean loginBean) {
        UserSession.getInstance().setLoginBean(loginBean);
    }

    public static void updateToken(UpdateTokenBean bean) {
        if (bean == null) {
            return;
        }
        // If no login exists, getLoginBean returns a new empty bean, so the new tokens are saved
        // with no user id.
        LoginBean loginBean = UserSession.getInstance().getLoginBean();
        loginBean.setTtl(bean.getTtl());
        loginBean.setAccessToken(bean.getAccessToken());
        loginBean.setRefreshToken(bean.getRefreshToken());
        UserSession.getInstance().setLoginBean(loginBean);
    }

    @DrawableRes
    public static int getSexIcon(int sex) {
        int icon;
        if (sex == 2) {
            icon = R.drawable.icon_baby_girl;
        } else {
            icon = R.drawable.icon_baby_boy;
        }
        return icon;
    }
}
