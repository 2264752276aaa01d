/*
 * Stores parameters in two layers: an in-memory map in front of a SharedPreferences file reached
 * through SpStore. Writes to the file go through DataParserUtil.toJson as strings. Reads try
 * memory first, then parse the stored string into the requested class and copy a hit into memory.
 * Building through Builder opens the file and compares a stored version code with the configured
 * one; when they differ, it notifies the listener and saves the new code.
 */
package com.quatevex.common.utils.params;

import android.text.TextUtils;

import com.quatevex.common.utils.DataParserUtil;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ParamsCacheManager是一个用来管理参数的类
 * 首先可以用来进行SharedPreferences快速存取参数
 * 其次如果有的参数需要存在内存中，也可以通过putParam进行参数的存取
 * 最后参数读取的逻辑是优先从内存中提取，如果内存中不存在，那么就去SharedPreferences中获取
 */
public class ParamsCacheManager {
    private SpStore spStore;
    /**
     * This file key holds the last seen version code, and it shares one key space with the
     * callers' keys.
     */
    private final String versionKey = "SP_version_code";
    /**
     * The map holds the caller's objects as they are, not JSON, so a memory read returns the same
     * instance that was put, through an unchecked cast.
     */
    private Map<String, Object> memoryCache = new HashMap<String, Object>();

    public interface OnVersionChangedListener {
        void onUpdate(int oldVersionCode, int newVersionCode);
    }

    /**
     * Call configure before build, because the constructor calls the listener without a null check
     * whenever the stored and configured codes differ.
     */
    public static class Builder {
        private String spName;
        private int versionCode;
        private OnVersionChangedListener listener;

        public ParamsCacheManager build() {
            return new ParamsCacheManager(this);
        }

        @Deprecated
        public Builder setSpName(final String spName) {
            this.spName = spName;
            return this;
        }

        public Builder configure(String spName, int versionCode, OnVersionChangedListener listener) {
            this.spName = spName;
            this.versionCode = versionCode;
            this.listener = listener;
            return this;
        }
    }

    private ParamsCacheManager(Builder builder) {
        this.spStore = new SpStore(builder.spName);
        // A missing key reads as 0, since SpStore returns an empty string and readFromSp then
        // falls back to the default.
        int oldVersionCode = readFromSp(versionKey, Integer.class, 0);
        // Example: a first run with versionCode 5 reads 0, calls onUpdate(0, 5) and then stores 5;
        // the next run reads 5 and skips the listener.
        if (oldVersionCode != builder.versionCode) {
            builder.listener.onUpdate(oldVersionCode, builder.versionCode);
            // The code is saved after the listener runs, so if the listener throws, the old code
            // stays and the listener fires again next time.
            saveToSp(versionKey, builder.versionCode);
        }
    }

