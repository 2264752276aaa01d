/*
 * Wraps one SharedPreferences file, chosen by name, or by a default name when the name is empty,
 * and opened with mode 0 (MODE_PRIVATE). One Editor made at construction serves every write, and
 * each write commits at once.
 */
package com.quatevex.common.utils.params;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.quatevex.common.Core;

/**
 * SpStore是一个用来管理SharedPreferences的类
 * 提供了快速读取SharedPreferences的方法
 * <p>
 */
public class SpStore {
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    private String defaultSpName = "szy_spsave";

    public SpStore(final String name) {
        if (!TextUtils.isEmpty(name)) {
            prefs = Core.getContext().getSharedPreferences(name, 0);
        } else {
            prefs = Core.getContext().getSharedPreferences(defaultSpName, 0);
        }
        editor = prefs.edit();

    }

    /**
     * 清空所有保存的数据
     */
    protected void clear() {
        editor.clear();
        editor.commit();
    }


    protected boolean getBoolean(String sKey) {
        return prefs.getBoolean(sKey, false);

    }

    protected int getInt(String sKey) {
        return prefs.getInt(sKey, 0);
    }

    protected String getString(String sKey) {
        // A missing key gives an empty string, which ParamsCacheManager.readFromSp treats as
        // absent, so a stored empty string cannot be told apart from no value.
        return prefs.getString(sKey, "");
    }

    protected void remove(String sKey) {
        editor.remove(sKey);
        editor.commit();
    }

    protected boolean putBoolean(String sKey, boolean value) {
        editor.putBoolean(sKey, value);
        // commit writes synchronously and returns whether it succeeded.
        return editor.commit();
    }

    protected boolean putInt(String sKey, int value) {
        editor.putInt(sKey, value);
        return editor.commit();
    }

    protected boolean putString(String sKey, String value) {
        editor.putString(sKey, value);
        return editor.commit();
    }
}
