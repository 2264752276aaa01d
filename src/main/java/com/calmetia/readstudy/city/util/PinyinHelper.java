package com.calmetia.readstudy.city.util;

import android.icu.text.Transliterator;
import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Pinyin of a city name, without tones or spaces, e.g. "北京" gives "beijing". Used to sort the
 * cities and to put them under their first letter.
 */
public class PinyinHelper {

    private static Transliterator transliterator;

    /**
     * Before Android 10 the platform has no transliterator, and the name comes back unchanged
     * (CityUtils then files it under "#").
     */
    public static String getPinyin(String name) {
        if (TextUtils.isEmpty(name) || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return name;
        }
        synchronized (PinyinHelper.class) {
            if (transliterator == null) {
                transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
            }
            return transliterator.transliterate(name).replace(" ", "").toLowerCase(Locale.US);
        }
    }
}
