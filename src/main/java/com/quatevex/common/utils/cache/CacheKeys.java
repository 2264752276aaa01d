/*
 * Constant cache key strings, one of them a prefix ending in an underscore.
 */
package com.quatevex.common.utils.cache;

public class CacheKeys {

    public static final String SETTINGS_CITY_LIST = "settings_city_list";

    public static final String LESSON_LIST_KEY_PREFIX = "lesson_list_key_";

}
