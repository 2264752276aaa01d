package com.calmetia.readstudy.web.config;

public class ImageConfig {
    public static final String NAMESPACE = "read";

    public static final String PARAM_KEY = "param";
    public static final String PARAM_BEAN_KEY = "DSParamBean";
    /**
     * Lookups match this exact key text, so keep the spelling as it is.
     */
    public static final String NEED_REFRESH_KEY = "needRefrush";

    public static final String SCHEME_PREFIX = "tbopen://";

    public static final String START_APP_URL = "alipays://platformapi/startapp";

    public static final int PORT = 31230;

    /**
     * Size in px below which (both sides) a top-bar icon is shown at its own size; larger icons
     * are cropped to the view.
     */
    public static final int MAX_ICON_SIZE = 100;

    /**
     * Not final, so any code may change it at run time.
     */
    public static int maxRetryCount = 45;
}
