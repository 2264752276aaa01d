/*
 * Groups share target names as implicitly static final strings; SOURCE retention drops any use of
 * it as an annotation after compiling.
 */
package com.calmetia.readstudy.web.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface SharePlatformConstants {
    String WECHAT = "weChat";
    String FRIENDS_CIRCLE = "friendsCircle";
    String SAVE_TO_PHONE = "saveToPhone";
    String GOODS_PIN_TUAN_INFO_IM_SHARE = "GoodsPinTuanInfoImShare";

}
