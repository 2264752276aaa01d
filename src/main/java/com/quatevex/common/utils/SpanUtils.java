/*
 * Builds a SpannableStringBuilder in which every occurrence of each rule's search text is replaced
 * by that rule's replacement, colored with a ForegroundColorSpan. Each ColorSwitchText is one rule
 * holding a color resource, the text to find and the replacement. Rules are applied in list order,
 * so later rules search the text as changed by earlier ones. The method returns null when the text
 * is empty or the rule list is null or empty.
 */
package com.quatevex.common.utils;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.util.List;

public class SpanUtils {

    public static SpannableStringBuilder applyColorSwitch(Context context, String text, List<ColorSwitchText> switchTextList) {
        SpannableStringBuilder spanBuilder = null;
        if (!StringUtils.isEmpty(text) && switchTextList != null && switchTextList.size() > 0) {
            spanBuilder = new SpannableStringBuilder(text);
            for (ColorSwitchText switchText : switchTextList) {
                String switchedText = switchText.getSwitchedText();
                String toText = switchText.getToText();
                int colorRes = switchText.getColorRes();
                int index;
                int fromIndex = 0;
                // For example, with text "a X b X", the rule "X" to "YY" first finds index 2 and
                // gives "a YY b X" with fromIndex 4. It then finds 7 and gives "a YY b YY", and
                // the next search returns -1 and ends the loop. Advancing past the inserted
                // replacement keeps the search from matching inside it.
                if (!switchedText.isEmpty() && text.contains(switchedText)) {
                    while (true) {
                        index = text.indexOf(switchedText, fromIndex);
                        SpannableString spanToAppend = new SpannableString(toText);
                        spanToAppend.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, colorRes))
                                , 0, spanToAppend.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        if (index < 0) {
                            break;
                        }
                        spanBuilder.replace(index, index + switchedText.length(), spanToAppend);
                        fromIndex = index + toText.length();
                        // text is re-read from the builder so that the next indexOf uses the same
                        // positions as the builder after replacing.
                        text = spanBuilder.toString();
                    }
                }
            }
        }
        return spanBuilder;
    }

    public static class ColorSwitchText {
        private int colorRes;
        private String switchedText;
        private String toText;

        public ColorSwitchText(@ColorRes int colorRes, @NonNull String switchedText, @NonNull String toText) {
            this.colorRes = colorRes;
            this.switchedText = switchedText;
            this.toText = toText;
        }

        @ColorRes
        public int getColorRes() {
            return colorRes;
        }

        /**
         * The getters return "" instead of null so the isEmpty and contains calls in
         * applyColorSwitch cannot throw, and an empty search text skips its rule.
         */
        public String getSwitchedText() {
            return switchedText == null ? "" : switchedText;
        }

        public String getToText() {
            return toText == null ? "" : toText;
        }
    }
}
