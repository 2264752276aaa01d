/*
 * Process-wide singleton holding the current user's profile and login tokens in memory and
 * mirroring them to AppParamsCache under the keys user_info and login_info. The constructor reads
 * both from the cache once. The setters update memory and write the whole object back. The getters
 * never return null, because they create empty beans on demand. clear removes both entries from
 * memory and the cache.
 */
package com.calmetia.readstudy.session;

import android.text.TextUtils;

import com.calmetia.readstudy.login.bean.LoginBean;
import com.calmetia.readstudy.login.bean.UserInfoBean;
import com.calmetia.readstudy.userutil.LoginHelper;
import com.calmetia.readstudy.readstudybase.params.AppParamsCache;

public class UserSession {

    private UserInfoBean userInfo;
    private LoginBean loginBean;

    /**
     * The holder class is loaded only on first call, which gives lazy creation that the JVM
     * class-loading rules make thread-safe.
     */
    public static UserSession getInstance() {
        return SessionHolder.instance;
    }

    private void loadFromCache() {
        UserInfoBean userInfoBean = AppParamsCache.getInstance().getParamsCacheManager()
                .getParam("user_info", UserInfoBean.class, null);
        LoginBean loginInfo = LoginHelper.getLoginInfo();
        // A missing cached profile leaves userInfo null, which getUserInfo later replaces with an
        // empty bean; loginBean is assigned even when null.
        if (userInfoBean != null) {
            userInfo = userInfoBean;
        }
        loginBean = loginInfo;
    }

    private UserSession() {
        loadFromCache();
    }

    private void clearCachedUserInfo() {
        AppParamsCache.getInstance().getParamsCacheManager().removeFromMemory("user_info");
        AppParamsCache.getInstance().getParamsCacheManager().removeFromSp("user_info");
    }

    /**
     * setLoginBean(null) writes null under login_info through LoginHelper, while user_info is
     * removed from both memory and shared preferences.
     */
    public synchronized void clear() {
        setLoginBean(null);
        clearCachedUserInfo();
        userInfo = null;
    }

    /**
     * Not synchronized, unlike getUserInfo. The placeholder bean created here is kept in memory
     * but is not written to the cache until setLoginBean is called.
     */
    public LoginBean getLoginBean() {
        if (loginBean == null) {
            loginBean = new LoginBean();
        }
        return loginBean;
    }

    public synchronized UserInfoBean getUserInfo() {
        if (userInfo == null) {
            userInfo = new UserInfoBean();
        }
        return userInfo;
    }

    /**
     * Logged in means only that the profile has a non-empty user id; the tokens are not checked.
     */
    public boolean isLoggedIn() {
        String userId = getInstance().getUserInfo().getUserId();
        boolean isLogin = !TextUtils.isEmpty(userId);

        return isLogin;
    }

    public void setLoginBean(LoginBean loginBean) {
        this.loginBean = loginBean;
        LoginHelper.saveLoginInfo(loginBean);
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;

        AppParamsCache.getInstance().getParamsCacheManager().putParam("user_info", userInfo);
    }

    /**
     * Each field setter below reads the current bean, which may be a fresh empty one, changes one
     * field and persists the whole bean through setUserInfo.
     */
    public void setBirthday(String birthDay) {
        UserInfoBean userInfoBean = getUserInfo();
        userInfoBean.setBirthday(birthDay);
        setUserInfo(userInfoBean);
    }

    public void setGrade(int grade) {
        UserInfoBean userInfoBean = getUserInfo();
        // The int is stored as text, so grade 3 becomes "3".
        userInfoBean.setGrade("" + grade);
        setUserInfo(userInfoBean);
    }

    public void setNickName(String nickName) {
        UserInfoBean userInfoBean = getUserInfo();
        userInfoBean.setNickName(nickName);
        setUserInfo(userInfoBean);
    }

    public void setSex(int sex) {
        UserInfoBean userInfoBean = getUserInfo();
        userInfoBean.setSex(sex);
        setUserInfo(userInfoBean);
    }

    public void setUserPic(String userPic) {
        UserInfoBean userInfoBean = getUserInfo();
        userInfoBean.setUserPic(userPic);
        setUserInfo(userInfoBean);
    }

    private static class SessionHolder {
        private static final UserSession instance = new UserSession();
    }

}
