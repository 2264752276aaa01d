/*
 * Holds the constants the login flow shares: the header name and signing key, the WeChat app id
 * and app type, scene names for verification codes, device types, and integer codes for where bind
 * info comes from and how an account bind ended.
 */
package com.calmetia.readstudy.login.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class LoginConstant {
    public static String authorizationHeader = "Authorization";
    public static String signKey = "YOUR_SIGN_KEY";

    public interface AppId {
        String WX_APP_ID = "YOUR_WX_APP_ID";
    }

    public interface AppType {
        String appType = "APP_TYPE_READ";
    }

    /**
     * Fields declared in an annotation type are implicitly public static final, so these act as
     * plain constants, and SOURCE retention keeps the annotation itself out of class files.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface GetVerifyType {
        String registerType = "registery";
        String loginType = "login";
        String changeDeviceType = "changeDevice";
        String findPwdType = "findPwd";
        String changePhoneType = "changPhone";
        String bindPhoneType = "bandPhone";
    }

    public interface DeviceType {
        String android = "android";
        String apad = "apad";
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface BindInfoFrom {
        int FROM_WECHAT = 0;
        int FROM_PHONE = 1;
        int FROM_ACCOUNT = 2;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface BindAccountResult {
        int RESULT_SUCCESS = 0;
        int RESULT_ALREADY_BOUND = 1;
        int RESULT_FAILED = 2;
    }
}
