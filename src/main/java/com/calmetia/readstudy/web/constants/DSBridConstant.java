/*
 * Gathers the string keys and numeric codes that the web bridge code shares: address and bank
 * field names, keys such as url, title and close_btn, advert ids, global configuration flag names
 * in ConfigPara, and action names in JumpToAction. The nested interfaces only group constants,
 * since their fields are implicitly public static final.
 */
package com.calmetia.readstudy.web.constants;

public class DSBridConstant {
    public static final String PARENT = "parent";
    public static final String PROVINCE = "province";
    public static final String CITY = "city";
    public static final String COUNTY = "county";
    public static final String STREET = "street";
    public static final String PARAM = "param";
    public static final String BANK_NAME = "bankName";
    public static final String BANK_NO = "bankNo";
    private static final String CLASS_NAME = "DSBridConstant";
    public static final String CLOSE_BTN = "close_btn";
    public static final String URL = "url";
    public static final String TITLE = "title";
    public static final String SHOW_CENTER_ICON = "showCenterIcon";
    public static final String DS_WEB_PAGE = "dsWebPage";
    public static final String DS_PARAM_BEAN = "DSParamBean";
    public static final String ADVERT_ID = "YOUR_ADVERT_ID";
    /**
     * Built by concatenating constant strings, so it is itself a compile-time constant and picks
     * up any change to ADVERT_ID at recompile.
     */
    public static final String ADVERT_POSITION_ID = "YOUR_ADVERT_POSITION_PREFIX_" + ADVERT_ID;
    public static final String ADVERT_APP_ID = "YOUR_ADVERT_APP_ID";

    // 全局配置
    public interface ConfigPara {
        String ALLOWSHARE = "allowShare";
        String ALLOWSHAREWCCIRCLE = "allowShareWcCircle";
        String ALLOWSHAREWCFRIEND = "allowShareWcFriend";
        String ALLOWSHOWAD = "allowShowAd";
    }

    /**
     * Each value spells the same text as its constant's name.
     */
    public interface JumpToAction {
        String main = "main";
        String finish = "finish";
        String autoFinish = "autoFinish";
        String topBack = "topBack";
        String autoRefresh = "autoRefresh";
        String updateTitle = "updateTitle";
        String invite = "invite";
        String html = "html";
        String qqGroup = "qqGroup";
        String toast = "toast";
        String sign = "sign";
        String savepic = "savepic";
        String appSetting = "appSetting";
        String wxpay = "wxpay";
        String exercise = "exercise";
        String topbar = "topbar";
        String finishOther = "finishOther";
    }

    public static final int TYPE_FIRST = 1;
    public static final int TYPE_SECOND = 2;
    public static final int REQUEST_CODE = 5001;

    /**
     * Not final, unlike the codes above, so it can be changed at run time and readers get the
     * current value instead of an inlined copy.
     */
    public static int DELAY_SECONDS = 45;
}
