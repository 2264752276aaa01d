/*
 * Reads and writes plain text on the system clipboard through ClipboardManager.
 */
package com.calmetia.readstudy.web.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtil {
    public static String getClipboardText(Context context) {
        String str = "";
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // When there is no primary clip, the result is an empty string rather than null.
        if (!manager.hasPrimaryClip()) {
            return str;
        }
        ClipData clipData = manager.getPrimaryClip();
        String label = String.valueOf(manager.getPrimaryClipDescription().getLabel());
        // Only the first item is read; coerceToText turns non-text items such as URIs into text.
        return clipData.getItemAt(0).coerceToText(context).toString();
    }

    public static void setClipboardText(Context context, String str) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces the entire primary clip with one plain-text item.
        manager.setPrimaryClip(ClipData.newPlainText("last_clip_content", str));
    }
}
