/*
 * Groups app-wide constants into nested holders: network timing, request methods and body
 * encodings, app header and channel keys, and location keys.
 */
package com.quatevex.common.constant;

import okhttp3.MediaType;

public class Constant {

    public static class NetConfig {
        /**
         * This is thirty seconds. OkHttpLoader uses it as the client read timeout, and HttpConnect
         * treats a request as timed out once 60 percent of it (18000 ms) has passed since the
         * first attempt.
         */
        public static final int READ_TIMEOUT_MS = 30 * 1000;//读取超时时间
        /**
         * HttpConnect starts its retry counter at this value. With 2, the blocking execute loop
         * makes at most two attempts.
         */
        public static final int MAX_RETRY_COUNT = 2;
    }

    public static class RequestTypes {
        public static final int METHOD_GET = 0;
        public static final int METHOD_POST = 1;

        /**
         * These values are stored in HttpParam.requestMediaType. FORM is sent as the text media
         * type, and JSON and any other value as the default type.
         */
        public static final int POST_TYPE_RAW = 0;
        public static final int POST_TYPE_FORM = 1;
        public static final int POST_TYPE_JSON = 2;

        public static final MediaType DEFAULT_MEDIA_TYPE = MediaTypes.DEFAULT_MEDIA_TYPE;
        public static final MediaType TEXT_MEDIA_TYPE = MediaTypes.TEXT_MEDIA_TYPE;
        public static final MediaType FORM_MEDIA_TYPE = MediaTypes.FORM_MEDIA_TYPE;
    }

    public interface APP {

        String Customize_Encoding = "Customize-Encoding";
        int OSType = 1;

        //友盟渠道参数的key
        String UMENG_CHANNEL = "UMENG_CHANNEL";
    }

    public interface LOCATION {
        String LATITUEE = "latituee";
        String LONGITUE = "longitue";
        String LOCATION_PROVINCE = "location_province";
        String LOCATION_CITY = "location_city";
        String LOCATION_ADCODE = "location_adcode";
        String LOCATION_ADDRESS = "location_address";
    }
}
