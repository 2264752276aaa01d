/*
 * Holds the base URLs the app can send requests to, as fixed constants plus two public static
 * override fields. Most hosts come as an HTTP and HTTPS pair. The alpha API and alpha web hosts
 * have only an HTTP form.
 */
package com.quatevex.common.constant;

public class ApiUrls {

    /**
     * These two fields are static and not final, so any code can reassign them at run time, and
     * every reader in the process sees the last value set.
     */
    public static String apiHostOverride = "";

    public static String fileHostOverride = "";

    public static final String alphaApiUrl = "http://alpha-api.school-app.example";

    public static final String alifileHttpsUrl = "https://alifile.school-app.example";
    public static final String alifileHttpUrl = "http://alifile.school-app.example";
    public static final String pubFileHttpsUrl = "https://pubfile.oss-cn-beijing.example";
    public static final String pubFileHttpUrl = "http://pubfile.oss-cn-beijing.example";

    public static final String apiHttpUrl = "http://api.school-app.example";
    public static final String apiHttpsUrl = "https://api.school-app.example";

    public static final String bgpHttpUrl = "http://bgp.school-app.example";
    public static final String bgpHttpsUrl = "https://bgp.school-app.example";

    public static final String alphaWebUrl = "http://alpha-web.school-app.example";

    public static final String webHttpUrl = "http://web.school-app.example";
    public static final String webHttpsUrl = "https://web.school-app.example";
}
