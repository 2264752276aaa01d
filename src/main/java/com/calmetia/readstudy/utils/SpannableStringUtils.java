package com.calmetia.readstudy.utils;

import android.support.annotation.ColorInt;
import android.text.SpannableStringBuilder;
import android.widget.TextView;

/**
 * Builds styled text for one TextView on top of TextSpanUtils.SpanBuilder: each style set after
 * append() applies to that appended text, and create() puts the result into the view.
 */
public class SpannableStringUtils {

    private final TextView textView;
    private final TextSpanUtils.SpanBuilder spanBuilder;

    private SpannableStringUtils(TextView textView) {
        this.textView = textView;
        this.spanBuilder = TextSpanUtils.newSpanBuilder("");
    }

    public static SpannableStringUtils with(TextView textView) {
        return new SpannableStringUtils(textView);
    }

    public SpannableStringUtils append(CharSequence text) {
        spanBuilder.append(textView.getContext(), text);
        return this;
    }

    public SpannableStringUtils setForegroundColor(@ColorInt int color) {
        spanBuilder.setForegroundColor(color);
        return this;
    }

    public SpannableStringBuilder create() {
        SpannableStringBuilder text = spanBuilder.build(textView.getContext());
        textView.setText(text);
        return text;
    }
}
