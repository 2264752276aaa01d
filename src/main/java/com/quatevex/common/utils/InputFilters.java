/*
 * Builds a two-filter array for a text field limited to maxCharDefault characters. The first
 * filter only shows msg as a toast when an edit would push the length past the limit, at most once
 * per 2000 ms. The second, a LengthFilter, does the truncating. A negative limit returns null
 * instead of an array.
 */
package com.quatevex.common.utils;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

public class InputFilters {
    public static InputFilter[] createInputFilters(final Context context,
                                                   final int maxCharDefault, final String msg) {
        if (maxCharDefault < 0) {
            return null;
        }
        InputFilter[] inputFilters = new InputFilter[2];
        inputFilters[0] = new InputFilter() {
            private long lastToastTime = 0;

            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                long now = System.currentTimeMillis();
                // 超出长度时提示，2秒内最多提示一次
                if (now > lastToastTime + 2000
                        && (end - start) + dest.length() - (dend - dstart) > maxCharDefault) {
                    lastToastTime = now;
                    ToastUtils.showToast(context, msg);
                    // Returning null accepts the edit as typed and leaves the cutting to
                    // LengthFilter.
                    return null;
                }
                return null;
            }
        };
        inputFilters[1] = new InputFilter.LengthFilter(maxCharDefault);
        return inputFilters;
    }
}
