/*
 * Turns a byte count into a short string whose unit runs from B up to PB. Both public methods
 * share formatSize. They differ only in how many decimals they give values from 1 to under 100.
 */
package cn.quatevex.image.picker.util;

import android.content.Context;

public class FileSizeUtils {

    public static String formatFileSize(Context context, long size) {
        return formatSize(context, size, false);
    }

    private static String formatSize(Context context, long size, boolean allowPrecision) {
        if (context == null) {
            return "";
        }

        float fileSize = size;
        String unit = "B";

        // Each step divides by 1024 once the value passes 900. So 1000 bytes becomes 0.98KB
        // instead of 1000B, because 1000 / 1024 = 0.977.
        if (fileSize > 900) {
            fileSize = fileSize / 1024;
            unit = "KB";
        }

        if (fileSize > 900) {
            fileSize = fileSize / 1024;
            unit = "MB";
        }

        if (fileSize > 900) {
            fileSize = fileSize / 1024;
            unit = "GB";
        }

        if (fileSize > 900) {
            fileSize = fileSize / 1024;
            unit = "TB";
        }

        if (fileSize > 900) {
            fileSize = fileSize / 1024;
            unit = "PB";
        }

        String result = "";
        // Values below 1 get two decimals. Values from 1 to under 100 get two decimals, unless
        // allowPrecision is set, which gives one decimal below 10 and none below 100. Values of
        // 100 and up get no decimals. For example, 5,000,000 bytes becomes 4.77MB, or 4.8MB in
        // detailed form.
        if (fileSize < 1) {
            result = String.format("%.2f", Float.valueOf(fileSize));
        } else if (fileSize < 10) {
            if (allowPrecision) {
                result = String.format("%.1f", Float.valueOf(fileSize));
            } else {
                result = String.format("%.2f", Float.valueOf(fileSize));
            }
        } else if (fileSize < 100) {
            if (allowPrecision) {
                result = String.format("%.0f", Float.valueOf(fileSize));
            } else {
                result = String.format("%.2f", Float.valueOf(fileSize));
            }
        } else {
            result = String.format("%.0f", Float.valueOf(fileSize));
        }

        return result + unit;
    }

    public static String formatFileSizeDetailed(Context context, long size) {
        return formatSize(context, size, true);
    }

}
