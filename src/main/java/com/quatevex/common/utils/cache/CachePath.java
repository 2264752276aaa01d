/*
 * Names cache subdirectories, restricts String parameters to those values with a source-only
 * StringDef annotation, and turns paths into keys with StringUtils.md5.
 */
package com.quatevex.common.utils.cache;

import android.support.annotation.StringDef;
import android.text.TextUtils;

import com.quatevex.common.utils.StringUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CachePath {

    public static final String UN_ZIP = "unZip";
    public static final String RES_ZIP = "resZip";
    public static final String DEFAULT = "def";

    public static final String LESSON_LIST = "lessonList";

    @Retention(RetentionPolicy.SOURCE)
    @StringDef({UN_ZIP, RES_ZIP, DEFAULT, LESSON_LIST})
    public @interface CachePathStage {};

    /**
     * A null or empty path is returned as is rather than hashed.
     */
    public static String getCacheKey(String path) {
        if (TextUtils.isEmpty(path)) {
            return path;
        }
        return StringUtils.md5(path);
    }
}