    /**
     * Returns null for a missing key; the cast is unchecked, so a wrong type fails only where the
     * caller uses the value.
     */
    @SuppressWarnings("unchecked")
    private <T> T getFromMemory(final String key) {
        try {
            if (memoryCache != null) {
                T memoryParam = (T) memoryCache.get(key);
                if (memoryParam != null) {
                    return memoryParam;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 清空SharedPreferences
     */
    public void clear() {
        // Only the file is cleared, and that includes the version code; values already in memory
        // stay and keep being returned.
        if (spStore != null) {
            spStore.clear();
        }
    }


    /**
     * Reads memory only and never falls back to the file.
     */
    @SuppressWarnings("unchecked")
    public <T> T getFromMemoryOr(final String key, final T defaultVal) {
        try {
            if (null != memoryCache) {
                T memoryParam = (T) memoryCache.get(key);
                if (null != memoryParam) {
                    return memoryParam;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultVal;
    }

    /**
     * 功能描述:获取参数
     * <p>
     * 会先从内存中拿参数，如果内存中拿不到再到持久化存储里面拿数据，拿到了直接转换成传进来的类型
     */
    public <T> T getParam(final String key, final Class<T> valueType, final T defaultVal) {
        T memoryParam = getFromMemory(key);
        if (memoryParam != null) {
            return memoryParam;
        }
        T spParam = readFromSp(key, valueType, defaultVal);
        // On a file miss, readFromSp returns defaultVal, so a non-null default is cached as well.
        // For example, get("k", Integer.class, 3) with nothing stored returns 3, and a later call
        // with default 7 also returns 3.
        if (spParam != null) {
            putInMemory(key, spParam);
            return spParam;
        }
        return defaultVal;
    }

    /**
     * 同 getParam
     */
    public <T> T get(final String key, final Class<T> valueType, final T defaultVal) {
        return getParam(key, valueType, defaultVal);
    }

    /**
     * 同 getParam, with the value type taken from defaultVal; a null default reads memory only.
     */
    @SuppressWarnings("unchecked")
    public <T> T getParam(final String key, final T defaultVal) {
        Class<T> valueType = defaultVal == null ? null : (Class<T>) defaultVal.getClass();
        return getParam(key, valueType, defaultVal);
    }

    public <T> T get(final String key, final T defaultVal) {
        return getParam(key, defaultVal);
    }

    /**
     * 同 getParam
     */
    public <T> T getValue(final String key, final Class<T> valueType, final T defaultVal) {
        return getParam(key, valueType, defaultVal);
    }

    /**
     * Returns null, not an empty list, when the file has no string for the key; a parsed list is
     * cached in memory.
     */
    @SuppressWarnings("unchecked")
    public <T> List<T> getList(final String key, final Class<T> valueType) {
        List<T> memoryParam = (List<T>) getFromMemory(key);
        if (memoryParam != null) {
            return memoryParam;
        }

        String json = readFromSp(key, String.class, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        List<T> spParam = DataParserUtil.jsonToList(json, valueType);
        if (spParam != null) {
            putInMemory(key, spParam);
        }
        return spParam;
    }

    /**
     * Boxed types are parsed with valueOf, a String is returned as stored, and any other class
     * goes through jsonToObject. A parse error, such as "abc" read as Integer, is caught and
     * yields defaultVal.
     */
    @SuppressWarnings("unchecked")
    public <T> T readFromSp(final String key, final Class<T> valueType, final T defaultVal) {
        try {
            if (spStore == null) return defaultVal;
            String json = spStore.getString(key);
            if (!TextUtils.isEmpty(json)) {
                if (valueType.equals(Integer.class)) {
                    return (T) Integer.valueOf(json);
                } else if (valueType.equals(Long.class)) {
                    return (T) Long.valueOf(json);
                } else if (valueType.equals(Boolean.class)) {
                    // Boolean.valueOf never throws; any text other than "true", ignoring case,
                    // gives false.
                    return (T) Boolean.valueOf(json);
                } else if (valueType.equals(Double.class)) {
                    return (T) Double.valueOf(json);
                } else if (valueType.equals(Byte.class)) {
                    return (T) Byte.valueOf(json);
                } else if (valueType.equals(Short.class)) {
                    return (T) Short.valueOf(json);
                } else if (valueType.equals(Float.class)) {
                    return (T) Float.valueOf(json);
                } else if (valueType.equals(String.class)) {
                    return (T) json;
                }
                return DataParserUtil.jsonToObject(json, valueType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultVal;
    }

    /**
     * Works like getList, but reads only the file and does not cache the result.
     */
    public <T> List<T> readListFromSp(String key, final Class<T> valueType) {
        String json = readFromSp(key, String.class, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return DataParserUtil.jsonToList(json, valueType);

    }

    /**
     * Both remove variants clear memory only; the file keeps its value, so a later getParam can
     * load it back.
     */
    @SuppressWarnings("unchecked")
    @Deprecated
    public <T> T removeAndGet(final String key) {
        T memoryParam = getFromMemory(key);
        if (null != memoryCache) {
            memoryCache.remove(key);
        }
        return memoryParam;
    }

    @SuppressWarnings("unchecked")
    public <T> T removeAndGetOr(final String key, final T defaultVal) {
        T memoryParam = getFromMemory(key);
        if (null != memoryCache) {
            memoryCache.remove(key);
        }
        return memoryParam == null ? defaultVal : memoryParam;
    }

    public void removeFromMemory(final String key) {
        if (memoryCache != null && !StringUtils.isEmpty(key)) {
            memoryCache.remove(key);
            LogUtil.printInfo("FindFeedParse", "内存移除成功" + key);
        }
    }

    public void removeFromSp(final String key) {
        if (spStore != null) {
            spStore.remove(key);
        }
    }

    public void putInMemory(final String key, final Object object) {
        if (null != memoryCache) {
            memoryCache.put(key, object);
        }
    }

    /**
     * Memory takes the object itself while the file gets its JSON, so a later manager instance
     * reads the value back by parsing it in readFromSp.
     */
    public void putParam(final String key, final Object object) {
        putInMemory(key, object);
        saveToSp(key, object);
    }

    /**
     * 同 putParam
     */
    public void put(final String key, final Object object) {
        putParam(key, object);
    }

    public void saveToSp(final String key, final Object object) {
        if (spStore == null) {
            return;
        }
        String strJson = DataParserUtil.toJson(object);
        LogUtil.logDebug("saveSPParam", "strJson:" + strJson);
        spStore.putString(key, strJson);
    }
}
