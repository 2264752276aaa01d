/*
 * Maps a page's simple class name to the popup show position used on that page, filling the static
 * map lazily on the first lookup. A result of 0 means the page shows no popups; here only
 * MainActivity is mapped, to position 1.
 */
package com.calmetia.readstudy.popup;

import android.support.annotation.IntDef;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.calmetia.readstudy.main.activity.MainActivity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PopupConfig {

    /**
     * 页面名 -> 弹窗显示位置
     */
    public static ArrayMap<String, Integer> positionByPage = new ArrayMap<>();

    /**
     * 获取页面对应的弹窗显示位置，0 表示该页面不显示弹窗
     */
    @PopupCode
    public static int getShowPosition(String pageName) {
        if (TextUtils.isEmpty(pageName)) {
            return 0;
        }
        // The map is filled only while it is empty, so anything put into the public map before the
        // first lookup stops initPositions from ever running.
        if (positionByPage.isEmpty()) {
            initPositions();
        }
        if (positionByPage.containsKey(pageName)) {
            return positionByPage.get(pageName);
        }
        return 0;
    }

    private static void initPositions() {
        positionByPage.put(MainActivity.class.getSimpleName(), PopShowPosition.main);
    }

    @IntDef({PopShowPosition.main})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PopupCode {
    }

    public interface PopShowPosition {

        /**
         * 首页显示
         */
        int main = 1;

    }

}
